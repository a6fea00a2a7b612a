/*
 * Base for manager bottom sheets: each time the dialog starts, a touch outside it cancels it.
 */
package rs.dhb.manager.business.common.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 管理端底部弹出页的基类: 统一以底部弹层展示, 点外面可关闭.
 */
open class DHBBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
    }
}
