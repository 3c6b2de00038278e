package com.tencent.liteav.beauty.filter;

import com.tencent.liteav.basic.opengl.BaseFilter;

/**
 * Base of the beauty pipelines: a filter with a size and the beauty levels; a pipeline takes the levels it supports.
 */
public class BeautyFilter extends BaseFilter {
    protected int width;
    protected int height;

    public boolean initialize(int width, int height) {
        return init(width, height);
    }

    public boolean init(int width, int height) {
        this.width = width;
        this.height = height;
        return true;
    }

    public void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void setSmooth(int level) {
    }

    public void setSmoothLevel(int level) {
    }

    public void setWhiten(int level) {
    }

    public void setWhitenLevel(int level) {
    }

    public void setWhiteningLevel(int level) {
    }

    public void setRuddyLevel(int level) {
    }

    public void setSharpness(int level) {
    }

    public void setSharpenLevel(int level) {
    }

    public void setSkinLevel(int level) {
    }

    public void setColorLevel(int level) {
    }
}
