/*
 * Turns off focus, touch-mode focus, click and long-click on the EditText so it cannot be edited
 * or selected; a null receiver is ignored.
 */
package rs.dhb.manager.Utils.extensions

import android.widget.EditText

// 定义一个扩展函数disableEditing，用于禁用一个EditText视图的编辑功能
fun EditText?.disableEditing() {
    // 检查该EditText是否为空，如果为空则直接返回，避免空指针异常
    if (this == null) {
        return
    }

    // 禁用焦点，使EditText无法获得焦点
    this.isFocusable = false
    // 禁用触摸模式下的焦点，进一步确保EditText不会在触摸模式下获得焦点
    this.isFocusableInTouchMode = false
    // 禁用视图的可点击状态，防止用户点击EditText
    this.isClickable = false
    // 禁用视图的长按可点击状态，防止用户长按时触发某些操作
    this.isLongClickable = false
}
