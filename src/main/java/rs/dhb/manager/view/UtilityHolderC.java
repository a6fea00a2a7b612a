/*
 * Empty final class declaring no fields, methods or explicit constructors.
 */
package rs.dhb.manager.view;

public final class UtilityHolderC {
}
