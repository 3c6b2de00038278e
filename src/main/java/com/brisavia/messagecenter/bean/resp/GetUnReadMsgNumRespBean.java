package com.brisavia.messagecenter.bean.resp;

import com.garvavio.usermanager.model.BaseRespBean;

/**
 * 〈获取未读消息数量〉
 */
public class GetUnReadMsgNumRespBean extends BaseRespBean {

}
