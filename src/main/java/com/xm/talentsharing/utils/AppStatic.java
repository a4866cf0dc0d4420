package com.xm.talentsharing.utils;

public class AppStatic {

    public static  final String WEB_APP_SESSSION_LOGINNAME = "loginusername";
}
