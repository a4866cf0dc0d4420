/*
 * Holds a verification-code reply: a status code and a Content with the code and the phone number
 * or email it belongs to.
 */
package com.xm.talentsharing.bean;

/**
 * 验证码Bean（手机或邮箱）
 */
public class CodeBean {
    private int statusCode;
    private String message;
    private Content content;

    public int getStatusCode() {
        return statusCode;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing CodeBean.
     */
    public class Content {
        private String code;
        private String telphone;
        private String email;

        public String getCode() {
            return code;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getEmail() {
            return email;
        }
    }
}
