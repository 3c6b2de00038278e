package com.pelvonex.makefriend.business.home.child.recommend.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One row of the recommend list: a user (field type 0) or the banner row (field type 1). */
public class RecommendUserItem implements MultiItemEntity {
    public static final int TYPE_USER = 0;
    public static final int TYPE_BANNER = 1;

    private int fieldType;
    private long user_id;
    private String nickname;
    private String avatar;
    private String sign;
    private String voice_url;
    private int voice_time;

    @Override
    public int getItemType() { return fieldType; }

    public void setFieldType(int fieldType) { this.fieldType = fieldType; }

    public long getIUserId() { return user_id; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public String getSign() { return sign; }

    public String getVoice_url() { return voice_url; }

    public int getVoice_time() { return voice_time; }
}
