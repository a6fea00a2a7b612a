/*
 * Empty final class with no fields, constructors or methods.
 */
package com.rs.dhb.view;

public final class ViewUtils {
}
