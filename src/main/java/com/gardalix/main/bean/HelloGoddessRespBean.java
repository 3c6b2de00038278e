/*
 * Response bean, extending BaseRespBean, that carries a list of DataBean entries, each holding an
 * id, nickname, avator and online_status.
 */
package com.gardalix.main.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

/*
获取打招呼女神信息返回实体类
*/
public class HelloGoddessRespBean extends BaseRespBean {

    /**
     * The setter stores and the getter returns the same list reference with no copy, so edits
     * through either show in the other; it is null until set.
     */
    private List<DataBean> hello_goddess;


    public List<DataBean> getHello_goddess() {
        return hello_goddess;
    }

    public void setHello_goddess(List<DataBean> hello_goddess) {
        this.hello_goddess = hello_goddess;
    }

    public static class DataBean {
        private int id;
        private String nickname;
        private String avator;
        /**
         * online_status is an int with no range or meaning defined in this class.
         */
        private int online_status;

        public String getAvator() {
            return avator;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

    }


}
