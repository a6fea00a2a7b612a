/*
 * Declares a final class with no members, so it offers nothing to use.
 */
package com.rs.dhb.daggerbase;

public final class BaseConstants {

}
