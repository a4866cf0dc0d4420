/*
 * Holds the detail of one task, with getters only. Everything sits in a single Content: text
 * fields, coordinates, a min/max budget pair, counts, three flags kept as strings, and a list of
 * attachment objects. Attachment paths are wrapped one per object, so a reader maps each element's
 * getFileSrc to get plain strings for an image list.
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 * 任务详情Bean
 */
public class DetailsBean {
    public int statusCode;
    public String message;
    private Content content;

    public int getStatusCode() {
        return statusCode;
    }

    public Content getContent() {
        return content;
    }

    public class Content {
        private int id;
        private String title;
        private String categoryName;
        private String taskLocation;
        /**
         * Primitive doubles read 0 when never filled, since they cannot be null.
         */
        private double latitude;
        private double longitude;
        /**
         * budgetMin and budgetMax are the two ends of one range; each defaults to 0 when not
         * filled.
         */
        private double budgetMin;
        private double budgetMax;
        /**
         * ints, so missing values read 0 rather than null.
         */
        private int durationLength;
        private int choiceCounts;
        private String taskDescr;
        /**
         * May be null when not filled; each element carries one picture path.
         */
        private List<AttachmentImgFileBeanList> attachmentImgFileBeanList;
        private String publishComment;
        private String choiceComment;
        private String userInfoName;
        /**
         * The three flags are strings, so compare them as text.
         */
        private String urgentFlag;
        private String priceFlag;
        private String statusFlag;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getTaskLocation() {
            return taskLocation;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getBudgetMin() {
            return budgetMin;
        }

        public double getBudgetMax() {
            return budgetMax;
        }

        public int getDurationLength() {
            return durationLength;
        }

        public int getChoiceCounts() {
            return choiceCounts;
        }

        public String getTaskDescr() {
            return taskDescr;
        }

        public List<AttachmentImgFileBeanList> getAttachmentImgFileBeanList() {
            return attachmentImgFileBeanList;
        }

        public String getPublishComment() {
            return publishComment;
        }

        public String getChoiceComment() {
            return choiceComment;
        }

        public String getUserInfoName() {
            return userInfoName;
        }

        public String getUrgentFlag() {
            return urgentFlag;
        }

        public String getPriceFlag() {
            return priceFlag;
        }

        public String getStatusFlag() {
            return statusFlag;
        }
    }

    /**
     * Holds a single attachment path. It is a non-static inner class, so instances need an
     * enclosing DetailsBean.
     */
    public class AttachmentImgFileBeanList {
        private String fileSrc;

        public String getFileSrc() {
            return fileSrc;
        }
    }
}
