/*
 * Finds goods by keyword for the current customer and shows them with the same
 * OnLineGoodsListAdapter the category screen uses. search reads the edit box, skips blank input
 * and asks the presenter for goods by search_content and client_id. Each answer replaces the list
 * in onGoodsLoaded. Back press goes through OrderActionHelper, as on the category screen.
 */
package rs.dhb.manager.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.push.R
import com.rs.dhb.daggerbase.BasePresenterActivity
import com.rs.dhb.daggerbase.PresenterComponent
import com.zenvidex.dhbplugin.view.LoadingDialog
import rs.dhb.manager.goods.model.MGoodsItem
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.helper.OrderActionHelper
import rs.dhb.manager.order.presenter.OrderGoodsPresenter
import rs.dhb.manager.order.view.GoodsCategoryView
import javax.inject.Inject

/**
 * 代客下单: 按关键词搜索商品加入购物车; 商品弹窗与加购同分类选商品页.
 */
class MOnLineGoodsSearchActivity : BasePresenterActivity(), GoodsCategoryView {

    @Inject
    lateinit var presenter: OrderGoodsPresenter

    /** 当前开单的客户 */
    var mCustomer: CommonMCustom? = null

    private val goods = ArrayList<MGoodsItem>()
    private lateinit var goodsAdapter: OnLineGoodsListAdapter
    /**
     * Both the IME search action and the button read from this field.
     */
    private lateinit var searchEt: EditText

    override fun injectComponent(component: PresenterComponent) {
        component.injectOnLineGoodsSearch(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_goods_search)
        // Read under the same key that start writes.
        mCustomer = intent.getSerializableExtra(MOnLineCategoryActivity.EXTRA_CUSTOMER) as? CommonMCustom
        findViewById<View>(R.id.online_search_back).setOnClickListener { onBackPressed() }
        searchEt = findViewById(R.id.online_search_et)
        searchEt.hint = "请输入商品名称/编号/条码"
        searchEt.isSingleLine = true
        searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Only the search action runs a search; other IME actions are passed on.
        searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
        findViewById<TextView>(R.id.online_search_btn).apply {
            text = "搜索"
            setOnClickListener { search() }
        }
        goodsAdapter = OnLineGoodsListAdapter(goods)
        goodsAdapter.setOnItemClickListener { _, _, position ->
            MOnLineCategoryActivity.showGoodsDialog(this, goods[position])
        }
        findViewById<RecyclerView>(R.id.online_search_goods).apply {
            layoutManager = LinearLayoutManager(this@MOnLineGoodsSearchActivity)
            adapter = goodsAdapter
        }
    }

    private fun search() {
        val keyword = searchEt.text.toString().trim()
        // Blank input sends nothing and leaves the earlier results on screen.
        if (keyword.isEmpty()) return
        LoadingDialog.show(this, "")
        // client_id is null when no customer came with the intent.
        presenter.loadCartGoods(this, hashMapOf("search_content" to keyword, "client_id" to mCustomer?.client_id))
    }

    override fun onGoodsLoaded(data: MGoodsResult.MGoodsData?) {
        LoadingDialog.dismiss()
        // Each answer replaces the list; results are not paged.
        goods.clear()
        data?.listsData?.let { goods.addAll(it) }
        goodsAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.online_search_empty).apply {
            text = "没有找到相关商品"
            // The empty label shows only when a search found nothing.
            visibility = if (goods.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onGoodsError(obj: Any?) {
        // A failed search only closes the dialog; the list keeps its earlier results.
        LoadingDialog.dismiss()
    }

    /**
     * No categories are loaded on this screen, so this callback has nothing to do.
     */
    override fun onCategoryError(obj: Any?) {}

    /** Back to the cart: the goods added here synced into it, the cache emptied, the cart shown. */
    override fun onBackPressed() {
        // super.onBackPressed is not called; leaving this screen is left to OrderActionHelper.
        OrderActionHelper.showConfirmDialog(true, this)
    }

    override fun onSuccess(method: Int, `object`: Any?) {}

    override fun onFailure(method: Int, error: Any?) {}

    companion object {
        /**
         * Puts the customer under MOnLineCategoryActivity.EXTRA_CUSTOMER, which onCreate reads
         * back.
         */
        fun start(activity: Activity, customer: CommonMCustom) {
            activity.startActivity(
                Intent(activity, MOnLineGoodsSearchActivity::class.java)
                    .putExtra(MOnLineCategoryActivity.EXTRA_CUSTOMER, customer)
            )
        }
    }
}
