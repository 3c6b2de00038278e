package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

/** One group of the live room's "more" buttons. */
public class LiveButtonMoreInfo implements Serializable {
    private String title;
    private List<LiveButtonMoreBean> list;

    public String getTitle() {
        return title;
    }

    public List<LiveButtonMoreBean> getList() {
        return list;
    }

}
