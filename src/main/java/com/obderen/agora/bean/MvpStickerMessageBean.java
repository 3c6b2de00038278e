package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class MvpStickerMessageBean implements Serializable {
    private String win_avatar;
    private String loss_avatar;
    private List<StickerSelectBean> sticker_bad_list;
    private String loss_record_id;

    public String getWin_avatar() {
        return win_avatar;
    }

    public String getLoss_avatar() {
        return loss_avatar;
    }

    public List<StickerSelectBean> getSticker_bad_list() {
        return sticker_bad_list;
    }

    public String getLoss_record_id() {
        return loss_record_id;
    }
}
