/*
 * An empty final class with no fields, methods or behaviour.
 */
package rs.dhb.manager.adapter;

public final class AdapterPlaceholderH {
}
