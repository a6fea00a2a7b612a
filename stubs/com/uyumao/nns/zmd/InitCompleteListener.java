// Stand-in for the uyumao (Umeng) zmd SDK's InitCompleteListener (not served by any registry).
package com.uyumao.nns.zmd;

public interface InitCompleteListener {
    void initComplete();
}
