/*
 * Declares an empty final class with no fields or methods; it cannot be subclassed.
 */
package com.rs.dhb.base.app;

public final class AppMarker {
}
