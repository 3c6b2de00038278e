package com.garvavio.usermanager.constant;

/** The sex a user chose at sign-up, by the server's type number. */
public enum LoginGender {
    Unknown(0), Male(1), Female(2);

    private final int type;

    LoginGender(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static LoginGender getInstanceByType(int type) {
        for (LoginGender gender : values()) {
            if (gender.type == type) {
                return gender;
            }
        }
        return Unknown;
    }
}
