package com.drarobex.userinfo.constant;

import com.drarobex.userinfo.R;

/** The level rewards (entry effect, level card, mount, head and chat frames), each for a range of levels. */
public enum FrameResources {
    ENTER_1_5(R.drawable.userinfo_frame_enter, 1, 5),
    ENTER_6_10(R.drawable.userinfo_frame_enter, 6, 10),
    ENTER_11_15(R.drawable.userinfo_frame_enter, 11, 15),
    ENTER_16_20(R.drawable.userinfo_frame_enter, 16, 20),
    ENTER_21_25(R.drawable.userinfo_frame_enter, 21, 25),
    ENTER_26_30(R.drawable.userinfo_frame_enter, 26, 30),
    ENTER_31_35(R.drawable.userinfo_frame_enter, 31, 35),
    LEVEL_1_5(R.drawable.userinfo_frame_level, 1, 5),
    LEVEL_6_10(R.drawable.userinfo_frame_level, 6, 10),
    LEVEL_11_15(R.drawable.userinfo_frame_level, 11, 15),
    LEVEL_16_20(R.drawable.userinfo_frame_level, 16, 20),
    LEVEL_21_25(R.drawable.userinfo_frame_level, 21, 25),
    LEVEL_26_30(R.drawable.userinfo_frame_level, 26, 30),
    LEVEL_31_35(R.drawable.userinfo_frame_level, 31, 35),
    MOUNT_1_5(R.drawable.userinfo_frame_mount, 1, 5),
    MOUNT_6_10(R.drawable.userinfo_frame_mount, 6, 10),
    MOUNT_11_15(R.drawable.userinfo_frame_mount, 11, 15),
    MOUNT_16_20(R.drawable.userinfo_frame_mount, 16, 20),
    MOUNT_21_25(R.drawable.userinfo_frame_mount, 21, 25),
    MOUNT_26_30(R.drawable.userinfo_frame_mount, 26, 30),
    HEAD_FRAME_1_5(R.drawable.userinfo_frame_head, 1, 5),
    HEAD_FRAME_6_10(R.drawable.userinfo_frame_head, 6, 10),
    HEAD_FRAME_11_15(R.drawable.userinfo_frame_head, 11, 15),
    HEAD_FRAME_16_20(R.drawable.userinfo_frame_head, 16, 20),
    HEAD_FRAME_21_25(R.drawable.userinfo_frame_head, 21, 25),
    HEAD_FRAME_26_30(R.drawable.userinfo_frame_head, 26, 30),
    HEAD_FRAME_31_35(R.drawable.userinfo_frame_head, 31, 35),
    CHAT_FRAME_11_15(R.drawable.userinfo_frame_chat, 11, 15),
    CHAT_FRAME_16_20(R.drawable.userinfo_frame_chat, 16, 20),
    CHAT_FRAME_21_25(R.drawable.userinfo_frame_chat, 21, 25),
    CHAT_FRAME_26_30(R.drawable.userinfo_frame_chat, 26, 30),
    CHAT_FRAME_31_35(R.drawable.userinfo_frame_chat, 31, 35);

    private final int image;
    private final int minLevel;
    private final int maxLevel;

    FrameResources(int image, int minLevel, int maxLevel) {
        this.image = image;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public int getImage() { return image; }
    public int getMinLevel() { return minLevel; }
    public int getMaxLevel() { return maxLevel; }
}
