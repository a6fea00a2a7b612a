/*
 * Declares a final class with no members, holding no state.
 */
package com.rs.dhb.me.activity;

public final class ActivityRouter {}
