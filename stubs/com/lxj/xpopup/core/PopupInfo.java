// Stand-in for XPopup (com.lxj.xpopup) core.PopupInfo: the options an XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    /**
     * No popup in these stubs reads this, unlike XPopup, which moves a popup up above the soft
     * keyboard.
     */
    public Boolean isMoveUpToKeyboard = true;
    public boolean hasStatusBarShadow = false;
    public boolean enableDrag = true;
    public int maxHeight;
    public PopupPosition popupPosition = null;
    public XPopupCallback xPopupCallback;
    public View atView;
}
