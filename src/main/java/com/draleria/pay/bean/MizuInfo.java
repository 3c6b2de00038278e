package com.draleria.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The user's clan membership as the package tabs show it: level, end time, avatar and name. */
public class MizuInfo implements Parcelable {

    private final int level;
    private final String endTime;
    private final String avatar;
    private final String nickname;

    public MizuInfo(int level, String endTime, String avatar, String nickname) {
        this.level = level;
        this.endTime = endTime;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    protected MizuInfo(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    public int getLevel() { return level; }
    public String getEndTime() { return endTime; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(endTime);
        dest.writeString(avatar);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MizuInfo> CREATOR = new Creator<MizuInfo>() {
        @Override
        public MizuInfo createFromParcel(Parcel in) {
            return new MizuInfo(in);
        }

        @Override
        public MizuInfo[] newArray(int size) {
            return new MizuInfo[size];
        }
    };
}
