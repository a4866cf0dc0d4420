package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Stand-in for PictureSelector's PictureSelectionModel (no registry serves this API): the options
 * the forms set; only the mime type and the maximum count reach the system picker, the rest is
 * accepted for the library's own UI, which the system picker replaces.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int max = 9;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeId) { return this; }

    public PictureSelectionModel maxSelectNum(int n) { max = n; return this; }

    public PictureSelectionModel minSelectNum(int n) { return this; }

    public PictureSelectionModel imageSpanCount(int n) { return this; }

    public PictureSelectionModel selectionMode(int mode) {
        if (mode == PictureConfig.SINGLE) max = 1;
        return this;
    }

    public PictureSelectionModel previewImage(boolean b) { return this; }

    public PictureSelectionModel previewVideo(boolean b) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }

    public PictureSelectionModel compressGrade(int grade) { return this; }

    public PictureSelectionModel isCamera(boolean b) { return this; }

    public PictureSelectionModel isZoomAnim(boolean b) { return this; }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) { return this; }

    public void forResult(int requestCode) {
        PictureSelector.maxSelect = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType == 2 ? "video/*" : mimeType == 3 ? "audio/*" : "image/*");
        if (max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
