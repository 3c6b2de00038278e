/*
 * Immutable result carrying a code, a success flag and a message, which can cross process
 * boundaries through a Parcel or Java serialization. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: int, then byte, then string.
 */
package com.netease.nimlib.ipc.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardalix.StringResolver;

import java.io.Serializable;

public class c implements Parcelable, Serializable {
    private int a;
    private byte b;
    private String c;

    public c(int resultCode, boolean res, String message) {
        this.a = resultCode;
        // The flag is stored as the byte 1 or 0. b() only tests for 1, so any other byte read from
        // a parcel reads as false.
        this.b = (byte) (res ? 0x1 : 0x0);
        this.c = message;
    }

    public int a() {
        return a;
    }

    public boolean b() {
        return b == 0x1;
    }

    public String c() {
        return c;
    }

    @Override
    public String toString() {
        // Prints the raw byte, not true or false.
        return StringResolver.resolve("") + a + StringResolver.resolve("") + b + StringResolver.resolve("") + c + "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor below.
        dest.writeInt(a);
        dest.writeByte(b);
        dest.writeString(c);
    }

    public c(Parcel source) {
        this.a = source.readInt();
        this.b = source.readByte();
        this.c = source.readString();
    }

    /**
     * Parcelable requires this creator to rebuild instances and arrays on the receiving side.
     */
    public static final Creator<c> CREATOR = new Creator<c>() {
        public c createFromParcel(Parcel source) {
            return new c(source);
        }

        public c[] newArray(int size) {
            return new c[size];
        }
    };
}
