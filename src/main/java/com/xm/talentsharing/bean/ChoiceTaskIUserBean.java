/*
 * Holds the bids on one task: a status code, a message and one Content per bidder with the
 * bidder's name, phone, quoted price, text and a choice flag. Both classes are Serializable so the
 * data can be put into an Intent or Bundle. Because Content is a non-static inner class,
 * serializing one also serializes its enclosing bean.
 */
package com.xm.talentsharing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务的投标列表Bean
 */
public class ChoiceTaskIUserBean implements Serializable {
    public int statusCode;
    public String message;
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public class Content implements Serializable {
        /**
         * Numeric id of this bid entry, separate from the string task id tid.
         */
        private int choiceTaskItemID;
        //任务id（字符串）
        private String tid;
        private String userName;
        private String telphone;
        //报价，按服务器给出的文本显示
        private String budget;
        private String content;
        //1 已选中，0 未选中
        private String choiceFlag;

        public int getChoiceTaskItemID() {
            return choiceTaskItemID;
        }

        public String getTid() {
            return tid;
        }

        public String getUserName() {
            return userName;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getBudget() {
            return budget;
        }

        public String getContent() {
            return content;
        }

        public String getChoiceFlag() {
            return choiceFlag;
        }
    }
}
