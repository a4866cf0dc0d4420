/*
 * Pairs an image resource id with a title. With no constructor or setters here, the fields start
 * at 0 and null.
 */
package com.xm.talentsharing.bean;

/**
 * 发布页条目：图片资源和标题（PublishAdapter）
 */
public class PublishBean {
    private int resourceId;
    private String title;

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }
}
