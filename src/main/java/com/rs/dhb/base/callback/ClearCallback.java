/*
 * Declares a single no-argument callback, onClear.
 */
package com.rs.dhb.base.callback;

public interface ClearCallback {
    void onClear();
}
