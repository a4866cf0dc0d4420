package com.luck.picture.lib.tools;

import android.text.TextUtils;

/**
 * Stand-in for PictureSelector's StringUtils (no registry serves this API): isCamera tells an empty
 * string (null or ""), which is how LoginActivity uses it.
 */
public class StringUtils {
    public static boolean isCamera(String s) {
        return TextUtils.isEmpty(s);
    }
}
