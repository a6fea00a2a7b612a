/*
 * Declares an empty final helper class with no members.
 */
package com.rs.dhb.home.activity;

public final class HomeActivityHelper {
}
