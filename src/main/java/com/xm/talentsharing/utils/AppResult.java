/*
 * Read-only holder of a status code, message and content; without setters, only deserialization or
 * reflection fills its fields.
 */
package com.xm.talentsharing.utils;

/**
 * 支付接口的返回，content 为 Map
 */
public class AppResult {
    private int statusCode;
    private String message;
    private Object content;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getContent() {
        return content;
    }
}
