package com.obderen.agora.constant;

/** Which side of a 1:1 call this screen is: the caller (CALL) or the one who answers (ACCEPT). */
public enum CallType {
    CALL(1),
    ACCEPT(2);

    private final int type;

    CallType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The call side of this number; an unknown number is a call. */
    public static CallType getInstance(int type) {
        for (CallType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return CALL;
    }
}
