/*
 * Declares an empty final class with no fields or methods.
 */
package rs.dhb.manager.me.activity;

public final class PlaceholderA {
}
