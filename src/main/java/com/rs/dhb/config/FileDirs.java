package com.rs.dhb.config;

import android.content.Context;

import com.rs.dhb.base.app.DhbApplication;

import java.io.File;

/**
 * The app's folders (paths without a trailing "/"). They are not created here; writers create
 * them when missing.
 */
public class FileDirs {

    private FileDirs() {
    }

    /** Pictures picked or taken before upload: the app's (external if any) cache folder + /images */
    public static String getImageCacheDir() {
        Context context = DhbApplication.getAppContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "images").getAbsolutePath();
    }

    /** Downloaded skin packs: the app's files folder + /skin */
    public static String getSkinFileDir() {
        return new File(DhbApplication.getAppContext().getFilesDir(), "skin").getAbsolutePath();
    }
}
