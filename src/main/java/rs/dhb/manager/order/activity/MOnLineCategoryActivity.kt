/*
 * Lets staff pick goods for a customer's order by category, with categories on one list and goods
 * on another. onCreate wires both lists to the backing lists `categories` and `goods` and asks the
 * presenter for categories. onCategoryLoaded fills the top level and selects the first entry.
 * selectCategory inserts that category's children after it and requests its goods through
 * loadGoods; the answer arrives in onGoodsLoaded. A tapped goods row goes through showGoodsDialog,
 * whose confirmed option is sent by addToCart. The companion's start and showGoodsDialog are also
 * used by MOnLineGoodsSearchActivity.
 */
package rs.dhb.manager.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rs.push.R
import com.rs.dhb.base.callback.CodedCallback
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.daggerbase.BasePresenterActivity
import com.rs.dhb.daggerbase.PresenterComponent
import com.rs.dhb.goods.model.AbsGoodsOptionModel
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.Utils.GoodsCartManager
import rs.dhb.manager.Utils.GoodsOptionDialogHelper
import rs.dhb.manager.Utils.OrderModifyCache
import rs.dhb.manager.goods.model.MGoodsItem
import rs.dhb.manager.goods.model.MGoodsRequest
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.goods.module.AddCartResult
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.helper.OrderActionHelper
import rs.dhb.manager.order.presenter.OrderGoodsPresenter
import rs.dhb.manager.order.view.GoodsCategoryView
import javax.inject.Inject

/**
 * 代客下单: 按分类选商品加入购物车.
 * Categories on the left (top level, then the picked category's children), goods of the picked
 * category on the right. Tapping a goods item opens its option/price dialog; what is confirmed
 * goes into the customer's cart.
 */
class MOnLineCategoryActivity : BasePresenterActivity(), GoodsCategoryView {

    @Inject
    lateinit var presenter: OrderGoodsPresenter

    /** 当前开单的客户 */
    var mCustomer: CommonMCustom? = null

    /**
     * Keeps the whole category response so selectCategory can look up a category's children in
     * second_category by its id.
     */
    private var categoryData: CategoryResult.CategoryData? = null
    /**
     * Backing list of categoryAdapter: a flat mix of top-level items and the children inserted
     * after them, so every change needs notifyDataSetChanged.
     */
    private val categories = ArrayList<CategoryResult.CategoryItem>()
    private val goods = ArrayList<MGoodsItem>()
    private var selectedCategoryId: String? = null
    private lateinit var categoryAdapter: BaseQuickAdapter<CategoryResult.CategoryItem, BaseViewHolder>
    private lateinit var goodsAdapter: OnLineGoodsListAdapter

    override fun injectComponent(component: PresenterComponent) {
        component.injectOnLineCategory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_category)
        // Without a CommonMCustom extra mCustomer stays null: the title falls back to the default
        // text, the search button does nothing and goods requests carry a null client_id.
        mCustomer = intent.getSerializableExtra(EXTRA_CUSTOMER) as? CommonMCustom
        findViewById<TextView>(R.id.online_category_title).text = mCustomer?.client_name ?: "选择商品"
        findViewById<View>(R.id.online_category_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.online_category_search).apply {
            text = "搜索"
            setOnClickListener { mCustomer?.let { MOnLineGoodsSearchActivity.start(this@MOnLineCategoryActivity, it) } }
        }

        categoryAdapter = object : BaseQuickAdapter<CategoryResult.CategoryItem, BaseViewHolder>(
            R.layout.item_m_online_category, categories
        ) {
            override fun convert(helper: BaseViewHolder, item: CategoryResult.CategoryItem) {
                val tv = helper.getView<TextView>(R.id.online_category_name)
                tv.text = item.category_name
                // Highlight is decided by comparing ids on each bind, so the notifyDataSetChanged
                // in selectCategory moves it to the new pick.
                tv.isSelected = item.category_id == selectedCategoryId
            }
        }
        // position indexes the same list the adapter shows, so the tapped item is the one passed
        // on.
        categoryAdapter.setOnItemClickListener { _, _, position -> selectCategory(categories[position]) }
        findViewById<RecyclerView>(R.id.online_category_list).apply {
            layoutManager = LinearLayoutManager(this@MOnLineCategoryActivity)
            adapter = categoryAdapter
        }

        goodsAdapter = OnLineGoodsListAdapter(goods)
        // `this` here is the activity, which the dialog helper needs as its context.
        goodsAdapter.setOnItemClickListener { _, _, position -> showGoodsDialog(this, goods[position]) }
        findViewById<RecyclerView>(R.id.online_category_goods).apply {
            layoutManager = LinearLayoutManager(this@MOnLineCategoryActivity)
            adapter = goodsAdapter
        }
        // Only the request is made here; the categories arrive later in onCategoryLoaded.
        presenter.loadCategories(this)
    }

    override fun onCategoryLoaded(data: CategoryResult.CategoryData?) {
        LoadingDialog.dismiss()
        categoryData = data
        categories.clear()
        data?.first_category?.let { categories.addAll(it) }
        categoryAdapter.notifyDataSetChanged()
        // Selecting the first entry loads its goods at once, so the goods list is filled on entry;
        // an empty response leaves both lists empty and requests no goods.
        categories.firstOrNull()?.let { selectCategory(it) }
    }

    override fun onCategoryError(obj: Any?) {
        // A failed load only closes the dialog; both lists keep what they showed before.
        LoadingDialog.dismiss()
    }

    /**
     * 选中分类: 有下级分类时把下级列在它后面, 然后加载它的商品
     */
    private fun selectCategory(item: CategoryResult.CategoryItem) {
        // Set before notifyDataSetChanged so the rebinding highlights this item.
        selectedCategoryId = item.category_id
        val children = categoryData?.second_category?.get(item.category_id)
        // Children are inserted only when none of them is already listed, so picking a parent
        // twice adds nothing. For example, [A, B] where A has [A1, A2] becomes [A, A1, A2, B] on
        // the first pick of A and stays that way on the second. Children are never removed when
        // another category is picked.
        if (!children.isNullOrEmpty() && categories.none { children.contains(it) }) {
            // item always comes from `categories` here, so its index is found and the children go
            // right after it.
            val index = categories.indexOf(item)
            categories.addAll(index + 1, children)
        }
        categoryAdapter.notifyDataSetChanged()
        // The goods request carries only the category id; loadGoods adds the customer.
        loadGoods(hashMapOf("category_id" to item.category_id))
    }

    private fun loadGoods(params: HashMap<String, Any?>) {
        LoadingDialog.show(this, "")
        // Writes into the caller's map, so every goods request from this screen carries the
        // customer's client_id.
        params["client_id"] = mCustomer?.client_id
        presenter.loadCartGoods(this, params)
    }

    override fun onGoodsLoaded(data: MGoodsResult.MGoodsData?) {
        LoadingDialog.dismiss()
        // Each answer replaces the whole goods list; there is no paging here.
        goods.clear()
        data?.listsData?.let { goods.addAll(it) }
        goodsAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.online_category_empty).apply {
            text = "暂无商品"
            // The empty label shows only when the answer had no goods.
            visibility = if (goods.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onGoodsError(obj: Any?) {
        LoadingDialog.dismiss()
    }

    /** Back to the cart: the goods added here synced into it, the cache emptied, the cart shown. */
    override fun onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to
        // OrderActionHelper.
        OrderActionHelper.showConfirmDialog(true, this)
    }

    override fun onSuccess(method: Int, `object`: Any?) {}

    override fun onFailure(method: Int, error: Any?) {}

    companion object {
        const val EXTRA_CUSTOMER = "customer"

        /**
         * The customer goes in under EXTRA_CUSTOMER and is read back in onCreate through
         * getSerializableExtra.
         */
        fun start(activity: Activity, customer: CommonMCustom) {
            activity.startActivity(Intent(activity, MOnLineCategoryActivity::class.java).putExtra(EXTRA_CUSTOMER, customer))
        }

        /**
         * 商品的规格/价格弹窗; 确认后加入购物车(多规格弹窗自己加购)
         */
        internal fun showGoodsDialog(activity: Activity, item: MGoodsItem) {
            // A new helper is built for each tap. Its confirm callback acts only when the payload
            // is an AbsGoodsOptionModel; any other payload is ignored.
            GoodsOptionDialogHelper(activity).apply {
                setOnConfirmListener(CodedCallback { _, data ->
                    if (data is AbsGoodsOptionModel) addToCart(activity, data)
                })
                showGoodsDialog(item)
            }
        }

        /**
         * Sends the one confirmed option as a single-item request. Both callbacks close the
         * loading dialog, and only onAddReturned reports success to the user.
         */
        private fun addToCart(activity: Activity, option: AbsGoodsOptionModel) {
            val request = MGoodsRequest()
            request.context = activity
            request.isShowLoading = true
            // isCartAdd is false on this request.
            request.isCartAdd = false
            request.goodsItems = arrayListOf(option)
            request.listener = object : OrderModifyCache.ModifyCallback {
                override fun onAddReturned(addRet: AddCartResult) {
                    LoadingDialog.dismiss()
                    ToastUtils.showToast(activity, "已加入购物车")
                }

                override fun onObjectResult(obj: Any?) {
                    LoadingDialog.dismiss()
                }
            }
            // A new GoodsCartManager is made for each add.
            GoodsCartManager().addToCart(request)
        }
    }
}

/**
 * 代客下单的商品列表: 图片、名称、编号、价格
 */
internal class OnLineGoodsListAdapter(data: List<MGoodsItem>) :
    BaseQuickAdapter<MGoodsItem, BaseViewHolder>(R.layout.item_m_online_goods, data) {

    override fun convert(helper: BaseViewHolder, item: MGoodsItem) {
        // Null goods_num or whole_price is shown as empty after its prefix, for example "编号: " or
        // "¥".
        helper.getView<SimpleDraweeView>(R.id.online_goods_img).setImageURI(item.goods_picture)
        helper.setText(R.id.online_goods_name, item.goods_name)
        helper.setText(R.id.online_goods_num, "编号: " + (item.goods_num ?: ""))
        helper.setText(R.id.online_goods_price, "¥" + (item.whole_price ?: ""))
    }
}
