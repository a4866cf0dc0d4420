/*
 * Runs one Alipay payment for an order string: doPay starts a worker thread that blocks in
 * PayTask.payV2, then posts the result map to the main looper, where report turns its resultStatus
 * into exactly one callback call.
 */
package com.xm.talentsharing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs PayTask.payV2 off the main thread and reports its resultStatus on the main thread.
 */
public class AlipayUtil {
    public interface AlipayResultCallBack {
        void onSuccess(Map<String, String> result);

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    private final Activity activity;
    private final String orderInfo;
    private final AlipayResultCallBack callBack;

    public AlipayUtil(Activity activity, String orderInfo, AlipayResultCallBack callBack) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callBack = callBack;
    }

    public void doPay() {
        // The handler is bound to the main looper, not the caller's, so callbacks reach the UI
        // thread even when doPay is called from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks this worker until the pay flow returns; each doPay call starts its
                // own thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(result);
                    }
                });
            }
        }).start();
    }

    private void report(Map<String, String> result) {
        if (callBack == null) return;
        // A null map gives a null status, which matches no case and ends in onError(1).
        String status = result == null ? null : result.get("resultStatus");
        // Mapping: 9000 passes the whole map to onSuccess, 8000 and 6004 call onDealing, 6001
        // onCancel, 4000 onError(2), 6002 onError(3).
        if ("9000".equals(status)) {
            callBack.onSuccess(result);
        } else if ("8000".equals(status) || "6004".equals(status)) {
            callBack.onDealing();
        } else if ("6001".equals(status)) {
            callBack.onCancel();
        } else if ("4000".equals(status)) {
            callBack.onError(2);
        } else if ("6002".equals(status)) {
            callBack.onError(3);
        } else {
            callBack.onError(1);
        }
    }
}
