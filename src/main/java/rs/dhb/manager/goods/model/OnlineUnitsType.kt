/*
 * Unit codes; middle is 3 and big is 2, not size order.
 */
package rs.dhb.manager.goods.model

object OnlineUnitsType {
    //小包装
    const val UNITS_SMALL = 1

    //中包装
    const val UNITS_MIDDLE = 3

    //大包装
    const val UNITS_BIG = 2
}
