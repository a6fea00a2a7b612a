// Stand-in for PictureSelector (com.luck.picture.lib) engine.CompressFileEngine: compresses the picked
// pictures and reports one file per source (keyed by the source Uri's text).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

public interface CompressFileEngine {
    void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call);
}
