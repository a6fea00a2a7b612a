package d3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the app's files to other apps (camera, viewers, share targets) as content URIs through
 * the app's FileProvider, whose authority is the package name plus ".android7.fileprovider".
 */
public class FileIntentHelper {

    private FileIntentHelper() {
    }

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".android7.fileprovider";
    }

    /** A content URI for the file that other apps may read and write once granted */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
    }

    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /**
     * Puts the URI and type on the intent and lets the receiving app read it, and with writable
     * also write it.
     */
    public static void setUriDataAndType(Context context, Intent intent, String type, Uri uri, boolean writable) {
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static void setFileDataAndType(Context context, Intent intent, String type, File file, boolean writable) {
        setUriDataAndType(context, intent, type, getUriForFile(context, file), writable);
    }
}
