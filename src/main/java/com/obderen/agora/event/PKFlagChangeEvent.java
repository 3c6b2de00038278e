/*
 * Carries one integer flag, set once in the constructor.
 */
package com.obderen.agora.event;

public class PKFlagChangeEvent {
    int flag;

    public PKFlagChangeEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
