package com.evrofen.custom;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    /**
     * The file behind a file:// Uri.
     */
    public static File getFile(Context context, Uri uri) {
        return new File(uri.getPath());
    }
}
