// Stand-in for PictureSelector (com.luck.picture.lib) engine.CropFileEngine: crops the picked picture into
// destinationUri by starting an activity from fragment for requestCode; RESULT_OK means it was cropped.
package com.luck.picture.lib.engine;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface CropFileEngine {
    void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
