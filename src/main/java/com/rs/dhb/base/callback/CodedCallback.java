/*
 * Declares a callback taking an integer code and a result object, with a DEFAULT_CODE constant of
 * 300.
 */
package com.rs.dhb.base.callback;

public interface CodedCallback {
	int DEFAULT_CODE = 300;

	void callBack(int code, Object result);
}
