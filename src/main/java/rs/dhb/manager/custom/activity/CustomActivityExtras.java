/*
 * Declares a final class with no fields, methods or constructors.
 */
package rs.dhb.manager.custom.activity;

public final class CustomActivityExtras {
}
