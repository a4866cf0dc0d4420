package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector's entry class (no registry serves this API): openGallery(...).forResult
 * asks the system picker for pictures; obtainMultipleResult turns its answer into LocalMedia with a
 * file path (content is copied into the cache dir); the external* calls open a system viewer.
 */
public class PictureSelector {
    static Context appContext;
    static int maxSelect = Integer.MAX_VALUE;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * Unlike the library, which reads back the list its own picker activity put into the result
     * intent's extras, this reads the system picker's clip items, or the single data URI when
     * there are none, and stops at the limit the last forResult stored in maxSelect.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        List<LocalMedia> list = new ArrayList<>();
        for (Uri uri : uris) {
            if (list.size() >= maxSelect) break;
            try {
                String path, type;
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    type = appContext.getContentResolver().getType(uri);
                    String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                    File f = new File(appContext.getCacheDir(), "pick_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
                    InputStream in = appContext.getContentResolver().openInputStream(uri);
                    OutputStream out = new FileOutputStream(f);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    in.close();
                    out.close();
                    path = f.getPath();
                } else {
                    path = uri.getPath();
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                }
                if (type == null) type = "image/jpeg";
                // Duration is always 0 here, whereas the library fills in the length of a picked
                // video or audio file.
                list.add(new LocalMedia(path, 0, PictureMimeType.pictureToVideo(type), type));
            } catch (Exception e) {
                // an unreadable pick is left out
            }
        }
        return list;
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }
}
