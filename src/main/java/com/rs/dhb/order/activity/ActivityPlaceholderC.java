/*
 * Empty final class whose only member is a public no-argument constructor.
 */
package com.rs.dhb.order.activity;

/**
 * placeholder 占位符
 */
public final class ActivityPlaceholderC {

    public ActivityPlaceholderC() {
    }
}
