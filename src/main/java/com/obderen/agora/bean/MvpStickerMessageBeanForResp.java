package com.obderen.agora.bean;

import java.io.Serializable;

public class MvpStickerMessageBeanForResp implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
