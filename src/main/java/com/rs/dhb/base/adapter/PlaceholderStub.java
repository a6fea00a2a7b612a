package com.rs.dhb.base.adapter;

/**
 * Declares an empty type with no fields or methods.
 */
public final class PlaceholderStub {
}
