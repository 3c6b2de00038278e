package com.obderen.agora.bean;

import java.io.Serializable;

public class MvpStickerMessageBeanForResp implements Serializable {
    private MvpStickerMessageBean data;

    public MvpStickerMessageBean getData() {
        return data;
    }
}
