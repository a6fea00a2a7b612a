/*
 * Declares a listener with two event methods and two type constants, 100 and 200.
 */
package com.rs.dhb.base.callback;

public interface DualEventCallback {
    int TYPE_FIRST = 100, TYPE_SECOND = 200;

    void onFirstEvent(int eventType, Object data);

    void onSecondEvent(int eventType, Object data);
}
