// Stand-in for XPopup (com.lxj.xpopup) interfaces.XPopupCallback: popup life-cycle events.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /** The content was inflated and onCreate ran (first show only). */
    void onCreated(BasePopupView popupView);

    /** The popup is on screen. */
    void onShow(BasePopupView popupView);

    /** The popup left the screen. */
    void onDismiss(BasePopupView popupView);
}
