package com.brisavia.messagecenter.bean;

import com.garvavio.usermanager.model.BaseRespBean;

/**
 * 空留言模板
 **/
public class MsgEmptyBean extends BaseRespBean {

}
