/*
 * Holds nothing: an empty final class without fields or methods.
 */
package rs.dhb.manager.order.activity;

public final class OrderActivityMarkerU {
}
