/*
 * Declares a single no-argument callback, onDismiss.
 */
package com.rs.dhb.base.callback;

public interface DismissCallback {
	void onDismiss();
}
