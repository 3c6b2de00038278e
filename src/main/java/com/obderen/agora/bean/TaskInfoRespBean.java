package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class TaskInfoRespBean implements Serializable {

    public static class TaskEntity implements Serializable {
        private int btn_type;
        private int record_status;
        private String jump_page;
        private int task_id;
        private int condition_num;
        private String title;
        private String reward;
        private int total_num;

        public int getBtn_type() {
            return btn_type;
        }

        public int getRecord_status() {
            return record_status;
        }

        public String getJump_page() {
            return jump_page;
        }

        public int getTask_id() {
            return task_id;
        }

        public int getCondition_num() {
            return condition_num;
        }

        public void setCondition_num(int condition_num) {
            this.condition_num = condition_num;
        }

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public int getTotal_num() {
            return total_num;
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
