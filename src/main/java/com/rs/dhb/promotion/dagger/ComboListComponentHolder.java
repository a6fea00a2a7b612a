/*
 * Holds an empty final class with no fields or methods.
 */
package com.rs.dhb.promotion.dagger;

public final class ComboListComponentHolder {
}
