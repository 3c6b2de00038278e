package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveTaskBean implements Serializable {
    private String task_id;
    private int record_status;
    private int condition_num;

    public String getTask_id() {
        return task_id;
    }

    public int getRecord_status() {
        return record_status;
    }

    public int getCondition_num() {
        return condition_num;
    }
}
