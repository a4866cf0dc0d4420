package com.luck.picture.lib.tools;

import android.util.Log;

/** Stand-in for PictureSelector's DebugUtil (no registry serves this API): logs at info level. */
public class DebugUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
