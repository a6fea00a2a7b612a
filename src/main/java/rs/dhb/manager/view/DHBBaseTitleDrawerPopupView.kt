/*
 * A right-side filter drawer whose content sits under an optional title bar. initPopupView looks
 * up the bar and container views, wires the back button to dismiss, shows or hides the bar from
 * getTitle(), and inflates the subclass layout from getLayoutResId() into baseContentLL. onCreate
 * then calls onInitViews, so subclasses set up their inflated views only once that content exists.
 * The back key is routed through handleDismiss, and parentViewLL plus a dimension margin are
 * returned to the parent drawer as its content panel settings.
 */
package rs.dhb.manager.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.bhjkyy.com.R
import rs.dhb.manager.goods.model.CommonKeyValueItem

/**
 * 专用于右侧列表筛选的通用的带标题样式的view
 */
abstract class DHBBaseTitleDrawerPopupView(context: Context) : DHBDrawerPopupView(context) {

    private lateinit var tv_back: TextView
    private lateinit var tv_title: TextView
    private lateinit var tv_right: TextView
    private lateinit var rl_title: RelativeLayout

    /**
     * Receives the subclass layout; it must be looked up before that layout is inflated into it.
     */
    private lateinit var baseContentLL: RelativeLayout

    private lateinit var parentViewLL: LinearLayout

    abstract fun getTitle(): String

    abstract fun getLayoutResId(): Int

    private fun onBackClicked(view: View) {
        dismiss()
    }

    private fun initViews() {
        tv_back = findViewById(R.id.tv_back)
        tv_title = findViewById(R.id.tv_title)
        tv_right = findViewById(R.id.tv_right)
        rl_title = findViewById<RelativeLayout>(R.id.rl_title)
        baseContentLL = findViewById(R.id.baseContentLL)

        parentViewLL = findViewById<LinearLayout>(R.id.parentViewLL)
    }

    override fun initPopupView() {
        super.initPopupView()
        // Runs before any field is read, because reading an unset lateinit field throws.
        initViews()
        tv_back.setOnClickListener(::onBackClicked)

        // An empty title hides the whole bar, back button included, so such a popup can only be
        // closed another way, such as the back key.
        if (!TextUtils.isEmpty(getTitle())) {
            tv_title.text = getTitle()
            rl_title.visibility = View.VISIBLE
        } else {
            rl_title.visibility = View.GONE
        }

        // Passing baseContentLL as root attaches the inflated layout to it, so its views can then
        // be found through findViewById.
        LayoutInflater.from(context).inflate(getLayoutResId(), baseContentLL)

    }

    /**
     * 返回键：子类在此收尾，返回 true 时弹窗保留
     */
    protected open fun handleDismiss(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        // With the default handleDismiss this returns false.
        return handleDismiss()
    }

    /**
     * 首次显示、内容就位后：子类在此初始化自己的视图
     */
    protected open fun onInitViews() {
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so subclass code sees its content already inflated.
        onInitViews()
    }

    override fun getRealContentViewResId(): Int {
        return R.id.parentViewLL
    }


    override fun getImplLayoutId() = R.layout.layout_common_m_base_title_drawer_view

    interface FilterConfirmListener {
        fun onConfirm(
            items: ArrayList<CommonKeyValueItem>,
            titles: ArrayList<String>
        )
    }

    interface ItemSelectListener {
        fun onItemSelected(pos: Int, item: CommonKeyValueItem?)
    }

    override fun getRealContentViewMarginLeft(): Int {
        return resources.getDimensionPixelSize(R.dimen.m_common_online_category_filter_margin_left)
    }


}
