/*
 * Declares an empty final class with no fields or methods.
 */
package com.rs.dhb.login.activity;

public final class EmptyMarkerB {
}
