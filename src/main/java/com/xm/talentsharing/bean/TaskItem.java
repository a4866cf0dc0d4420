/*
 * Holds a task-list reply used for several lists. It has a status code, a message and one Content
 * per task, with getters only. Numbers are primitives that read 0 when missing. Flags, the winner
 * id and the time left are strings passed through exactly as received.
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 * 我的任务/我的投标/收藏列表Bean
 */
public class TaskItem {
    public int statusCode;
    public String message;
    private List<Content> content;

    public int getStatusCode() {
        return statusCode;
    }

    public List<Content> getContent() {
        return content;
    }

    public class Content {
        private int id;
        private String title;
        private String taskLocation;
        /**
         * The two ends of one budget range, both 0 when missing.
         */
        private double budgetMin;
        private double budgetMax;
        /**
         * Flags are strings; compare them as text, not numbers.
         */
        private String priceFlag;
        private String urgentFlag;
        private String statusFlag;
        /**
         * int, so 0 when missing rather than null.
         */
        private int choiceCounts;
        //中标人id
        private String winUid;
        /**
         * Kept as text; nothing here parses it into a duration.
         */
        private String timeLeft;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTaskLocation() {
            return taskLocation;
        }

        public double getBudgetMin() {
            return budgetMin;
        }

        public double getBudgetMax() {
            return budgetMax;
        }

        public String getPriceFlag() {
            return priceFlag;
        }

        public String getUrgentFlag() {
            return urgentFlag;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public int getChoiceCounts() {
            return choiceCounts;
        }

        public String getWinUid() {
            return winUid;
        }

        public String getTimeLeft() {
            return timeLeft;
        }
    }
}
