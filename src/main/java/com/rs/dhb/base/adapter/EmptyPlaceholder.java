/*
 * Declares an empty final class with no members.
 */
package com.rs.dhb.base.adapter;

public final class EmptyPlaceholder {
}
