package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's PictureConfig (no registry serves this API): the constants the forms use. */
public class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
}
