// Stand-in for PictureSelector (com.luck.picture.lib) basic.PictureSelector: starts a selection from an
// activity or a fragment. Pictures come from the system's picker (gallery) or camera intents.
package com.luck.picture.lib.basic;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class PictureSelector {

    private final FragmentActivity activity;

    private PictureSelector(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("PictureSelector needs a FragmentActivity");
        }
        this.activity = (FragmentActivity) activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity());
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        SelectorConfig config = new SelectorConfig();
        config.chooseMode = selectMimeType;
        return new PictureSelectionModel(activity, config);
    }

    public PictureSelectionCameraModel openCamera(int selectMimeType) {
        SelectorConfig config = new SelectorConfig();
        config.camera = true;
        config.chooseMode = selectMimeType;
        config.selectionMode = com.luck.picture.lib.config.SelectModeConfig.SINGLE;
        return new PictureSelectionCameraModel(activity, config);
    }
}
