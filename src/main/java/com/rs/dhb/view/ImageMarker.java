/*
 * Declares an empty final class with no fields or methods.
 */
package com.rs.dhb.view;

public final class ImageMarker {
}
