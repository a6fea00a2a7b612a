// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) ILoadingLayout: the texts of the
// pull header; only what this project sets.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
