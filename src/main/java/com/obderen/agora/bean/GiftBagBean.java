package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class GiftBagBean implements Serializable {
    private List<MagicCardBean> prize_list;

    public List<MagicCardBean> getPrize_list() {
        return prize_list;
    }
}
