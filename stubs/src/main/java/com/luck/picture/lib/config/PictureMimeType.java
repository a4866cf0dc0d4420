package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's PictureMimeType (no registry serves this API): 1 picture, 2 video, 3 audio. */
public class PictureMimeType {
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return 2;
        if (pictureType != null && pictureType.startsWith("audio")) return 3;
        return PictureConfig.TYPE_IMAGE;
    }
}
