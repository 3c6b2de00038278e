package com.brisavia.messagecenter.event;

/**
 * Class Description : 刷新消息中心的消息记录
 */
public class RefreshMsgCenterMsgListEvent {

}
