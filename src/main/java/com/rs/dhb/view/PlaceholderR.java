/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.rs.dhb.view;

public final class PlaceholderR {
}
