package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia (no registry serves this API): a picked file and its
 * MIME type (duration and media kind are accepted; nothing in the app reads them).
 */
public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
