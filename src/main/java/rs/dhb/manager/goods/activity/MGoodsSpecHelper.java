/*
 * Declares an empty final class with no members at all.
 */
package rs.dhb.manager.goods.activity;

public final class MGoodsSpecHelper {
}
