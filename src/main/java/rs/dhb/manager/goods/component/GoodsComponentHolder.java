/*
 * Declares an empty final class with no fields or methods.
 */
package rs.dhb.manager.goods.component;

public final class GoodsComponentHolder {
}
