/*
 * Lists operators, suppliers or collaborators from the warehouse API, one page at a time, for the
 * user to pick. query() chooses the API by the type extra, maps each page to id/name rows and
 * records the total. load() runs it with request (keyword and page), replacing the list on page 1
 * and appending on later pages. The shared state is selected, an insertion-ordered id-to-name map
 * seeded from the preselected ids: rows draw their mark from it, and returnSelection sends its
 * keys and values. In single mode a tap replaces the map and returns at once.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.applySchedulers
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.request.InboundFilterSomeoneReq
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.push.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 选经办人 / 供应商 / 协作商 (extra "type": "operator", "supplier", "collaborator"), searchable and
 * paged. Single mode returns on the first tap; multi mode toggles rows and returns on "确定".
 * Result RESULT_OK with string lists "ids" and "names".
 */
class MInboundFilterSomethingActivity : DHBActivity() {

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SELECTED = "selected_ids"
        private const val EXTRA_MULTI = "multi"

        @JvmStatic
        fun newIntent(activity: Activity, type: String, selectedIds: List<String>?, multi: Boolean): Intent =
            Intent(activity, MInboundFilterSomethingActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
                // A null selectedIds puts a null list, which seeds nothing in onCreate.
                putStringArrayListExtra(EXTRA_SELECTED, selectedIds?.let { ArrayList(it) })
                putExtra(EXTRA_MULTI, multi)
            }
    }

    private class Someone(val id: String, val name: String)

    private lateinit var type: String
    private var multi = false
    /**
     * Insertion order keeps ids and names aligned in the result. Preselected ids start with the
     * name "", which is filled in when their row loads. A preselected id whose row never loads is
     * returned with the name "".
     */
    private val selected = LinkedHashMap<String, String>()
    private val request = InboundFilterSomeoneReq()
    /**
     * Taken from the latest page received and compared with the loaded row count to decide whether
     * to page further.
     */
    private var total = 0
    /**
     * Holds the request in flight. It is disposed before each new load and in onDestroy, so only
     * the latest request delivers rows.
     */
    private var loading: Disposable? = null
    private val adapter = SomeoneAdapter()
    private val tvEmpty by lazy { findViewById<TextView>(R.id.inbound_someone_empty) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_inbound_filter_someone)
        // A missing type, or any value other than supplier or collaborator, uses the staff list.
        type = intent.getStringExtra(EXTRA_TYPE) ?: "operator"
        multi = intent.getBooleanExtra(EXTRA_MULTI, false)
        intent.getStringArrayListExtra(EXTRA_SELECTED)?.forEach { selected[it] = "" }

        findViewById<TextView>(R.id.inbound_someone_title).text = when (type) {
            "supplier" -> "选择供应商"
            "collaborator" -> "选择协作商"
            else -> "选择经办人"
        }
        findViewById<TextView>(R.id.inbound_someone_back).apply {
            text = "返回"
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.inbound_someone_confirm).apply {
            text = "确定"
            visibility = if (multi) View.VISIBLE else View.GONE
            setOnClickListener { returnSelection() }
        }
        findViewById<EditText>(R.id.inbound_someone_search).apply {
            hint = "请输入名称搜索"
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank keyword is sent as null. The page is reset to 1, so load replaces
                    // the list instead of appending.
                    request.keyword = v.text.toString().trim().takeIf { it.isNotEmpty() }
                    request.page = 1
                    load()
                    true
                } else false
            }
        }
        findViewById<RecyclerView>(R.id.inbound_someone_list).apply {
            layoutManager = LinearLayoutManager(this@MInboundFilterSomethingActivity)
            adapter = this@MInboundFilterSomethingActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is loaded only on a downward scroll that reaches the bottom,
                    // while no request is still running (loading is null or disposed), and while
                    // fewer rows are loaded than total.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && loading?.isDisposed != false &&
                        this@MInboundFilterSomethingActivity.adapter.data.size < total
                    ) {
                        request.page = request.page + 1
                        load()
                    }
                }
            })
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            if (!multi) {
                selected.clear()
                selected[item.id] = item.name
                returnSelection()
                return@setOnItemClickListener
            }
            // Multi mode toggles the tapped row.
            if (selected.containsKey(item.id)) selected.remove(item.id) else selected[item.id] = item.name
            // The click position excludes header views, so headerLayoutCount is added to get the
            // adapter position to redraw.
            adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        }
        request.page = 1
        load()
    }

    private fun query(): Observable<List<Someone>> {
        val api = ApiRegistry.warehouseApi
        // The local extension records total from every page as a side effect, and drops rows whose
        // mapper returns null, i.e. rows without an id.
        fun <T> Observable<PageModel<T>>.rows(map: (T) -> Someone?): Observable<List<Someone>> = this.map { page ->
            total = page.total
            page.list?.mapNotNull(map) ?: emptyList()
        }
        return when (type) {
            "supplier" -> api.getSupplierList(request).handleErrors().rows { m ->
                m.client_id?.let { Someone(it, m.client_name ?: "") }
            }
            "collaborator" -> api.getCollaboratorList(request).handleErrors().rows { m ->
                m.collaborator_id?.let { Someone(it, m.collaborator_name ?: "") }
            }
            else -> api.getStaffsList(request).handleErrors().rows { m ->
                m.staff_id?.let { Someone(it, m.staff_name ?: "") }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun load() {
        loading?.dispose()
        // Captured before subscribing, so the callbacks know whether to replace or append even if
        // request.page changes meanwhile.
        val firstPage = request.page <= 1
        loading = query().applySchedulers()
            .subscribe({ rows ->
                // Names of rows selected before arrive with the rows.
                rows.forEach { if (selected.containsKey(it.id)) selected[it.id] = it.name }
                if (firstPage) adapter.setNewData(rows.toMutableList()) else {
                    adapter.data.addAll(rows)
                    adapter.notifyDataSetChanged()
                }
                tvEmpty.text = "暂无数据"
                tvEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            }, {
                // On failure of a later page, the page number is stepped back, so the next scroll
                // asks for the same page again. For example, page 3 fails, page goes back to 2,
                // and the next scroll requests 3. A failed first page leaves the list as it was.
                if (!firstPage) request.page = request.page - 1
                ErrorToaster.showErrorMessage(it)
            })
    }

    private fun returnSelection() {
        // Keys and values come out in insertion order, so ids[i] belongs to names[i].
        setResult(
            RESULT_OK, Intent()
                .putStringArrayListExtra("ids", ArrayList(selected.keys))
                .putStringArrayListExtra("names", ArrayList(selected.values))
        )
        finish()
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    private inner class SomeoneAdapter : BaseQuickAdapter<Someone, BaseViewHolder>(ArrayList()) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val dp = parent.resources.displayMetrics.density
            val tv = TextView(parent.context).apply {
                id = R.id.inbound_someone_name
                val pad = (14 * dp).toInt()
                setPadding(pad, pad, pad, pad)
                textSize = 14f
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return createBaseViewHolder(tv)
        }

        override fun convert(helper: BaseViewHolder, item: Someone) {
            val checked = selected.containsKey(item.id)
            helper.getView<TextView>(R.id.inbound_someone_name).apply {
                // The box prefix appears only in multi mode; the highlight colour marks selected
                // rows in both modes.
                text = if (multi) (if (checked) "☑ " else "☐ ") + item.name else item.name
                setTextColor(if (checked) Color.parseColor("#FF6645") else Color.parseColor("#333333"))
            }
        }
    }
}
