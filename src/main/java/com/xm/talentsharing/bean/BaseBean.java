package com.xm.talentsharing.bean;

/**
 * 全局通用Bean
 *
 */
public class BaseBean {
    //状态码
   public int statusCode;
   //提示消息
   public String message;
   //回传数据
   public Object content;
}
