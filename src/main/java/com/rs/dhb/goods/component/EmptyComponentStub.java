/*
 * Declares another final class with no fields or methods of its own.
 */
package com.rs.dhb.goods.component;

public final class EmptyComponentStub {
}
