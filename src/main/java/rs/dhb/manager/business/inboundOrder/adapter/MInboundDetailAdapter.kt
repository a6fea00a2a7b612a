/*
 * Shows one inbound order's details in a single RecyclerView list: a summary row, an order info
 * row, then one row per goods item, laid out either as a single spec or as a nested list of specs.
 * convert picks a bind method by view type. All of them read the adapter's shared data list, which
 * must hold the order's DetailInfo at index 0 (read by isPending and the summary) and two header
 * rows before the goods (assumed by displayPosition). While the order is pending, quantity edits
 * and unit changes write back into the ListDetail objects. They then refresh the edited row and
 * row 0, so bindSummary recomputes the totals from the changed data.
 */
package rs.dhb.manager.business.inboundOrder.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import span.StatusSpan
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.response.InboundDetailModel
import com.rs.dhb.utils.DrawableSpan
import data.dhb.db.InboundGoodsOption
import io.reactivex.rxjava3.disposables.Disposable
import org.jetbrains.anko.dimen
import rs.dhb.manager.Utils.DecimalFormatter
import rs.dhb.manager.Utils.ShapeTextViewFactory
import rs.dhb.manager.business.common.fragment.DHBBottomSheetFragment
import rs.dhb.manager.business.inboundOrder.fragment.MInboundGoodsSigSkuFrag
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.inboundOrder.model.InboundStatusText
import rs.dhb.manager.business.inboundOrder.utils.InboundHelpTextUtils
import rs.dhb.manager.business.inboundOrder.utils.InboundOptionSheetCallback
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils
import rs.dhb.manager.business.inboundOrder.view.DHBNumInput
import rs.dhb.manager.business.inboundOrder.view.MInboundGoodsHeader
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup
import number.NumberUtils

/**
 * 入库订单详情adapter
 * 将第一部分，第二部分，规格数据的不同类型放置到同一适配器
 */
class MInboundDetailAdapter(
        val fm: FragmentManager,
        data: List<DetailItem>? = null
) : BaseMultiItemQuickAdapter<MInboundDetailAdapter.DetailItem, BaseViewHolder>(data) {

  /**
   * Each view type constant in DetailItem is mapped to its layout here, so an item whose type is
   * not registered has no layout to inflate.
   */
  init {
    addItemType(DetailItem.PART1, R.layout.layout_inbound_detail_part1)
    addItemType(DetailItem.PART2, R.layout.layout_inbound_detail_part2)
    addItemType(DetailItem.SINGLE_SPEC, R.layout.item_inbound_detail_goods_single_spec)
    addItemType(DetailItem.MULTI_SPEC, R.layout.item_inbound_detail_goods_multi_spec)
  }

  /**
   * A null helper is skipped, but a null item is still passed on; each bind method checks or casts
   * item.data itself.
   */
  override fun convert(helper: BaseViewHolder?, item: DetailItem?) {
    if (helper == null) {
      return
    }

    when (helper.itemViewType) {
      DetailItem.PART1 -> {
        bindSummary(helper, item)
      }
      DetailItem.PART2 -> {
        bindDetailInfo(helper, item)
      }
      DetailItem.SINGLE_SPEC -> {
        bindSingleSpec(helper, item)
      }
      DetailItem.MULTI_SPEC -> {
        bindSpecList(helper, item)
      }
    }
  }

  /**
   * 多规格数据绑定
   */
  private fun bindSpecList(
          helper: BaseViewHolder,
          item: DetailItem?
  ) {
    // The cast only checks that data is a List; element types are not checked at runtime, and an
    // empty or missing list leaves the row unbound.
    val dataList = item?.data as? List<InboundDetailModel.ListDetail>
    if (dataList.isNullOrEmpty()) {
      return
    }

    // Every spec in the list belongs to the same goods, so the first one supplies the shared goods
    // header, numbered by the outer row's position.
    val headerModel = dataList[0]
    headerModel.let {
      val header = helper.getView<MInboundGoodsHeader>(R.id.mInboundGoodsHeader)
      header.bindData(Config.GoodsInfoModelWrap.fromListDetail(it), null, "${displayPosition(helper)}", MInboundGoodsHeader.Scene.GOODS_DETAIL)
    }

    val recyclerSpecs = helper.getView<RecyclerView>(R.id.recyclerSpecs)
    // A new layout manager and SpecListAdapter are created on every bind, so a recycled row never
    // keeps the spec list of the goods it showed before.
    recyclerSpecs.layoutManager = LinearLayoutManager(mContext)
    val mSpecAdapter = SpecListAdapter(dataList)
    recyclerSpecs.adapter = mSpecAdapter
    mSpecAdapter.setNewData(dataList)
  }

  /**
   * 第一部分：汇总所有商品的入库数量和金额
   */
  private fun bindSummary(
          helper: BaseViewHolder,
          item: DetailItem?
  ) {
    // PART1 rows must carry the order's DetailInfo; the totals come from the goods rows, not from
    // this object.
    val tempItem = item?.data as InboundDetailModel.DetailInfo
    var specTotalNum = 0.0 // 总规格数量
    var specTotalMoney = 0.0 // 总规格金额
    // Every goods row is walked on each bind: quantity adds unitNumber and money adds unitNumber ×
    // unitPrice per spec. For example, a single spec of 2 at 3.5 plus two specs of 1 at 10 and 4
    // at 0.5 give 7 units and 19 in money.
    data.forEach {
      if (it.itemType == DetailItem.SINGLE_SPEC) {
        val detail = it.data as? InboundDetailModel.ListDetail
        specTotalNum = NumberUtils.addDouble(detail?.unitNumber(), "$specTotalNum")
        specTotalMoney = NumberUtils.addDouble("${NumberUtils.multiply(detail?.unitNumber(), detail?.unitPrice())}", "$specTotalMoney")
      } else if (it.itemType == DetailItem.MULTI_SPEC) {
        ((it.data as? List<InboundDetailModel.ListDetail>)?.forEach {
          specTotalNum = NumberUtils.addDouble(it.unitNumber(), "$specTotalNum")
          specTotalMoney = NumberUtils.addDouble("${NumberUtils.multiply(it.unitNumber(), it.unitPrice())}", "$specTotalMoney")
        })
      }
    }
    helper.setText(R.id.tvWarehouse, "入库仓库：${tempItem.stock_name}")
    helper.setText(R.id.tvGoodsTypeNum, "${tempItem.goodsTypeCount}")
    helper.setText(R.id.tvInboundNum, NumberUtils.formatNumber(specTotalNum, DecimalFormatter.getQuantitativeAccuracy(), true))

    // setGone with true makes the total-cost row visible; it is filled only with basic permission
    // and when the inbound type is not "运营入库".
    if (InboundOrderUtils.hasBasicPermission() && tempItem.type_name != "运营入库") {
      helper.setGone(R.id.llInboundTotalCost, true)
      helper.setText(R.id.tvInboundMoney, NumberUtils.formatNumber(specTotalMoney, DecimalFormatter.getOrderAccuracy(), true))
    }
  }

  /**
   * 订单详情数据部分绑定
   */
  private fun bindDetailInfo(
          helper: BaseViewHolder,
          item: DetailItem?
  ) {

    val res = helper.itemView.resources
    val tempItem = item?.data as InboundDetailModel.DetailInfo
    // Computed once from row 0's status and used to decide whether the remark edit icon is added.
    val isPending = isPending()

    // 处理标题状态
    val tvInboundNO = helper.getView<TextView>(R.id.tvInboundNO)
    // The title is the order number, two spaces, then the status text drawn as a rounded badge by
    // StatusSpan.
    val titleBuilder = SpannableStringBuilder()
    titleBuilder.append(tempItem.warehousing_num)
    titleBuilder.append("  ")

    val inboundStatusText = InboundStatusText.statusText(tempItem.status)
    val statusStr = SpannableString(inboundStatusText)

    // 获取订单状态颜色
    val statusColors = getStatusColors(tempItem.status)
        // 根据不同状态获取不同的颜色
        val textColor: Int = statusColors.first
        // The background and border share the second color from getStatusColors, so the badge has
        // no visible separate outline.
        var bgColor = statusColors.second
        var borderColor: Int = statusColors.second

    val radius = DhbApplication.instance.dimen(R.dimen.dimen_2_dip).toFloat()
    statusStr.setSpan(
            StatusSpan(
                    textColor,
                    bgColor,
                    borderColor,
                    radius = radius
            ),
            0,
            statusStr.length,
            SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE
    )
    titleBuilder.append(statusStr)
    tvInboundNO.text = titleBuilder
    tvInboundNO.setLineSpacing(10F, 1.5F)

    // two_dash is the placeholder shown when the related bill number or supplier name is empty.
    val noTips = res.getString(R.string.two_dash)
    helper.setText(R.id.tvInboundTime, tempItem.storage_date)
    helper.setText(R.id.tvRelatedBillNO, if (tempItem.purchase_num_str.isNullOrEmpty()) noTips else tempItem.purchase_num_str)

    helper.setText(R.id.tvInboundType, tempItem.type_name)
    helper.setText(R.id.tvOperator, tempItem.staff_name)
    helper.setText(R.id.tvSupplier, if (tempItem.supplier_name.isNullOrEmpty()) noTips else tempItem.supplier_name)

    // 订单备注（订单状态为pending时可编辑）
    val originStr = tempItem.remark.toString()
    val orderRemarkStr = SpannableStringBuilder(originStr)

    // Only a pending order gets a trailing edit icon. Tapping it opens a popup whose callback
    // stores the new remark on tempItem and rebinds this row, so the text and icon are rebuilt.
    if (isPending) { // pending状态，显示编辑图标
      val drawable = ContextCompat.getDrawable(mContext, R.drawable.fare_edit)
      drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      val imageSpan = DrawableSpan(drawable!!)

      val clickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
          DHBSingleLimitInputPopup(
                  mContext,
                  "订单备注",
                  false,
                  tempItem.remark,
                  callback = { popup, inputValue ->
                    popup.dismiss()
                    tempItem.remark = inputValue
                    notifyItemChanged(helper.adapterPosition)
                  }
          ).showPopup()
        }
      }

      // The icon is placed on a separate single-space character after a gap. The image span and
      // the click span cover the same range, so tapping the icon opens the popup and the remark
      // text stays unclickable.
      orderRemarkStr.append(" ")
      val imageSpanStr = SpannableString(" ")
      imageSpanStr.setSpan(imageSpan, 0, imageSpanStr.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
      imageSpanStr.setSpan(clickSpan, 0, imageSpanStr.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
      orderRemarkStr.append(imageSpanStr)
    }

    val tvOrderRemark = helper.getView<TextView>(com.rs.bhjkyy.com.R.id.tvOrderRemark)
    tvOrderRemark.text = orderRemarkStr
    // LinkMovementMethod is needed for the ClickableSpan to get taps; the transparent highlight
    // hides the press background on the icon.
    tvOrderRemark.movementMethod = LinkMovementMethod.getInstance()
    tvOrderRemark.highlightColor = Color.TRANSPARENT
    tvOrderRemark.setLineSpacing(0F, 1.2F)
  }

  /**
   * 单规格商品数据绑定
   */
  private fun bindSingleSpec(
          helper: BaseViewHolder,
          item: DetailItem?
  ) {
    // Rows whose data is not a ListDetail are left unbound.
    val tempInfo = item?.data as? InboundDetailModel.ListDetail ?: return

    val isPending = isPending()
    val hasStockPermission = InboundOrderUtils.hasBasicPermission()

    tempInfo.let {
      val header = helper.getView<MInboundGoodsHeader>(R.id.mInboundGoodsHeader)
      header.bindData(Config.GoodsInfoModelWrap.fromListDetail(it), null, "${displayPosition(helper)}", MInboundGoodsHeader.Scene.GOODS_DETAIL)
    }

    // 列表中的商品样式是一致的，统一处理
    bindGoodsItem(this, helper, tempInfo, isPending, hasStockPermission)
  }

  /**
   * Goods rows come after the two header rows, so adapter position 2 is shown as goods number 1
   * and position 5 as number 4.
   */
  private fun displayPosition(helper: BaseViewHolder): Int {
    // 减去第一、二部分的position, 显示位置从1开始
    return helper.adapterPosition - 2 + 1
  }

  /**
   * Returns null when there is no quantity. Without a price it shows only "入库数量: num unit".
   * Otherwise it shows "price X num unit = total": price "2.5" and num "4" give a total of 10,
   * formatted to order accuracy.
   */
  private fun buildQuantityText(price: String?, num: String?, unit: String?): CharSequence? {
    if (num == null || num.isEmpty()) {
      return null
    }
    if (price == null || price.isEmpty()) {
      // 没有价格，不算
      val spanStr = SpannableStringBuilder()
      spanStr.append("入库数量: ")
      spanStr.append(ShapeTextViewFactory.createSpannableText(num, R.dimen.dimen_34_dip, R.color.color_FF6645))
      spanStr.append(unit)
      return spanStr
    }


    val spanStr = SpannableStringBuilder()
    spanStr.append(ShapeTextViewFactory.createSpannableText(price, R.dimen.dimen_34_dip, R.color.color_333333))
    spanStr.append(ShapeTextViewFactory.createSpannableText(" X ", R.dimen.dimen_24_dip, R.color.color_999999))
    spanStr.append(ShapeTextViewFactory.createSpannableText(num, R.dimen.dimen_34_dip, R.color.color_333333))
    spanStr.append(ShapeTextViewFactory.createSpannableText(unit, R.dimen.dimen_24_dip))
    spanStr.append(ShapeTextViewFactory.createSpannableText(" = ", R.dimen.dimen_24_dip, R.color.color_999999))

    // 计算数量金额
    val moneyStr =
            NumberUtils.formatNumber(NumberUtils.multiply(price, num), DecimalFormatter.getOrderAccuracy(), true)
    spanStr.append(ShapeTextViewFactory.createSpannableText(moneyStr, R.dimen.dimen_36_dip, R.color.color_FF6645))
    return spanStr
  }

  /**
   * 获取状态颜色
   * @param status 'throughed','cancelled' 已入库，已取消，其他状态使用默认颜色
   * @param statusName 状态文本
   * @return 文本颜色、背景颜色
   */
  private fun getStatusColors(status: String?, statusName: String? = null): Pair<Int, Int> {
    // "throughed" gets green, "cancelled" gets grey, and any other status, including null, gets
    // the default orange-red; the pair is (text color, background color).
    val resources = mContext.resources
    return when (status) {
      "throughed" -> {
        val text2 = resources.getColor(R.color.color_47B203)
        val bg2 = resources.getColor(R.color.color_E6F8DB)
        Pair(text2,bg2)
      }
      "cancelled" -> {
        val text3 = resources.getColor(R.color.color_999999)
        val bg3 = resources.getColor(R.color.color_cart_item)
        Pair(text3,bg3)
      }
      else -> {
        val text1 = resources.getColor(R.color.color_FF6645)
        val bg1 = resources.getColor(R.color.color_FFE7E2)
        Pair(text1,bg1)
      }
    }
  }


  /**
   * 入库前pending状态才显示编辑信息
   */
  private fun isPending(): Boolean {
    // Reads the status from row 0, so the data list must be non-empty with the DetailInfo first;
    // any status other than "pending" counts as read-only.
    return (data[0].data as? InboundDetailModel.DetailInfo)?.status == "pending"
  }

  /**
   * 处理规格列表数据
   */
  inner class SpecListAdapter(data: List<InboundDetailModel.ListDetail>?) :
          BaseQuickAdapter<InboundDetailModel.ListDetail, BaseViewHolder>(
                  R.layout.item_inbound_goods_multi_spec,
                  data
          ) {

    /**
     * Inner so it can reuse the outer isPending and bindGoodsItem for each spec. The divider stays
     * visible on every row except the last: with three specs, positions 0 and 1 show it and
     * position 2 hides it.
     */
    override fun convert(helper: BaseViewHolder, item: InboundDetailModel.ListDetail?) {
      if (item == null) {
        return
      }
      val isPending = isPending()
      val hasStockPermission = InboundOrderUtils.hasBasicPermission()

      helper.setText(R.id.tvGoodsSpec, item.options_name)

      // 重复数据绑定
      bindGoodsItem(this, helper, item, isPending, hasStockPermission)
      // 分割线
      helper.setGone(R.id.viewDivider, helper.adapterPosition < data.size - 1) // 最后一条不显示
    }
  }

  /**
   * 商品规格和普通商品数据绑定
   */
  private fun bindGoodsItem(
          adapter: BaseQuickAdapter<*, BaseViewHolder>,
          helper: BaseViewHolder,
          item: InboundDetailModel.ListDetail,
          isPending: Boolean,
          hasBasicPermission: Boolean
  ) {

    // 采购单单价
    val tvGoodsPrice = helper.getView<TextView?>(R.id.tvGoodsPrice)
    tvGoodsPrice?.let {
      // Unit price is shown only while pending with basic permission; INVISIBLE keeps its space so
      // the row layout does not shift.
      it.visibility = if (isPending && hasBasicPermission) View.VISIBLE else View.INVISIBLE
      if (it.visibility == View.VISIBLE) {
        val priceWithUnit = SpannableStringBuilder()
        // The integer part is drawn large and the fraction small. "12.50" becomes "12" plus ".50",
        // while "12" gets no fractional part.
        val priceTemp = item.unitPrice().split(".")
        val unitStr = item.warehousing_list_units_name
        priceWithUnit.append(ShapeTextViewFactory.createSpannableText(priceTemp[0], R.dimen.dimen_38_dip, R.color.color_FF6645))
        priceWithUnit.append(ShapeTextViewFactory.createSpannableText(if (priceTemp.size >= 2 && priceTemp[1].isNotEmpty()) ".${priceTemp[1]}" else "", R.dimen.dimen_24_dip, R.color.color_FF6645))
        priceWithUnit.append(ShapeTextViewFactory.createSpannableText(" / ", R.dimen.dimen_24_dip, R.color.color_333333))
        priceWithUnit.append(ShapeTextViewFactory.createSpannableText(unitStr, R.dimen.dimen_24_dip, R.color.color_333333))
        it.text = priceWithUnit
      }
    }

    // 商品数量
    val viewNumInput = helper.getView<DHBNumInput>(R.id.viewNumInput)
    viewNumInput.let { numInput ->
      numInput.visibility = if (isPending) View.VISIBLE else View.GONE
      if (numInput.visibility == View.VISIBLE) {
        // The previous subscription is stored as a tag keyed by the view's own id. Disposing it
        // first stops a recycled input from still writing values into the goods it showed before.
        val tag = numInput.getTag(numInput.id) as? Disposable
        tag?.dispose()

        // Deleted goods get a disabled input with no subscription and no click listener, so their
        // quantity cannot be changed.
        val isDelete = item.goods_is_del == true
        if (isDelete) { // set false
          numInput.setInputEnabled(false)
          numInput.setTag(numInput.id, null)
          numInput.setOnNumClickListener(null)

        } else {
          numInput.setInputEnabled(true)
          numInput.setValue(item.unitNumber().toDoubleOrNull())
          // Every value the input emits is written to this item via onNumChanged; errors go to
          // onNumError, which does nothing with them.
          val disposable = numInput.onValueChange.subscribe(
                  { num -> onNumChanged(item, adapter, helper, num) },
                  { throwable -> onNumError((throwable)) }
          )
          numInput.setTag(numInput.id, disposable)

          // Tapping the number opens the unit option sheet. The outer adapter is passed so the
          // sheet's callback can refresh the summary row as well.
          numInput.setOnNumClickListener { v ->
            showOptionSheet(item, this@MInboundDetailAdapter, adapter, helper, v)
          }
        }
      }


    }

    // 备注
    val tvRemark = helper.getView<TextView>(R.id.tvRemark)
    // The remark line is hidden when the item has no remark.
    tvRemark.visibility = if (item.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
    tvRemark.text = "备注: ${item.remark}"

    // 价格和数量情况
    val priceStr = item.unitPrice()
    val numStr = item.unitNumber()
    val unitStr = item.warehousing_list_units_name
    val tvGoodPriceNum = helper.getView<TextView>(R.id.tvGoodPriceNum)
    // The computed price × quantity line shows only when not pending and with basic permission;
    // while pending, the unit price and number input take its place.
    tvGoodPriceNum.visibility = if (!isPending && hasBasicPermission) View.VISIBLE else View.INVISIBLE
    if (tvGoodPriceNum.visibility != View.INVISIBLE) {
      tvGoodPriceNum.text = buildQuantityText(priceStr, numStr, unitStr)
    }

    // 规格换算刷新
    val tvNumTips = helper.getView<TextView>(R.id.tvNumTips)
    // The plain "number + unit" text is the fallback. Any exception during conversion, including a
    // null unit_list or rate_number, is caught and leaves this fallback shown.
    val unitTips = numStr + unitStr
    var tempStr = unitTips
    try {
      tempStr = InboundHelpTextUtils.formatUnitNumber(
              baseUnitNumber = item.toBaseUnitNumber(),
              units = item.unit_list!!.map {
                InboundHelpTextUtils.UnitRate(
                        baseUnit = it.units_name ?: "",
                        convertNumber = it.rate_number!!.toDouble()
                )
              },
              enableHighLight = true
      )
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
    tvNumTips.text = tempStr
  }

  /**
   * 数量变更
   */
  private fun onNumChanged(
          item: InboundDetailModel.ListDetail,
          adapter: BaseQuickAdapter<*, BaseViewHolder>,
          helper: BaseViewHolder,
          num: Double
  ) {
    // The quantity is stored as the Double's string, so 3 becomes "3.0". The adapter that owns the
    // row, nested or outer, refreshes it, and row 0 is refreshed so the totals include the change.
    item.warehousing_list_units_number = "$num"
    adapter.notifyItemChanged(helper.adapterPosition)
    // 订单数据更新
    notifyItemChanged(0) // 刷新总的规格数量和金额总计
  }

  private fun onNumError(throwable: Throwable) {
    // nothing
  }

  /**
   * 调整数量时的单位切换弹窗
   */
  private fun showOptionSheet(
          item: InboundDetailModel.ListDetail,
          boundObj: MInboundDetailAdapter,
          adapter: BaseQuickAdapter<*, BaseViewHolder>,
          helper: BaseViewHolder,
          view: View
  ) {
    // The sheet is built from this item's data. Its callback closes the dialog, applies the first
    // chosen option to the item, then refreshes the item's row and the summary row.
    val informationModel = Config.fromListDetail(item)

    val callback = object : InboundOptionSheetCallback {
      @SuppressLint("CheckResult")
      override fun showOptions(dialog: DHBBottomSheetFragment, options: List<InboundGoodsOption>) {
        dialog.dismiss()
        // An empty selection gives null, and that null is passed to updateInboundDetailData as is.
        val option = options.firstOrNull()
        item.updateInboundDetailData(option)
        adapter.notifyItemChanged(helper.adapterPosition)
        // 订单数据更新
        boundObj.notifyItemChanged(0) // 刷新总的规格数量和金额总计
      }
    }

    MInboundGoodsSigSkuFrag.show(
            boundObj.fm,
            informationModel,
            callback = callback
    )
  }

  /**
   * 多布局
   */
  class DetailItem(val data: Any?, private val itemType: Int = SINGLE_SPEC): MultiItemEntity {

    /**
     * The header rows use negative type values so they never collide with the goods types, and an
     * item with no type given is treated as SINGLE_SPEC.
     */
    companion object {
      const val SINGLE_SPEC = 1
      const val MULTI_SPEC = 2

      const val PART1 = -1
      const val PART2 = -2
    }

    /**
     * BaseMultiItemQuickAdapter reads this to pick the layout registered in init.
     */
    override fun getItemType() = itemType
  }
}
