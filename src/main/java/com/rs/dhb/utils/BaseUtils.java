/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.rs.dhb.utils;

public final class BaseUtils {
}
