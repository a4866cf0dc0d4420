/*
 * Holds the slide list: a status code, a message and Content entries, each with a picture URL and
 * a description. ViewPageActivity treats statusCode 1 as success and uses only picUrl from each
 * entry.
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 * 轮播图列表Bean
 */
public class SlideListBean {
    public int statusCode;
    public String message;
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public class Content {
        private String picUrl;
        private String desrc;

        public String getPicUrl() {
            return picUrl;
        }

        public String getDesrc() {
            return desrc;
        }
    }
}
