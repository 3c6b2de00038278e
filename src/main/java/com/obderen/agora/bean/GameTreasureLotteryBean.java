package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class GameTreasureLotteryBean implements Serializable {

    /** One treasure box: its activity id and what opening it costs. */
    public static class BoxEntity implements Serializable {
        private int id;
        private String coin;

        public int getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }
    }


    public static class Last_prize_recordEntity implements Serializable {
        private String image;
        private String text;

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }
    private List<String> count_list;
    private List<GameTreasureLotteryBean.Last_prize_recordEntity> last_prize_record;
    private List<BoxEntity> list;
    private ConfigEntity config;
    private String balance;

    public List<String> getCount_list() {
        return count_list;
    }

    public List<GameTreasureLotteryBean.Last_prize_recordEntity> getLast_prize_record() {
        return last_prize_record;
    }

    public List<BoxEntity> getList() {
        return list;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    public String getBalance() {
        return balance;
    }

    public static class ConfigEntity implements Serializable {
        private String remark;
        private int exchange_status;

        public String getRemark() {
            return remark;
        }

        public int getExchange_status() {
            return exchange_status;
        }
    }
}
