/*
 * A single-select list popup titled 小程序环境切换 that lists environment options, passes currentEnv as
 * the current item, and sends the chosen option to MiniProgramTypeSelectAction.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity

import com.rs.dhb.tools.okhttp.response.DHBOptionModel

import java.util.ArrayList

import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 小程序环境切换弹窗
 */
class MiniProgramTypeSelectPopup(
    activity: FragmentActivity,
    envOptions: ArrayList<DHBOptionModel>,
    currentEnv: DHBOptionModel,
    action: MiniProgramTypeSelectAction
) : DHBListSelectSinglePopup<DHBOptionModel>(
    activity,
    "小程序环境切换",
    envOptions,
    currentEnv,
    action
) {
    /**
     * Rows show the option's text, while the action reads valueUp, so the label and the stored
     * value can differ.
     */
    override fun getItemText(item: DHBOptionModel): String {
        return item.text
    }
}
