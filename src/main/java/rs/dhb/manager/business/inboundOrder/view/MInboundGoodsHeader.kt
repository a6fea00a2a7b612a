/*
 * Renders the header of one goods row in an inbound order: sort number, status hint, name with a
 * sale-status badge, picture, tag chips, a nested list of column fields and a price line. bindData
 * must run first, because it sets the lateinit item and scene that bindName, bindTags, bindPrice
 * and isItemInvalid read. It stores its arguments and then fills the views in a fixed order. The
 * nested RecyclerView's layout manager and adapter are created on the first bind and reused after
 * that. A deleted item gets a placeholder name, a placeholder picture and an empty column list.
 */
package rs.dhb.manager.business.inboundOrder.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.utils.CommonUtil
import rs.dhb.manager.Utils.PermissionChecker
import rs.dhb.manager.Utils.ShapeTextViewFactory
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter
import span.RoundBackgroundSpan

class MInboundGoodsHeader @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Reading this before the first bindData throws UninitializedPropertyAccessException.
    private lateinit var item: Config.GoodsInfoModelWrap
    // When null, or when no translation matches, the name gets no sale-status badge.
    private var filterModel: InboundGoodsFiltersModel? = null
    // Only GOODS_LIST allows the price line; the other scenes hide it.
    private lateinit var scene: Scene
    private var hidePrice = false

    // attachToRoot is true, so the inflated children sit directly under this view and every later
    // findViewById here can find them.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_m_inbound_goods_header, this, true)
    }

    // Call this again for each item. Views are looked up each time and the adapter is reused, so
    // values from the previous item are replaced, not added to.
    fun bindData(
        tItem: Config.GoodsInfoModelWrap,
        filterModel: InboundGoodsFiltersModel?,
        sort: String? = null,
        scene: Scene = Scene.GOODS_LIST,
        hidePrice: Boolean = false
    ) {
        item = tItem
        this.filterModel = filterModel
        this.scene = scene
        this.hidePrice = hidePrice
        val tvSortNO = findViewById<TextView>(R.id.tvSortNO)
        tvSortNO.text = sort
        // A null or empty sort hides the number, so its old text cannot remain visible.
        tvSortNO.visibility = if (sort.isNullOrEmpty()) GONE else VISIBLE
        // The hint appears only when status is exactly "F". Any other value, null included, hides
        // it.
        findViewById<ShapeTextView>(R.id.tvStatusHint).visibility =
            if ("F" == item.status) VISIBLE else GONE
        bindName()
        val ivGoodsIcon = findViewById<SimpleDraweeView>(R.id.ivGoodsIcon)
        if (isItemInvalid()) {
            ivGoodsIcon.setActualImageResource(R.drawable.invalid)
        } else {
            ivGoodsIcon.setImageURI(Uri.parse(item.goods_picture))
        }
        ivGoodsIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        bindTags()
        val recyclerFields = findViewById<RecyclerView>(R.id.recyclerFields)
        // The manager is set only when absent, so rebinding a recycled header keeps the existing
        // one.
        if (recyclerFields.layoutManager == null) {
            recyclerFields.layoutManager = LinearLayoutManager(recyclerFields.context)
        }
        val adapter: NestedColumnsAdapter
        if (recyclerFields.adapter == null) {
            adapter = NestedColumnsAdapter()
            adapter.setTextSizeRes(R.dimen.dimen_24_dip)
            recyclerFields.adapter = adapter
        } else {
            // An adapter set elsewhere on this list must be a NestedColumnsAdapter, or this cast
            // throws ClassCastException.
            adapter = recyclerFields.adapter as NestedColumnsAdapter
        }
        val columns = item.columns
            ?.filter {
                // 规格名称和规格数量只在 has_options 为 true 时展示，标签和采购价不展示
                when (it.getKey()) {
                    "options_name", "price_count" -> item.has_options == true
                    "goods_tags", "purchase_price" -> false
                    else -> true
                }
            }
            ?.map { columnFieldModel ->
                columnFieldModel.also {
                    // The count is rewritten through the spec_count string only when it is
                    // non-empty, not "0" and still a plain number; other values are left as they
                    // are, so a rebind does not format it again. The change is made
                    // on the column object itself, not on a copy.
                    if (columnFieldModel.getKey() == "price_count") {
                        if (!columnFieldModel.getValue().isNullOrEmpty()) {
                            if (columnFieldModel.getValue() != "0" &&
                                columnFieldModel.getValue()?.toBigDecimalOrNull() != null
                            ) {
                                it.setValue(
                                    recyclerFields.context.getString(
                                        R.string.spec_count,
                                        it.getValue()
                                    )
                                )
                            }
                        }
                    }
                }
            }
            ?.toMutableList()
        // For a deleted item or null columns the adapter gets null, which clears rows left from an
        // earlier bind. toList hands over a copy of the filtered list.
        adapter.setNewData(if (!isItemInvalid() && columns != null) columns.toList() else null)
        // Price is bound last because it reads hidePrice and scene, which were set at the top of
        // this method.
        bindPrice()
    }

    // A deleted item shows a fixed text in grey. Otherwise the name is an optional status badge, a
    // space, and then goods_name.
    private fun bindName() {
        val tvGoodsName = findViewById<TextView>(R.id.tvGoodsName)
        if (isItemInvalid()) {
            val invalidText = SpannableString("已删除商品")
            invalidText.setSpan(
                ForegroundColorSpan(tvGoodsName.resources.getColor(R.color.color_999999)),
                0,
                invalidText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvGoodsName.text = invalidText
        } else {
            val sb = SpannableStringBuilder()
            if (!item.sale_status.isNullOrEmpty()) {
                val status =
                    filterModel?.getTranslation()?.firstOrNull { it.getValueUp() == item.sale_status }
                if (status != null) {
                    val color = resolveStatusColor(status)
                    // resolveStatusColor returns 0 for a normal or unknown status. That skips the
                    // badge, so the name appears without a leading space.
                    if (color != 0) {
                        val statusText = SpannableString(status.getText())
                        val textRadius = tvGoodsName.resources.getDimension(R.dimen.dimen_24_dip)
                        val backgroundRadius = tvGoodsName.resources.getDimension(R.dimen.dimen_8_dip)
                        val centerRadius = 0f
                        val float = tvGoodsName.resources.getDimension(R.dimen.dimen_6_dip)
                        val innerPadding = tvGoodsName.resources.getDimension(R.dimen.dimen_4_dip)
                        val textColor = Color.WHITE
                        val backgroundColor =
                            tvGoodsName.resources.getColor(color)
                        // The rounded background covers the whole status text, with white text on
                        // the status colour.
                        statusText.setSpan(
                            RoundBackgroundSpan(
                                textColor,
                                0,
                                backgroundColor,
                                textRadius,
                                backgroundRadius,
                                centerRadius,
                                float,
                                innerPadding,
                                centerRadius
                            ),
                            0,
                            statusText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        sb.append(statusText)
                            .append(" ")
                    }
                }
            }
            sb.append(item.goods_name)
            tvGoodsName.text = sb
        }
    }

    // Tag names come from goods_type. The chips appear only when that list is non-empty and
    // item.columns, which here is not filtered, has a goods_tags column with a non-empty value.
    // bindData leaves that column out of the adapter list, so it shows only here.
    private fun bindTags() {
        val tagsTV = findViewById<TextView>(R.id.tvGoodsTags)
        val tags =
            CommonUtil.getTagNames(null, item.goods_type, null)?.map { it.getTags_name() }
        tagsTV.visibility =
            if (!tags.isNullOrEmpty() && item.columns?.any { it.getKey() == "goods_tags" && !it.getValue().isNullOrEmpty() } == true) {
                VISIBLE
            } else {
                GONE
            }
        if (tagsTV.visibility == VISIBLE) {
            val sp = SpannableStringBuilder()
            // Visibility is VISIBLE only when tags is non-null and non-empty, so the !! cannot
            // fail on this path.
            tags!!.forEach { t ->
                val span = SpannableString(t)
                val textRadius = tagsTV.resources.getDimension(R.dimen.dimen_24_dip)
                val backgroundRadius = tagsTV.resources.getDimension(R.dimen.dimen_8_dip)
                val centerRadius = 0f
                val float = tagsTV.resources.getDimension(R.dimen.dimen_6_dip)
                val innerPadding = tagsTV.resources.getDimension(R.dimen.dimen_4_dip)
                val textColor = tagsTV.resources.getColor(R.color.color_FF6645)
                val backgroundColor =
                    tagsTV.resources.getColor(R.color.color_FFE1D3)
                // Each tag gets its own rounded chip, orange text on a pale background, followed
                // by a space.
                span.setSpan(
                    RoundBackgroundSpan(
                        textColor,
                        0,
                        backgroundColor,
                        textRadius,
                        backgroundRadius,
                        centerRadius,
                        float,
                        innerPadding,
                        centerRadius
                    ),
                    0,
                    t.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sp.append(span)
                    .append(" ")
            }
            tagsTV.text = sp
        }
    }

    private fun bindPrice() {
        // If the layout has no price view, nothing happens.
        findViewById<TextView>(R.id.tvGoodsPriceHeader)?.let { tv ->
            tv.visibility = if (
                !hidePrice &&
                scene == Scene.GOODS_LIST &&
                canShowCostPrice() &&
                item.price?.toBigDecimalOrNull() != null
            ) VISIBLE else GONE
            if (tv.visibility == VISIBLE) {
                val sp = SpannableStringBuilder()
                // Trailing zeros are dropped before splitting. "12.50" becomes 12.5, giving ["12",
                // "5"]. "100.00" becomes 1E+2, toPlainString gives "100", and the split gives
                // ["100"].
                val price = item.price?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString()?.split(".")
                // On this path the price already parsed, so the fallback pair is not reached.
                val integer = price ?: listOf("", "")
                // From ["12", "5"] this gives ".5". From ["100"] it gives "", so a whole number
                // shows no decimal point.
                val decimal = if (integer.size >= 2 && integer[1].isNotEmpty()) {
                    ".${integer[1]}"
                } else {
                    ""
                }
                val className = item.unit
                // The integer part is drawn larger than the decimal part, both in orange. " / "
                // and the unit follow in dark grey, so "12.50" with unit "箱" reads "12.5 / 箱".
                sp.append(
                    ShapeTextViewFactory.createSpannableText(
                        integer[0], R.dimen.dimen_34_dip, R.color.color_FF6645
                    )
                ).append(
                    ShapeTextViewFactory.createSpannableText(
                        decimal, R.dimen.dimen_24_dip, R.color.color_FF6645
                    )
                ).append(
                    ShapeTextViewFactory.createSpannableText(
                        " / ", R.dimen.dimen_24_dip, R.color.color_333333
                    )
                ).append(
                    ShapeTextViewFactory.createSpannableText(
                        className, R.dimen.dimen_24_dip, R.color.color_333333
                    )
                )
                tv.text = sp
            }
        }
    }

    // Gating uses the Costprice / canCostpriceAmount permission pair.
    private fun canShowCostPrice(): Boolean {
        return PermissionChecker.hasPermission("Costprice", "canCostpriceAmount")
    }

    // The result is a colour resource ID, and 0 means "no badge", so callers must test it for 0
    // before resolving it.
    @ColorRes
    private fun resolveStatusColor(model: DHBOptionModel): Int =
        when (model.getText()) {
            "停售" -> R.color.color_B5B5B5
            "预售" -> R.color.color_6DD400
            "正常" -> 0 // 不展示
            else -> 0
        }

    // A null is_deleted counts as not deleted.
    private fun isItemInvalid(): Boolean {
        return item.is_deleted == true
    }

    // 入库单商品位置类型
    enum class Scene {
        // 商品选择列表
        GOODS_LIST,
        // 商品选择弹窗
        GOODS_DIALOG,
        // 商品编辑确认项
        GOODS_CONFIRM,
        // 商品详情
        GOODS_DETAIL
    }
}
