package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class MagicCardMainResp implements Serializable {
    private List<String> card_list;
    private String rewards;

    public List<String> getCard_list() {
        return card_list;
    }

    public String getRewards() {
        return rewards;
    }
}
