/*
 * Builds the directory path for downloaded files.
 */
package com.zenvidex.dhbplugin;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径工具。
 */
public class PathHelper {

    private PathHelper() {
    }

    /**
     * 下载文件（附件、单据图片）存放的目录，以 "/" 结尾，调用方直接拼上文件名。
     * 放在应用自己的外部存储目录下，没有外部存储时放在应用内部目录下；目录不存在时会建好。
     */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when external storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The separator is appended so callers can add a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
