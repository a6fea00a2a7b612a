/*
 * Declares a final class that has no fields or methods.
 */
package com.rs.dhb.categry.activity;

public final class CategoryConstants {
}
