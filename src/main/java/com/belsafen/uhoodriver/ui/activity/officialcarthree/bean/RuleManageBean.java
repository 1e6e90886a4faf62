/*
 * Models one page of rules: the total page count plus this page's rows, and each row holds a name,
 * a short desc and the full content as strings.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.List;

/**
 * A page of the transport rules (rule_manage).
 */
public class RuleManageBean {

    /**
     * Total number of pages, separate from how many rows results holds; 0 when never set.
     */
    private int num_pages;
    private List<ResultsBean> results;

    public int getNum_pages() {
        return num_pages;
    }

    public void setNum_pages(int num_pages) {
        this.num_pages = num_pages;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean {

        /**
         * Row fields are plain strings with no checks; any of them may be null until set.
         */
        private String name;
        private String desc;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
