package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class FansResult implements Serializable {
    private List<FansInfo> fans_list;

    public List<FansInfo> getFans_list() {
        return fans_list;
    }
}
