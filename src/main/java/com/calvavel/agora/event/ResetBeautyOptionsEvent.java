/*
 * Has no fields or behaviour, so a receiver can tell it apart only by its class.
 */
package com.calvavel.agora.event;

public class ResetBeautyOptionsEvent {
    public ResetBeautyOptionsEvent() {
    }
}
