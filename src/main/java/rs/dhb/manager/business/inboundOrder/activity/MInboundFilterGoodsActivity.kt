/*
 * Lets the user pick one stock goods item for a filter. MInboundGoodsSearchVM owns the search and
 * paging. This activity calls search on start (with the optional stock_id extra) and on the
 * keyboard search action, calls loadMore when a downward scroll reaches the bottom, and redraws
 * from viewmodel.goods whenever listLive emits. Tapping a row finishes with that row's id and
 * name, and the row matching the goodsID extra is drawn in the highlight colour.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.push.R
import rs.dhb.manager.business.inboundOrder.viewmodel.MInboundGoodsSearchVM

/**
 * 筛选用的选商品: 搜索库存商品, 点一个即返回. Extras: "scene" (BizType), "goodsID" (the goods
 * selected before, marked in the list), "stock_id" (optional). Result RESULT_OK with "goodsID" and
 * "goodsName".
 */
class MInboundFilterGoodsActivity : DHBActivity() {

    private lateinit var viewmodel: MInboundGoodsSearchVM
    private var selectedId: String? = null
    private val adapter = GoodsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_inbound_filter_goods)
        selectedId = intent.getStringExtra("goodsID")
        // The instance comes from this activity's ViewModelStore and is created by
        // NewInstanceFactory with its no-argument constructor.
        viewmodel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MInboundGoodsSearchVM::class.java)
        // Set before the first search below, and set again on every onCreate.
        viewmodel.activity = this

        findViewById<TextView>(R.id.inbound_filter_goods_title).text = "选择商品"
        findViewById<TextView>(R.id.inbound_filter_goods_back).apply {
            text = "返回"
            setOnClickListener { finish() }
        }
        val tvEmpty = findViewById<TextView>(R.id.inbound_filter_goods_empty)
        findViewById<EditText>(R.id.inbound_filter_goods_search).apply {
            hint = "请输入商品名称/编号"
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text may be empty; it is passed on as it is.
                    viewmodel.search(v.text.toString().trim())
                    true
                } else false
            }
        }
        findViewById<RecyclerView>(R.id.inbound_filter_goods_list).apply {
            layoutManager = LinearLayoutManager(this@MInboundFilterGoodsActivity)
            adapter = this@MInboundFilterGoodsActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being
                    // false means the bottom is reached. This listener itself makes no in-flight
                    // or end-of-list check.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) viewmodel.loadMore()
                }
            })
        }
        adapter.setOnItemClickListener { _, _, position ->
            val goods = adapter.getItem(position) ?: return@setOnItemClickListener
            setResult(RESULT_OK, Intent().putExtra("goodsID", goods.goods_id).putExtra("goodsName", goods.goods_name))
            finish()
        }
        viewmodel.listLive.observe(this) {
            // A copy is handed to the adapter, so the adapter and the view model do not share one
            // list.
            adapter.setNewData(ArrayList(viewmodel.goods))
            tvEmpty.text = "暂无商品"
            tvEmpty.visibility = if (viewmodel.goods.isEmpty()) View.VISIBLE else View.GONE
        }
        // The initial search uses no keyword and the optional stock_id extra.
        viewmodel.search(null, intent.getStringExtra("stock_id"))
    }

    private inner class GoodsAdapter : BaseQuickAdapter<InboundGoodsModel, BaseViewHolder>(ArrayList()) {
        /**
         * Rows are built in code as a single TextView. It gets the id inbound_filter_goods_name so
         * that convert can find it with getView. Padding is 14dp, e.g. 42px at density 3.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val dp = parent.resources.displayMetrics.density
            val tv = TextView(parent.context).apply {
                id = R.id.inbound_filter_goods_name
                val pad = (14 * dp).toInt()
                setPadding(pad, pad, pad, pad)
                textSize = 14f
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return createBaseViewHolder(tv)
        }

        override fun convert(helper: BaseViewHolder, item: InboundGoodsModel) {
            helper.getView<TextView>(R.id.inbound_filter_goods_name).apply {
                text = item.goods_name
                // A row with a null goods_id is never highlighted, even when selectedId is also
                // null.
                setTextColor(if (item.goods_id != null && item.goods_id == selectedId) Color.parseColor("#FF6645") else Color.parseColor("#333333"))
            }
        }
    }
}
