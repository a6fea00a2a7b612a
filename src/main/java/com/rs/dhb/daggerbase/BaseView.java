/*
 * Lets a presenter report to its screen, passing a request code with either the result or the
 * error.
 */
package com.rs.dhb.daggerbase;

public interface BaseView {
    void onSuccess(int method, Object object);
    void onFailure(int method, Object error);
}
