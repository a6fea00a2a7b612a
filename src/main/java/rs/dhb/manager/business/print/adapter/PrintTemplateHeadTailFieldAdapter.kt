/*
 * Lists the header or footer fields of a print template in a RecyclerView, so the user can tick
 * fields, edit some values and reorder rows by a drag handle. convert hides the drag handle and
 * both edit boxes, then picks one of three layouts from each field's move, editValue, editName and
 * key flags, and shows only the views that layout needs. Ticks and edits are written straight into
 * the bound TemplateField, so the data list itself holds the result. enableDrag must be called
 * once with the list to turn on dragging. When a drag ends with a row that cannot move inside the
 * span it covered, the dragged row is walked back to where it started.
 */
package rs.dhb.manager.business.print.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.orhanobut.logger.Logger
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse.TemplateField
import watcher.TextWatcherAdapter
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

class PrintTemplateHeadTailFieldAdapter :
    BaseItemDraggableAdapter<TemplateField, BaseViewHolder>(R.layout.item_template_field_type_head,
        null) {

    /**
     * 头尾部字段类型
     */
    enum class ViewTypeEnum {
        /**
         * 仅拖动
         */
        HEADER_ONLY_DRAG,

        /**
         * 编辑字段和字段值，不可拖动
         */
        HEADER_EDIT_FIELD_VALUE_NO_DRAG,

        /**
         * 编辑字段和字段值，可拖动
         */
        HEADER_EDIT_CUSTOM_FIELD_VALUE_DRAG
    }

    /**
     * Disabled wins over selected, so a field with disabled true and select true still shows the
     * disabled box.
     */
    private fun getCheckIcon(templateField: TemplateField) = when {
        templateField.disabled == true -> R.drawable.box_disabled_selected
        templateField.select == true -> R.drawable.box_blue_selected
        else -> R.drawable.box_default
    }

    /**
     * Branches are tried in order and compare each flag to true or false, so a null flag matches
     * neither; move true, editValue true and editName null reaches the third branch, but only with
     * a key containing "custom_text_". Anything unmatched falls back to drag-only.
     */
    private fun getViewType(templateField: TemplateField) = when {
        (templateField.move == true) && templateField.editValue == false && templateField.editName == false -> ViewTypeEnum.HEADER_ONLY_DRAG
        templateField.move == false && templateField.editValue == true -> ViewTypeEnum.HEADER_EDIT_FIELD_VALUE_NO_DRAG
        (templateField.move == true) && templateField.editValue == true && templateField.key!!.contains("custom_text_") -> ViewTypeEnum.HEADER_EDIT_CUSTOM_FIELD_VALUE_DRAG
        else -> ViewTypeEnum.HEADER_ONLY_DRAG
    }

    /**
     * 可拖动，可编辑内容
     */
    private fun bindCustomFieldValue(helper: BaseViewHolder, item: TemplateField) {
        bindCheckAndName(helper, item)
        helper.setGone(R.id.etCustomFieldValue, true)
        helper.getView<EditText>(R.id.etCustomFieldValue).apply {
            hint =
                mContext.getString(R.string.input_field_limit_char_hint, "内容", 200)
            filters = arrayOf(
                InputFilter.LengthFilter(200)
            )
            // A recycled holder still carries the watcher from the row it showed before; removing
            // it by its tag first stops one text change from writing into an older item.
            removeTextChangedListener(getTag(R.id.etCustomFieldValue) as TextWatcher?)
            val watcher = object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    // Trimmed text is stored, so leading or trailing spaces never reach item.value
                    // even though the box still shows them.
                    item.value = s?.trim()?.toString()
                }
            }
            addTextChangedListener(watcher)
            setTag(R.id.etCustomFieldValue, watcher)
        }
        // Setting the text after the watcher is attached fires afterTextChanged, which writes the
        // trimmed value back into item.value at once.
        helper.setText(R.id.etCustomFieldValue, item.value)
        helper.setGone(R.id.ivDrag, true)
    }

    /**
     * 不可拖动，可显示文字并编辑
     */
    private fun bindFieldValue(helper: BaseViewHolder, item: TemplateField) {
        bindCheckAndName(helper, item)
        helper.setGone(R.id.etFieldValue, true)
        helper.getView<EditText>(R.id.etFieldValue).apply {
            hint = mContext.getString(
                R.string.input_field_limit_char_hint, item.name, 16
            )
            filters = arrayOf(
                InputFilter.LengthFilter(16)
            )
            // The same tag-based watcher swap as the custom field, with a 16-character limit and
            // the field name in the hint.
            removeTextChangedListener(getTag(R.id.etFieldValue) as TextWatcher?)
            val watcher = object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    item.value = s?.trim()?.toString()
                }
            }
            addTextChangedListener(watcher)
            setTag(R.id.etFieldValue, watcher)
        }.setText(item.value)
    }

    /**
     * 仅可拖动
     */
    private fun bindOnlyDrag(helper: BaseViewHolder, item: TemplateField) {
        bindCheckAndName(helper, item)
        helper.setGone(R.id.ivDrag, true)
    }

    private fun bindCheckAndName(helper: BaseViewHolder, item: TemplateField) {
        helper.setImageResource(R.id.ivCheck, getCheckIcon(item))
        helper.getView<View>(R.id.ivCheck).setOnClickListener {
            // Flips select and rebinds only this row so getCheckIcon picks the new box; a disabled
            // row keeps showing the disabled box either way.
            item.select = !item.select!!
            notifyItemChanged(helper.adapterPosition)
        }
        helper.setText(R.id.tvFieldName, item.name)
    }

    private fun inRange(index: Int) = index >= 0 && index < data.size

    override fun convert(helper: BaseViewHolder, item: TemplateField) {
        //关闭拖动按钮，编辑区
        helper.setGone(R.id.ivDrag, false)
        helper.setGone(R.id.etFieldValue, false)
        helper.setGone(R.id.etCustomFieldValue, false)
        // Holders are reused, so the lines above hide the handle and both edit boxes before every
        // bind, and each bind method shows only its own views again.
        when (getViewType(item)) {
            ViewTypeEnum.HEADER_ONLY_DRAG -> bindOnlyDrag(helper, item)
            ViewTypeEnum.HEADER_EDIT_FIELD_VALUE_NO_DRAG -> bindFieldValue(helper, item)
            ViewTypeEnum.HEADER_EDIT_CUSTOM_FIELD_VALUE_DRAG -> bindCustomFieldValue(helper, item)
        }
    }

    fun enableDrag(recyclerView: RecyclerView) {
        val callback = ItemDragAndSwipeCallback(this)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // Only the ivDrag view, which is shown just for draggable layouts, can start a drag.
        enableDragItem(itemTouchHelper, R.id.ivDrag, true)
        setOnItemDragListener(object : OnItemDragListener {

            // Positions of the current drag, kept between the start and end callbacks.
            private var start = 0
            private var end = 0

            private fun isNoDragItem(index: Int): Boolean {
                val item = data[index]
                return getViewType(item) == ViewTypeEnum.HEADER_EDIT_FIELD_VALUE_NO_DRAG
            }

            // Moves one row by adjacent swaps: from 2 to 5 swaps 2↔3, 3↔4 and 4↔5, so the row
            // lands at 5 and rows 3 to 5 shift up by one. Out-of-range positions skip the move,
            // but the scroll still runs.
            private fun moveItem(from: Int, to: Int) {
                if (inRange(from) && inRange(to)) {
                    if (from < to) {
                        for (i in from until to) {
                            Collections.swap(mData, i, i + 1)
                        }
                    } else {
                        for (i in from downTo to + 1) {
                            Collections.swap(mData, i, i - 1)
                        }
                    }
                    notifyItemMoved(from, to)
                }

                // end is copied here because reset zeroes the field right after this call, while
                // the lambda runs 300 ms later.
                val scrollTo = end
                recyclerView.postDelayed(
                    { recyclerView.smoothScrollToPosition(scrollTo) }, 300
                )
            }

            private fun reset() {
                start = 0
                end = 0
            }

            /**
             * 松手事件
             */
            override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, end: Int) {
                // A drop on the start position needs no check; start is simply overwritten by the
                // next drag start.
                if (start == end) {
                    return
                }
                this.end = end
                // 拖动范围内有不可拖动的项时，移回原位置
                val cantMove by lazy {
                    (min(start, end)..max(start, end)).any { isNoDragItem(it) }
                }
                if (cantMove) {
                    moveItem(this.end, start)
                }
                reset()
            }

            /**
             * 拖动中事件
             */
            override fun onItemDragMoving(
                holder: RecyclerView.ViewHolder?,
                source: Int,
                targetHolder: RecyclerView.ViewHolder?,
                target: Int
            ) {
                Logger.i("onItemDragMoving from $source to $target")
            }

            /**
             * 开始拖动事件
             */
            override fun onItemDragStart(holder: RecyclerView.ViewHolder?, start: Int) {
                this.start = start
            }
        })
    }
}
