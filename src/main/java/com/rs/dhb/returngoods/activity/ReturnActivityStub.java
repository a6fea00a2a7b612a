/*
 * Declares an empty final class with no fields or methods.
 */
package com.rs.dhb.returngoods.activity;

public final class ReturnActivityStub {
}
