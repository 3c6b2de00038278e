package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorFightingListInfo implements Serializable {

    public static class FightingInfo implements Serializable {
    }
    private AnchorEntity anchor;
    private List<String> list;

    public AnchorEntity getAnchor() {
        return anchor;
    }

    public List<String> getList() {
        return list;
    }

    public static class AnchorEntity implements Serializable {
    }
}
