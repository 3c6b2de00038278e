/*
 * Holds a LiveItemBean list; the getter returns null until setListData stores one, then that same
 * reference.
 */
package com.obderen.agora.event;

import com.obderen.agora.bean.LiveItemBean;

import java.util.List;

public class RefreshLiveRoomSlideEvent {
    List<LiveItemBean> listRecordData;

    public List<LiveItemBean> getListData() {
        return listRecordData;
    }

    public void setListData(List<LiveItemBean> listRecordData) {
        this.listRecordData = listRecordData;
    }
}
