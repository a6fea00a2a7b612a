/*
 * Declares one callback that receives a tag, a code and a data object together.
 */
package com.rs.dhb.base.callback;

public interface DualCodeCallback {
	void dispatchEvent(int tag, int code, Object data);
}
