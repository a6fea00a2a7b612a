/*
 * Declares an empty final class with no members or state.
 */
package com.rs.dhb.view;

public final class DialogHelpers {
}
