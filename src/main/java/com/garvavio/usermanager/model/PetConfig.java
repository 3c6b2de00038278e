package com.garvavio.usermanager.model;

import java.io.Serializable;

/** Pet feature switch of the app setting (1 = open). */
public class PetConfig implements Serializable {
    private int open_pet;

    public int getOpen_pet() { return open_pet; }
}
