package com.garvavio.usermanager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One tab of the main screen's tab setting, with its sub-tabs and the server's appended sub-tabs. */
public class AppTabItemBean implements Serializable {
    private String type;
    private String select;
    private ArrayList<AppTabItemBean> tab_list;
    private ArrayList<AppTabAppendBean> tab_list_append;

    public String getType() { return type; }
    public String getSelect() { return select; }
    public ArrayList<AppTabItemBean> getTab_list() { return tab_list; }
    public ArrayList<AppTabAppendBean> getTab_list_append() { return tab_list_append; }
}
