package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class TaskInfoRespBean implements Serializable {

    public static class TaskEntity implements Serializable {
        private int btn_type;
        private int record_status;
        private String jump_page;
        private String task_id;
        private String condition_num;

        public int getBtn_type() {
            return btn_type;
        }

        public int getRecord_status() {
            return record_status;
        }

        public String getJump_page() {
            return jump_page;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getCondition_num() {
            return condition_num;
        }
    }
    private List<TaskInfoRespBean.TaskEntity> live;
    private List<TaskInfoRespBean.TaskEntity> daily;
    private List<TaskInfoRespBean.TaskEntity> newcomer;

    public List<TaskInfoRespBean.TaskEntity> getLive() {
        return live;
    }

    public List<TaskInfoRespBean.TaskEntity> getDaily() {
        return daily;
    }

    public List<TaskInfoRespBean.TaskEntity> getNewcomer() {
        return newcomer;
    }
}
