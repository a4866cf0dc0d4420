package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback (no registry serves OkGo): streams the body into the named file
 * in the public downloads folder, reporting the fraction done on the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String fileName;

    public FileCallback(String fileName) {
        this.fileName = fileName;
    }

    public void downloadProgress(Progress progress) {
    }

    @Override
    protected File convertResponse(okhttp3.Response response) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        long total = body.contentLength(), done = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) progress((float) done / total);
            }
        } finally {
            out.close();
            in.close();
        }
        if (total <= 0) progress(1f);
        return file;
    }

    private void progress(float fraction) {
        // Only the fraction is set, whereas the library's Progress also reports the current size,
        // total size and speed.
        final Progress p = new Progress();
        p.fraction = fraction;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                downloadProgress(p);
            }
        });
    }
}
