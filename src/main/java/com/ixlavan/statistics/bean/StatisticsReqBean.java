package com.ixlavan.statistics.bean;

import java.util.List;

/** Body of POST /vlog/event: the batch of UI statistics events. */
public class StatisticsReqBean {

    private List<EventBean> data;

    public List<EventBean> getData() {
        return data;
    }

    public void setData(List<EventBean> data) {
        this.data = data;
    }

    public static class EventBean {
        private String type;
        private String moduleId;
        private String pageCurrent;
        private String pageAction;
        private String beObjType;
        private String beObjId;
        private String beObjScdId;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getModuleId() { return moduleId; }
        public void setModuleId(String moduleId) { this.moduleId = moduleId; }
        public String getPageCurrent() { return pageCurrent; }
        public void setPageCurrent(String pageCurrent) { this.pageCurrent = pageCurrent; }
        public String getPageAction() { return pageAction; }
        public void setPageAction(String pageAction) { this.pageAction = pageAction; }
        public String getBeObjType() { return beObjType; }
        public void setBeObjType(String beObjType) { this.beObjType = beObjType; }
        public String getBeObjId() { return beObjId; }
        public void setBeObjId(String beObjId) { this.beObjId = beObjId; }
        public String getBeObjScdId() { return beObjScdId; }
        public void setBeObjScdId(String beObjScdId) { this.beObjScdId = beObjScdId; }
    }
}
