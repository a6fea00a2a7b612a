/*
 * Declares view attach, detach and page-state calls.
 */
package com.rs.dhb.me.present;

public interface InvoicePresenterLifecycle {

    void attachView();

    void detachView();

    void setPageState(int pageState);
}
