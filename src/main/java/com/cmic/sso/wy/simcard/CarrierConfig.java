package com.cmic.sso.wy.simcard;

/** How the phone numbers its SIM slots: 0 = by slot index (the others are vendor variants not known here). */
public final class CarrierConfig {

    private CarrierConfig() {
    }

    public static int getSlotIdType() {
        return 0;
    }
}
