package com.draleria.pay.bean;

/** A clan privilege in the grid: its type, name and icon; a privilege the package opens is not clickable. */
public class VipPowerBean {

    private final int type;
    private final String name;
    private final int source;
    private final boolean clickable;

    public VipPowerBean(int type, String name, int source) {
        this(type, name, source, true);
    }

    public VipPowerBean(int type, String name, int source, boolean clickable) {
        this.type = type;
        this.name = name;
        this.source = source;
        this.clickable = clickable;
    }

    public int getType() { return type; }
    public String getName() { return name; }
    public int getSource() { return source; }
    public boolean isClickable() { return clickable; }
}
