/*
 * Declares a single no-argument callback, onRefresh.
 */
package com.rs.dhb.base.callback;

public interface RefreshCallback {
	void onRefresh();
}
