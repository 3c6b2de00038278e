package com.ixlavan.base.bean;

import java.io.Serializable;

/** Answer to an image upload: where the server keeps the image. */
public class GetUpdateImageRespBean implements Serializable {
    private String images;

    public String getImages() { return images; }
}
