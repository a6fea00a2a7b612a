package rs.dhb.manager.business.inboundOrder.model

import com.rs.dhb.tools.okhttp.response.ColumnFieldModel
import com.rs.dhb.tools.okhttp.response.InboundDetailModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.response.SecondOption
import data.dhb.db.InboundGoodsOption
import java.io.Serializable

/**
 * 单规格数量弹窗的配置：要编辑的商品（头部展示用）、它的规格缓存、筛选数据与业务类型
 */
class Config(
    val goods: GoodsInfoModelWrap,
    val option: InboundGoodsOption?,
    val filterModel: InboundGoodsFiltersModel? = null,
    val bizType: String? = null
) : Serializable {

    /**
     * 商品头部（MInboundGoodsHeader）展示所需的商品信息，来自商品列表或单据明细
     */
    class GoodsInfoModelWrap(
        val goods_id: String? = null,
        val goods_name: String? = null,
        val goods_picture: String? = null,
        val goods_type: String? = null,
        val columns: List<ColumnFieldModel>? = null,
        val has_options: Boolean? = null,
        val is_deleted: Boolean? = null,
        val price: String? = null,
        val unit: String? = null,
        val sale_status: String? = null,
        val status: String? = null
    ) : Serializable {
        companion object {
            fun fromListDetail(detail: InboundDetailModel.ListDetail): GoodsInfoModelWrap {
                return GoodsInfoModelWrap(
                    goods_id = detail.goods_id,
                    goods_name = detail.goods_name,
                    goods_picture = detail.goods_picture,
                    is_deleted = detail.goods_is_del,
                    price = detail.unitPrice(),
                    unit = detail.warehousing_list_units_name
                )
            }

            fun fromGoodsModel(goodsModel: InboundGoodsModel): GoodsInfoModelWrap {
                return GoodsInfoModelWrap(
                    goods_id = goodsModel.goods_id,
                    goods_name = goodsModel.goods_name,
                    goods_picture = goodsModel.goods_picture,
                    columns = goodsModel.columns,
                    has_options = goodsModel.isMulti()
                )
            }

            fun fromSecondOption(secondOption: SecondOption, option: InboundGoodsOption?): GoodsInfoModelWrap {
                return GoodsInfoModelWrap(
                    goods_id = secondOption.goods_id,
                    goods_name = option?.goods_name,
                    has_options = true,
                    unit = option?.warehousing_list_units_name,
                    price = option?.warehousing_list_units_cost_price,
                    status = secondOption.putaway
                )
            }
        }
    }

    companion object {
        fun create(
            goodsModel: InboundGoodsModel,
            filterModel: InboundGoodsFiltersModel?,
            option: InboundGoodsOption,
            bizType: String?
        ): Config = Config(GoodsInfoModelWrap.fromGoodsModel(goodsModel), option, filterModel, bizType)

        fun create(secondOption: SecondOption, option: InboundGoodsOption, bizType: String): Config =
            Config(GoodsInfoModelWrap.fromSecondOption(secondOption, option), option, null, bizType)

        /**
         * 单据明细的一行：规格缓存按明细的当前单位、数量与单价建立
         */
        fun fromListDetail(detail: InboundDetailModel.ListDetail): Config {
            val option = InboundGoodsOption(
                goods_id = detail.goods_id,
                options_id = detail.options_id,
                goods_name = detail.goods_name,
                options_name = detail.options_name,
                warehousing_list_units_number = detail.unitNumber(),
                remark = detail.remark
            ).apply {
                warehousing_list_units_name = detail.warehousing_list_units_name
                warehousing_list_units_cost_price = detail.unitPrice()
            }
            return Config(GoodsInfoModelWrap.fromListDetail(detail), option)
        }
    }
}
