package com.obderen.agora.bean;

import java.io.Serializable;

public class PKSettingBean implements Serializable {
    private int pk_rand_status;
    private int pk_assign_status;
    private int pk_rank_status;

    public int getPk_rand_status() {
        return pk_rand_status;
    }

    public int getPk_assign_status() {
        return pk_assign_status;
    }

    public int getPk_rank_status() {
        return pk_rank_status;
    }
}
