/*
 * Holds the category list: a status code, a message and Content entries, each with an id, a parent
 * id, a name and an icon. Only getters exist.
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 * 任务分类列表Bean
 */
public class Category {
    public int statusCode;
    public String message;
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing Category instance.
     */
    public class Content {
        private int id;
        //父分类id，0为一级分类
        private int pid;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
