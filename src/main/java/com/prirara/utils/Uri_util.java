package com.prirara.utils;

import android.content.Context;
import android.net.Uri;

import com.mibetra.utils.FileSaveUtil;

public class Uri_util {

    /**
     * The file path behind a picked image (file:, content: or document Uri), as FileSaveUtil.getPath
     * finds it; null when no path is found.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        return FileSaveUtil.getPath(context, imageUri);
    }
}
