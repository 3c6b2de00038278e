package com.calvavel.agora.bean;

import beauty.kit.ui.model.BeautyOption;

/** A beauty setting the user moved and its new strength (0..1), handed to the call screen. */
public class BeautyOptionsItem {
    private final BeautyOption beautyOptionTabItem;
    private final float progress;

    public BeautyOptionsItem(BeautyOption beautyOptionTabItem, float progress) {
        this.beautyOptionTabItem = beautyOptionTabItem;
        this.progress = progress;
    }

    public BeautyOption getBeautyOptionTabItem() {
        return beautyOptionTabItem;
    }

    public float getProgress() {
        return progress;
    }
}
