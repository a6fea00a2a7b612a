/*
 * Declares a final class with no members in the utilities package.
 */
package com.rs.dhb.utils;

public final class EmptyHolder {
}
