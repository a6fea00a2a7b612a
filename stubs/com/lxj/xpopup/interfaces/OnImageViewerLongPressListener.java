// Stand-in for XPopup (com.lxj.xpopup) interfaces.OnImageViewerLongPressListener.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface OnImageViewerLongPressListener {
    void onLongPressed(BasePopupView popupView, int position);
}
