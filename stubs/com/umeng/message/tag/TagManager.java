// Stand-in for the Umeng push SDK's TagManager (not served by any registry): tags live on the push
// server, and there is none here, so every tag call reports failure on the main thread.
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.List;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean success, List<String> result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addTags(final TCallBack callBack, String... tags) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, null);
            }
        });
    }

    public void deleteTags(final TCallBack callBack, String... tags) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, null);
            }
        });
    }

    public void getTags(final TagListCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, null);
            }
        });
    }
}
