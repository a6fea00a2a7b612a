/*
 * Acts as the callback for a single-choice list of popup test labels. It closes that list,
 * compares the chosen label with fixed strings, and opens the matching demo popup on the held
 * activity. Choices and input from those demo popups go to the shared objects SelectedItemLogger
 * and InputTextLogger.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import prefs.ToastUtils
import rs.dhb.manager.view.popup.DHBConfirmPopup
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 通用弹窗选择处理器
 * 处理通用弹窗测试列表的选项选择逻辑
 */
class CommonPopupSelectionHandler( private val activity: FragmentActivity ) :
    (DHBListSelectSinglePopup<String>, String) -> Unit {

    override fun invoke(popup: DHBListSelectSinglePopup<String>, selectedType: String) {
        // Dismissing first means the list closes even when the label matches no branch, and in
        // that case nothing else happens.
        popup.dismiss()
        when (selectedType) {
            "信息提示弹窗" -> {
                ToastUtils.show("信息提示弹窗测试 - 功能待实现")
            }

            "列表选择弹窗" -> {
                val testList = listOf("选项1", "选项2", "选项3", "选项4")
                // Picking any of these four options hands it to SelectedItemLogger, which closes
                // this list and shows the choice in a toast.
                TestListSelector(
                    activity,
                    testList,
                    SelectedItemLogger
                ).showPopup()
            }

            "加载弹窗" -> {
                ToastUtils.show("加载弹窗测试 - 功能待实现")
            }

            "确认弹窗" -> {
                val builder = DHBConfirmPopup.Builder(activity).apply {
                    title = "测试确认弹窗"
                    message = "这是一个测试确认弹窗，用于演示DHBConfirmPopup组件的使用方法。\n点击确定或取消按钮关闭此弹窗。"
                    cancelText = "取消"
                    confirmText = "确定"
                    cancelListener = CancelButtonClick
                    confirmListener = ConfirmButtonClick
                }
                builder.build().show()
            }

            "输入弹窗" -> {
                DHBSingleLimitInputPopup(
                    activity,
                    "测试输入弹窗",
                    false,
                    null,
                    "请输入测试内容",
                    100,
                    InputTextLogger
                ).show()
            }
        }
    }
}
