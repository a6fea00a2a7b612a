// Stand-in for XPopup (com.lxj.xpopup) enums.PopupPosition: where a drawer or attached popup sits.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
