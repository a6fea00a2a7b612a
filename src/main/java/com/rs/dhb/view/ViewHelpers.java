/*
 * Declares an empty final class that has no members at all.
 */
package com.rs.dhb.view;

public final class ViewHelpers {

}
