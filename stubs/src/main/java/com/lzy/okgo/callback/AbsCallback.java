package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for OkGo's AbsCallback (no registry serves OkGo): runs the OkHttp call, converts a 2xx
 * body off the main thread and reports onSuccess, or onError for a failed call or another status,
 * on the main thread.
 */
public abstract class AbsCallback<T> {
    private static Handler main;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onCacheSuccess(Response<T> response) {
    }

    /** Turns a successful OkHttp answer into the body; runs on OkHttp's thread. */
    protected abstract T convertResponse(okhttp3.Response response) throws Exception;

    protected static synchronized void runOnMain(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public void start(Call call) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        body = convertResponse(response);
                        ok = true;
                    }
                } catch (Exception e) {
                    ok = false;
                } finally {
                    response.close();
                }
                deliver(ok, body);
            }
        });
    }

    private void deliver(final boolean ok, final T body) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (ok) onSuccess(new Response<T>(body));
                else onError(new Response<T>(null));
            }
        });
    }
}
