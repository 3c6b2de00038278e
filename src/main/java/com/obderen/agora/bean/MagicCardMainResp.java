package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class MagicCardMainResp implements Serializable {
    private List<MagicCardBean> card_list;
    private List<MagicCardBean> rewards;

    public List<MagicCardBean> getCard_list() {
        return card_list;
    }

    public List<MagicCardBean> getRewards() {
        return rewards;
    }
}
