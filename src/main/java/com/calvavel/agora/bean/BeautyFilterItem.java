package com.calvavel.agora.bean;

/** A beauty filter the user picked, handed through the beauty events to the call's video engine. */
public class BeautyFilterItem {
    private String model;

    /** The filter's model name, as the filter engine knows it. */
    public String getModel() {
        return model;
    }
}
