/*
 * Lets the user pick goods for an inbound, outbound or transfer draft: a category list filters a
 * paged, searchable goods list, and tapping a goods opens either a single-spec sheet or, for
 * multi-spec goods, a sheet built from a fresh spec request. Picked options are written into
 * viewmodel.reqCache.table_result through the anonymous InboundOrderCache keyed by the biz type,
 * which also redraws the tapped row. The "selected N goods" counter and each row's picked quantity
 * are recomputed from that same list. The view model must be created and given the activity and
 * biz type before anything reads the cache, because the cache reaches the draft through viewmodel
 * on each access. The bottom button either hands the counted options to the transfer draft or
 * stacks the confirm fragment, which talks back through OrderParams.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.applySchedulers
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.push.R
import data.dhb.InboundDraftStore
import data.dhb.TransferDraftStore
import data.dhb.db.BizType
import data.dhb.db.InboundGoodsOption
import prefs.ToastUtils
import rs.dhb.manager.business.common.fragment.DHBBottomSheetFragment
import rs.dhb.manager.business.inboundOrder.adapter.MInboundGoodsMultiSkuAdapter
import rs.dhb.manager.business.inboundOrder.fragment.MInboundConfirmFragment
import rs.dhb.manager.business.inboundOrder.fragment.MInboundGoodsSigSkuFrag
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.inboundOrder.model.MultiSkuDialogConfig
import rs.dhb.manager.business.inboundOrder.utils.InboundOptionSheetCallback
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderCache
import rs.dhb.manager.business.inboundOrder.view.MInboundGoodsHeader
import rs.dhb.manager.business.inboundOrder.viewmodel.MInboundCategoryGoodsVM
import rs.dhb.manager.business.scan.MCommonScanActivity
import rs.dhb.manager.business.scan.ScanScene

/**
 * 选商品开单: 左侧分类, 右侧库存商品(可搜索、翻页), 点商品选规格和数量, 选中的记入本地草稿.
 * Extra "scene" (a [BizType], default INBOUND). For INBOUND / OUTBOUND the bottom button opens
 * [MInboundConfirmFragment]; for TRANSFER it hands the picked goods to the transfer draft and
 * closes with RESULT_OK.
 */
class MInboundGoodsCategoryActivity : DHBActivity(), MInboundConfirmFragment.OrderParams {

    /**
     * Assigned in onCreate before any listener or cache access; the cache getter reads through it,
     * so using the cache before onCreate throws.
     */
    lateinit var viewmodel: MInboundCategoryGoodsVM
    /**
     * The scene string from the intent; it also serves as the cache key and as the order id given
     * to the confirm fragment.
     */
    private lateinit var bizType: String

    private val categoryAdapter = CategoryAdapter()
    private val goodsAdapter = GoodsAdapter()
    private val tvCount by lazy { findViewById<TextView>(R.id.inbound_category_count) }
    private val tvEmpty by lazy { findViewById<TextView>(R.id.inbound_category_empty) }
    /**
     * Dispose handles of spec requests, one added per multi-spec tap and all run in onDestroy, so
     * a reply arriving after destroy no longer reaches the subscriber.
     */
    private val skuCancels = mutableListOf<() -> Unit>()

    /**
     * The getter forwards to viewmodel on every read, so the cache always sees the current draft
     * rather than the one present when the activity was built.
     */
    private val cache = object : InboundOrderCache() {
        override val reqCache get() = viewmodel.reqCache
        override fun getCacheKey(): String = bizType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_inbound_goods_category)
        // With no "scene" extra the page behaves as an inbound order.
        bizType = intent.getStringExtra("scene") ?: BizType.INBOUND
        viewmodel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MInboundCategoryGoodsVM::class.java)
        viewmodel.activity = this
        viewmodel.bizType = bizType

        if (bizType == BizType.TRANSFER) {
            // The transfer page's warehouse decides which stock is listed.
            val req = InboundDraftStore.queryInboundRequest(bizType)
            // Stock id precedence: the transfer draft's warehouse, then the intent's "stock_id",
            // then whatever the saved request already held; the request is saved before
            // loadInitialData is called below.
            req.stock_id = TransferDraftStore.getStockId() ?: intent.getStringExtra("stock_id") ?: req.stock_id
            InboundDraftStore.saveRequest(req)
        }

        findViewById<TextView>(R.id.inbound_category_title).text = when (bizType) {
            BizType.OUTBOUND -> "新建出库单"
            BizType.TRANSFER -> "选择调拨商品"
            else -> "新建入库单"
        }
        findViewById<TextView>(R.id.inbound_category_back).apply {
            text = "返回"
            setOnClickListener { onBackPressed() }
        }
        findViewById<EditText>(R.id.inbound_category_search).apply {
            hint = "请输入商品名称/编号"
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query is stored as null rather than an empty
                    // string, so searching with an empty box clears the name filter.
                    viewmodel.request.goods_name = v.text.toString().trim().takeIf { it.isNotEmpty() }
                    viewmodel.reloadGoodsList()
                    true
                } else false
            }
        }
        findViewById<TextView>(R.id.inbound_category_scan).apply {
            text = "扫码"
            setOnClickListener {
                // The uppercased biz type must match a ScanScene constant name, otherwise valueOf
                // throws IllegalArgumentException.
                MCommonScanActivity.startScan(this@MInboundGoodsCategoryActivity, ScanScene.valueOf(bizType.uppercase()))
            }
        }
        findViewById<TextView>(R.id.inbound_category_confirm).apply {
            text = if (bizType == BizType.TRANSFER) "确定" else "选好了"
            setOnClickListener { onConfirmClick() }
        }

        findViewById<RecyclerView>(R.id.inbound_category_list).apply {
            layoutManager = LinearLayoutManager(this@MInboundGoodsCategoryActivity)
            adapter = categoryAdapter
        }
        // Clearing every flag before setting the tapped one keeps exactly one category
        // highlighted; the whole list is redrawn because the previously selected row is not
        // tracked.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            val item = categoryAdapter.getItem(position) ?: return@setOnItemClickListener
            categoryAdapter.data.forEach { it.isSelected = false }
            item.isSelected = true
            categoryAdapter.notifyDataSetChanged()
            viewmodel.request.category_id = item.category_id
            viewmodel.reloadGoodsList()
        }
        findViewById<RecyclerView>(R.id.inbound_category_goods).apply {
            layoutManager = LinearLayoutManager(this@MInboundGoodsCategoryActivity)
            adapter = goodsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // No page model means nothing has loaded yet, so no paging is attempted.
                    val page = viewmodel.goodsPageModel ?: return
                    val loaded = goodsAdapter.data.size
                    // Loads only when scrolling down, at the bottom, with rows still missing: with
                    // total 45 and 20 rows loaded it loads, with 45 loaded it stops.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && loaded < page.total) {
                        viewmodel.loadNextPage()
                    }
                }
            })
        }
        goodsAdapter.setOnItemClickListener { _, _, position ->
            goodsAdapter.getItem(position)?.let { onGoodsClick(it, position) }
        }

        // Fires when the initial data is ready: fills the categories, or an empty list when none
        // came back, and shows the first goods page.
        viewmodel.initReq.observe(this) {
            categoryAdapter.setNewData(viewmodel.mCategoryData?.first_category ?: ArrayList())
            showGoodsPage()
        }
        viewmodel.goodsReqLive.observe(this) { showGoodsPage() }
        viewmodel.loadInitialData()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the scan screen: the draft may have changed.
        if (viewmodel.hasInit) reloadOrder()
    }

    /**
     * Request page 1 or lower replaces the rows; a later page is appended, so pages of 20 and 20
     * give 40 rows.
     */
    private fun showGoodsPage() {
        val page = viewmodel.goodsPageModel
        val list = page?.list ?: ArrayList()
        if (viewmodel.request.page <= 1) goodsAdapter.setNewData(list) else {
            goodsAdapter.data.addAll(list)
            goodsAdapter.notifyDataSetChanged()
        }
        tvEmpty.text = "暂无商品"
        // The empty hint depends on all loaded rows, not just the last page.
        tvEmpty.visibility = if (goodsAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        refreshCount()
    }

    /**
     * Counts distinct goods ids among counted options: two specs of goods A plus one of goods B
     * show "已选2种商品"; options with a null goods id are dropped.
     */
    private fun refreshCount() {
        val counted = viewmodel.reqCache?.table_result?.filter { it.isCounted } ?: emptyList()
        tvCount.text = "已选${counted.mapNotNull { it.goods_id }.distinct().size}种商品"
    }

    /**
     * Sums the quantity strings of every option of the goods, counted or not; null or non-numeric
     * values add 0, so "2" and "1.5" give 3.5.
     */
    private fun countOf(goods: InboundGoodsModel): Double =
        viewmodel.reqCache?.table_result?.filter { it.goods_id == goods.goods_id }
            ?.sumOf { it.warehousing_list_units_number?.toDoubleOrNull() ?: 0.0 } ?: 0.0

    private fun onGoodsClick(goods: InboundGoodsModel, position: Int) {
        // Taps before the draft exists are ignored.
        if (viewmodel.reqCache == null) return
        if (goods.isMulti()) {
            showMultiSku(goods, position)
            return
        }
        // The cache's option for this goods is passed to the sheet as its starting state.
        val option = cache.getOrCreateOption(goods)
        MInboundGoodsSigSkuFrag.show(
            supportFragmentManager,
            Config.create(goods, viewmodel.filterModel, option, bizType),
            sheetCallback = object : InboundOptionSheetCallback {
                override fun showOptions(dialogFrag: DHBBottomSheetFragment, option: List<InboundGoodsOption>) {
                    dialogFrag.dismiss()
                    // Only the first returned option is used; an empty list just leaves the
                    // dismissed sheet without changing the draft.
                    val picked = option.firstOrNull() ?: return
                    val cacheItem = cache.getOrCreateOption(goods)
                    cacheItem.warehousing_list_units_number = picked.warehousing_list_units_number
                    cacheItem.remark = picked.remark
                    // The click listener gives a data index, so the header count is added back to
                    // reach the adapter position of the row.
                    cache.applyCacheItem(goodsAdapter, position + goodsAdapter.headerLayoutCount, cacheItem)
                    refreshCount()
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun showMultiSku(goods: InboundGoodsModel, position: Int) {
        // Requests the specs of the tapped goods in the draft's warehouse; a failure is shown by
        // ErrorToaster and no sheet opens.
        val d = ApiRegistry.warehouseApi.getInboundGoodsSku(
            mapOf("goods_id" to goods.goods_id, "stock_id" to viewmodel.reqCache?.stock_id)
        ).handleErrors().applySchedulers()
            .subscribe({ sku ->
                val config = MultiSkuDialogConfig(goods, sku, viewmodel.filterModel, cache.filterOptionsByGoods(goods))
                // The sheet config carries the cache's existing options for this goods, so earlier
                // picks appear in the sheet.
                MultiSkuSheet().also {
                    it.config = config
                    it.bizType = bizType
                    // Each changed spec is appended to table_result unless an option with the same
                    // full_id is already there, and the list is created on first use; the row and
                    // counter are then redrawn.
                    it.onChanged = { option ->
                        val req = viewmodel.reqCache!!
                        val list = req.table_result ?: mutableListOf<InboundGoodsOption>().also { l -> req.table_result = l }
                        if (list.none { o -> o.full_id == option.full_id }) list.add(option)
                        cache.applyCacheItem(goodsAdapter, position + goodsAdapter.headerLayoutCount, option)
                        refreshCount()
                    }
                }.show(supportFragmentManager, "MultiSkuSheet")
            }, { ErrorToaster.showErrorMessage(it) })
        skuCancels.add(d::dispose)
    }

    override fun onDestroy() {
        // Disposes every pending spec request before the activity is torn down.
        skuCancels.forEach { it() }
        skuCancels.clear()
        super.onDestroy()
    }

    private fun onConfirmClick() {
        // Only options flagged isCounted take part; with none the user gets a toast and nothing
        // else happens.
        val counted = viewmodel.reqCache?.table_result?.filter { it.isCounted } ?: emptyList()
        if (counted.isEmpty()) {
            ToastUtils.show(this, "请选择商品")
            return
        }
        // Transfer mode saves the counted options to the transfer draft and returns RESULT_OK to
        // the caller instead of opening the confirm page.
        if (bizType == BizType.TRANSFER) {
            TransferDraftStore.saveTableGoods(counted)
            setResult(RESULT_OK)
            finish()
            return
        }
        // The confirm fragment is laid over the content and put on the back stack, so
        // onBackPressed below pops it instead of closing the page.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MInboundConfirmFragment(), "confirm")
            .addToBackStack("confirm")
            .commit()
    }

    /**
     * Returns the biz type, the same key the cache uses for this draft.
     */
    override fun getOrderId(): String = bizType

    /**
     * Reloads the goods list with the true flag; called from onRestart and by the confirm fragment
     * through OrderParams.
     */
    override fun reloadOrder() {
        viewmodel.reloadGoodsList(true)
    }

    /**
     * When the confirm fragment is open, back pops it and redraws the counter and rows from the
     * shared draft list.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            refreshCount()
            goodsAdapter.notifyDataSetChanged()
            return
        }
        super.onBackPressed()
    }

    /* ---------------- adapters ---------------- */

    private class CategoryAdapter : BaseQuickAdapter<CategoryResult.CategoryItem, BaseViewHolder>(ArrayList()) {
        /**
         * Rows are built in code with 12dp padding, 36px at density 3.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val dp = parent.resources.displayMetrics.density
            val tv = TextView(parent.context).apply {
                id = R.id.inbound_category_name
                val pad = (12 * dp).toInt()
                setPadding(pad, pad, pad, pad)
                textSize = 14f
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return createBaseViewHolder(tv)
        }

        override fun convert(helper: BaseViewHolder, item: CategoryResult.CategoryItem) {
            helper.getView<TextView>(R.id.inbound_category_name).apply {
                text = item.category_name
                // The selected category shows orange text on white, the others dark text on light
                // grey.
                setTextColor(if (item.isSelected) Color.parseColor("#FF6645") else Color.parseColor("#333333"))
                setBackgroundColor(if (item.isSelected) Color.WHITE else Color.parseColor("#F5F5F5"))
            }
        }
    }

    /**
     * An inner class so binding can read viewmodel, bizType and countOf.
     */
    private inner class GoodsAdapter : BaseQuickAdapter<InboundGoodsModel, BaseViewHolder>(ArrayList()) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val ctx = parent.context
            val dp = ctx.resources.displayMetrics.density
            val root = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                val pad = (10 * dp).toInt()
                setPadding(pad, pad, pad, pad)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            root.addView(MInboundGoodsHeader(ctx).apply { id = R.id.inbound_category_goods_header })
            root.addView(TextView(ctx).apply {
                id = R.id.inbound_category_goods_count
                textSize = 12f
                setTextColor(Color.parseColor("#FF6645"))
            })
            return createBaseViewHolder(root)
        }

        override fun convert(helper: BaseViewHolder, item: InboundGoodsModel) {
            // Prices are hidden for inventory and transfer.
            helper.getView<MInboundGoodsHeader>(R.id.inbound_category_goods_header).bindData(
                Config.GoodsInfoModelWrap.fromGoodsModel(item),
                viewmodel.filterModel,
                null,
                MInboundGoodsHeader.Scene.GOODS_LIST,
                hidePrice = bizType == BizType.INVENTORY || bizType == BizType.TRANSFER
            )
            val count = countOf(item)
            helper.getView<TextView>(R.id.inbound_category_goods_count).apply {
                // The picked quantity shows with up to two decimals and is hidden when zero or
                // less.
                text = if (count > 0) "已选 ${number.NumberUtils.formatNumber(count, 2, true)}" else ""
                visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 多规格商品: 每个规格一行, 改单位或数量即记入草稿.
     */
    class MultiSkuSheet : DHBBottomSheetFragment() {
        /**
         * Set by the activity before show; with no config onCreateView returns an empty layout.
         */
        var config: MultiSkuDialogConfig? = null
        var bizType: String = BizType.INBOUND
        var onChanged: ((InboundGoodsOption) -> Unit)? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val ctx = inflater.context
            val root = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
            val cfg = config ?: return root
            root.addView(MInboundGoodsHeader(ctx).apply {
                bindData(Config.GoodsInfoModelWrap.fromGoodsModel(cfg.item), cfg.filterModel, null, MInboundGoodsHeader.Scene.GOODS_DIALOG)
            })
            val rv = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }
            rv.adapter = MInboundGoodsMultiSkuAdapter(
                cfg.sku.options,
                cfg,
                object : MInboundGoodsMultiSkuAdapter.OnOptionChangeListener {
                    override fun onOptionChanged(position: Int, option: InboundGoodsOption) {
                        // Every spec change goes straight to onChanged; the row position is not
                        // used.
                        onChanged?.invoke(option)
                    }
                },
                childFragmentManager,
                bizType
            )
            // The spec list is half the screen high, 1000px on a 2000px screen.
            root.addView(rv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.5f).toInt()))
            root.addView(TextView(ctx).apply {
                text = "完成"
                gravity = android.view.Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#FF6645"))
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                // Changes are already applied as they are made, so "完成" only closes the sheet.
                setOnClickListener { dismiss() }
            })
            return root
        }

        /**
         * Redraws the host's goods rows after the sheet closes so their picked quantities reflect
         * the edits.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            (activity as? MInboundGoodsCategoryActivity)?.let { it.goodsAdapter.notifyDataSetChanged() }
        }
    }
}
