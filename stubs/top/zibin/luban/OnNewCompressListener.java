// Stand-in for Luban (top.zibin.luban) OnNewCompressListener: progress of a compression, per source.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
