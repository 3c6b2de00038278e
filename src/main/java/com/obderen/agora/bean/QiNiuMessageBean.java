package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of the text-censor service: per text, the filtered content and the per-label results. */
public class QiNiuMessageBean implements Serializable {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String filteredContent;
        private List<ResultsEntity> results;

        public String getFilteredContent() {
            return filteredContent;
        }

        public List<ResultsEntity> getResults() {
            return results;
        }

        public static class ResultsEntity implements Serializable {
            private String suggestion;

            public String getSuggestion() {
                return suggestion;
            }
        }
    }
}
