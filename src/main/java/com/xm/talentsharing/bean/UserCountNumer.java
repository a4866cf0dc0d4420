/*
 * Holds the personal-center statistics: a status code, a message and a Content with two task
 * counts and a commission value. The counts are ints that read 0 when missing; the commission
 * stays a string exactly as received.
 */
package com.xm.talentsharing.bean;

/**
 * 个人中心统计数Bean
 */
public class UserCountNumer {
    private int statusCode;
    private String message;
    private Content content;

    public int getStatusCode() {
        return statusCode;
    }

    public Content getContent() {
        return content;
    }

    public class Content {
        //我发布的任务数
        private int myCreateTaskItemListCount;
        //我投标的任务数
        private int myChoiceTaskItemListMapCount;
        //佣金
        private String brokerageCount;

        public int getMyCreateTaskItemListCount() {
            return myCreateTaskItemListCount;
        }

        public int getMyChoiceTaskItemListMapCount() {
            return myChoiceTaskItemListMapCount;
        }

        public String getBrokerageCount() {
            return brokerageCount;
        }
    }
}
