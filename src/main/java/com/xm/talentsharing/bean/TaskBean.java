/*
 * Holds a task-list reply: a status code, a message and a list of Content entries, one per task.
 * Each Content is a flat set of fields that is read and written only through its getters and
 * setters, with no validation or derived values. Content is a non-static inner class, so each
 * entry is tied to an enclosing TaskBean and is created with outer.new Content().
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 * 获取任务列表的Bean
 *
 */
public class TaskBean {
    //状态码
    private int statusCode;
    //提示消息
    private String message;
    //任务列表
    private List<Content> content;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * bean; the value is null until setContent runs.
     */
    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public class Content {
        //发布者id
        private int uid;
        //分类id
        private int cid;
        //任务标题
        private String title;
        //任务描述
        private String taskDescr;
        //任务位置
        private String taskLocation;
        //预算金额最低
        private double budgetMin;
        //预算金额最高
        private double budgetMax;
        //预算方式
        private String priceFlag;
        //任务参考时长
        private int durationLength;
        //是否紧急
        private String urgentFlag;
        //是否审核
        private String auditFlag;
        //状态
        private String statusFlag;
        //附件
        private String attachmentFile;
        //可用标志
        private String availableFlag;
        /**
         * Held as a String even though id and uid are ints, so comparing it with those fields
         * needs a conversion.
         */
        private String choiceTaskItemId;
        /**
         * Primitive int, so it reads as 0 when never set.
         */
        private int choiceCounts;
        //获胜人id
        private String winUid;
        /**
         * The entry's int id; since primitives cannot be null, 0 here means it was never set.
         */
        private int id;
        //距离
        private String distance;
        /**
         * Icon and timeLeft are plain text with no accessor logic, and both stay null until set.
         */
        private String icon;
        private String timeLeft;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTimeLeft() {
            return timeLeft;
        }

        public void setTimeLeft(String timeLeft) {
            this.timeLeft = timeLeft;
        }

        /**
         * A single String; no list of files is parsed from it here.
         */
        public String getAttachmentFile() {
            return attachmentFile;
        }

        public void setAttachmentFile(String attachmentFile) {
            this.attachmentFile = attachmentFile;
        }

        public String getAuditFlag() {
            return auditFlag;
        }

        public void setAuditFlag(String auditFlag) {
            this.auditFlag = auditFlag;
        }

        public String getAvailableFlag() {
            return availableFlag;
        }

        public void setAvailableFlag(String availableFlag) {
            this.availableFlag = availableFlag;
        }

        /**
         * Distance comes back as text, so sorting or comparing entries by distance needs parsing
         * first.
         */
        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * A primitive double, so an unset budget reads as 0.0 rather than null. The setters store
         * values as given, and nothing keeps budgetMax at or above budgetMin.
         */
        public double getBudgetMax() {
            return budgetMax;
        }

        public void setBudgetMax(double budgetMax) {
            this.budgetMax = budgetMax;
        }

        public double getBudgetMin() {
            return budgetMin;
        }

        public void setBudgetMin(double budgetMin) {
            this.budgetMin = budgetMin;
        }

        public int getChoiceCounts() {
            return choiceCounts;
        }

        public void setChoiceCounts(int choiceCounts) {
            this.choiceCounts = choiceCounts;
        }

        public String getChoiceTaskItemId() {
            return choiceTaskItemId;
        }

        public void setChoiceTaskItemId(String choiceTaskItemId) {
            this.choiceTaskItemId = choiceTaskItemId;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getDurationLength() {
            return durationLength;
        }

        public void setDurationLength(int durationLength) {
            this.durationLength = durationLength;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPriceFlag() {
            return priceFlag;
        }

        public void setPriceFlag(String priceFlag) {
            this.priceFlag = priceFlag;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public void setStatusFlag(String statusFlag) {
            this.statusFlag = statusFlag;
        }

        public String getTaskDescr() {
            return taskDescr;
        }

        public void setTaskDescr(String taskDescr) {
            this.taskDescr = taskDescr;
        }

        public String getTaskLocation() {
            return taskLocation;
        }

        public void setTaskLocation(String taskLocation) {
            this.taskLocation = taskLocation;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * urgentFlag, auditFlag, statusFlag and availableFlag are free-form Strings; this code
         * checks no allowed values for any of them.
         */
        public String getUrgentFlag() {
            return urgentFlag;
        }

        public void setUrgentFlag(String urgentFlag) {
            this.urgentFlag = urgentFlag;
        }

        /**
         * winUid is a String while uid is an int, so matching the two needs a conversion; winUid
         * stays null until set.
         */
        public String getWinUid() {
            return winUid;
        }

        public void setWinUid(String winUid) {
            this.winUid = winUid;
        }
    }
}
