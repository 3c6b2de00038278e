package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveTaskBean implements Serializable {

    public LiveTaskBean() {
    }

    public LiveTaskBean(int condition_num, int task_id, int record_status, int btn_type) {
        this.condition_num = condition_num;
        this.task_id = task_id;
        this.record_status = record_status;
        this.btn_type = btn_type;
    }

    private int task_id;
    private int btn_type;
    private int record_status;
    private int condition_num;

    public int getTask_id() {
        return task_id;
    }

    public int getRecord_status() {
        return record_status;
    }

    public int getCondition_num() {
        return condition_num;
    }
}
