/*
 * Declares one callback taking an integer tag and a result object.
 */
package com.rs.dhb.base.callback;

public interface ResultCallback {
	void callBack(int tag, Object result);
}
