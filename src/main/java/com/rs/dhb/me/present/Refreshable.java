/*
 * Declares a single call that makes a component reload its content.
 */
package com.rs.dhb.me.present;

public interface Refreshable {

    void refresh();
}
