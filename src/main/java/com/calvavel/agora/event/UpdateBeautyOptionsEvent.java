/*
 * Carries one beauty change: the type field says whether the options item or the filter item is
 * the payload.
 */
package com.calvavel.agora.event;

import com.calvavel.agora.bean.BeautyFilterItem;
import com.calvavel.agora.bean.BeautyOptionsItem;

public class UpdateBeautyOptionsEvent {
    /**
     * 修改美颜参数
     */
    public static final int TYPE_BEAUTY_OPTIONS = 0;
    /**
     * 更换美颜滤镜
     */
    public static final int TYPE_BEAUTY_FILTER = 1;

    private BeautyOptionsItem beautyOptionsItem;
    private BeautyFilterItem beautyFilterItem;
    /**
     * Nothing ties type to the items: both setters can be used together, and type stays 0
     * (TYPE_BEAUTY_OPTIONS) until setType is called.
     */
    private int type;

    public BeautyFilterItem getBeautyFilterItem() {
        return this.beautyFilterItem;
    }

    public BeautyOptionsItem getBeautyOptionsItem() {
        return this.beautyOptionsItem;
    }

    public int getType() {
        return this.type;
    }

    public void setBeautyFilterItem(BeautyFilterItem beautyFilterItem) {
        this.beautyFilterItem = beautyFilterItem;
    }

    public void setBeautyOptionsItem(BeautyOptionsItem beautyOptionsItem) {
        this.beautyOptionsItem = beautyOptionsItem;
    }

    public void setType(int type) {
        this.type = type;
    }
}
