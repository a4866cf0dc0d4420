/*
 * Holds one shared public string constant that other classes can reference.
 */
package com.xm.talentsharing.utils;

public class AppStatic {

    public static  final String WEB_APP_SESSION_LOGINNAME = "loginusername";
}
