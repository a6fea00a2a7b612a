package com.rs.dhb.view;

/**
 * The action of a state page (EmptyState, ErrorPage) was tapped.
 */
public interface ClickCallback {
    void onClick();
}
