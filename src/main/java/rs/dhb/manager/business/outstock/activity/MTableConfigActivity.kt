/*
 * Lets the user choose which columns of a table show and in what order, then saves that choice on
 * the server. onCreate builds an ItemDragAdapter over the shared columns list and attaches it to a
 * RecyclerView whose rows can be dragged by their handle, then calls load() to fill the list from
 * getTableColumns for tableName. Ticking a box or dragging a row changes the TableColumn objects
 * and their order in that same list. save() sends the list as it stands and closes with RESULT_OK.
 * reset() asks the server to restore the defaults and reloads.
 */
package rs.dhb.manager.business.outstock.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.ApiSceneEnum
import com.rs.dhb.tools.okhttp.request.ResetTableConfigReq
import com.rs.dhb.tools.okhttp.request.UpdateTableConfigReq
import com.rs.dhb.tools.okhttp.response.TableColumn
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils

/**
 * 列表字段设置: 勾选显示哪些字段, 拖动调整顺序(固定的字段不能跨越), 保存或恢复默认.
 * Extras: "table_name" and "scene"; a saved change returns RESULT_OK.
 */
class MTableConfigActivity : MOutStockFrameActivity() {

    /**
     * The adapter is built on this one list, and load() refills it in place rather than replacing
     * it, so the adapter and save() always see the same rows.
     */
    private val columns: MutableList<TableColumn> = mutableListOf()
    private lateinit var adapter: ItemDragAdapter
    /**
     * Set in onCreate from the "table_name" extra; a missing extra becomes an empty string.
     */
    private lateinit var tableName: String

    fun getColumns(): MutableList<TableColumn> = columns

    /**
     * 一个字段一行: 是否显示 + 名称 + 拖动把手
     */
    class ItemDragAdapter(data: MutableList<TableColumn>) :
        BaseItemDraggableAdapter<TableColumn, BaseViewHolder>(R.layout.item_table_config, data) {

        override fun convert(helper: BaseViewHolder, item: TableColumn) {
            helper.setText(R.id.tvColumnName, item.name)
            val checkBox = helper.getView<CheckBox>(R.id.cbColumnShow)
            // Rows are recycled, so the previous row's listener is removed first; otherwise
            // setting isChecked would write this row's state into the old item.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.show == "T"
            // The tick writes straight into the TableColumn, so save() sends it with no further
            // step.
            checkBox.setOnCheckedChangeListener { _, isChecked -> item.show = if (isChecked) "T" else "F" }
            // Columns whose canFixed is "T" get no drag handle, so they can't be picked up.
            helper.setGone(R.id.ivDrag, item.canFixed == "T")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_table_config)
        tableName = intent.getStringExtra(EXTRA_TABLE_NAME) ?: ""
        findViewById<TextView>(R.id.table_config_title).text = "字段设置"
        findViewById<View>(R.id.table_config_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.table_config_reset).apply {
            text = "恢复默认"
            setOnClickListener { reset() }
        }
        findViewById<TextView>(R.id.table_config_save).apply {
            text = "保存"
            setOnClickListener { save() }
        }
        adapter = ItemDragAdapter(columns)
        val recycler = findViewById<RecyclerView>(R.id.rv)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        val touchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(adapter))
        touchHelper.attachToRecyclerView(recycler)
        // Drags can start only from the ivDrag handle, and true makes them start on a long press.
        adapter.enableDragItem(touchHelper, R.id.ivDrag, true)
        adapter.setOnItemDragListener(ColumnDragListener(this, adapter))
        // Runs last because its success callback notifies the adapter, which must exist by then.
        load()
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    private fun load() {
        LoadingDialog.show(this, "加载中...")
        ApiRegistry.warehouseApi.getTableColumns(tableName)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                // Clearing and refilling keeps the list object the adapter was built on.
                columns.clear()
                columns.addAll(it)
                adapter.notifyDataSetChanged()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun save() {
        val req = UpdateTableConfigReq()
        req.table_name = tableName
        // Sends the order left by any drags together with the show flags set by the checkboxes.
        req.columns = columns
        LoadingDialog.show(this, "保存中...")
        ApiRegistry.warehouseApi.updateTableColumns(req)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                ToastUtils.showToast(this, "保存成功")
                setResult(RESULT_OK)
                finish()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun reset() {
        val req = ResetTableConfigReq()
        req.table_name = tableName
        LoadingDialog.show(this, "加载中...")
        ApiRegistry.warehouseApi.resetTableColumns(req)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                // RESULT_OK is set before the reload, so the caller learns of the reset even if
                // the user then backs out without saving; the screen stays open and load() shows
                // the server's default columns.
                setResult(RESULT_OK)
                load()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    companion object {
        private const val EXTRA_TABLE_NAME = "table_name"
        private const val EXTRA_SCENE = "scene"

        /**
         * The scene is stored under its enum name.
         */
        fun createIntent(context: Context, tableName: String, scene: ApiSceneEnum): Intent =
            Intent(context, MTableConfigActivity::class.java)
                .putExtra(EXTRA_TABLE_NAME, tableName)
                .putExtra(EXTRA_SCENE, scene.name)
    }
}
