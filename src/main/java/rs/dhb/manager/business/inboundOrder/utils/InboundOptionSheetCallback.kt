/*
 * Callback that hands a bottom sheet fragment the inbound goods options it should show.
 */
package rs.dhb.manager.business.inboundOrder.utils

import data.dhb.db.InboundGoodsOption
import rs.dhb.manager.business.common.fragment.DHBBottomSheetFragment

interface InboundOptionSheetCallback {
    fun showOptions(dialogFrag: DHBBottomSheetFragment, option: List<InboundGoodsOption>)
}
