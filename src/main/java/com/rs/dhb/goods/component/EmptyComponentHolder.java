/*
 * Declares a final class with no members besides the default constructor.
 */
package com.rs.dhb.goods.component;

public final class EmptyComponentHolder {
}
