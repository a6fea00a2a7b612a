package rs.dhb.manager.business.inboundOrder.model

import android.os.Parcelable
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import data.dhb.db.InboundGoodsOption
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import unnamed.InboundGoodsSku

@Parcelize
data class MultiSkuDialogConfig(
    var item: InboundGoodsModel,
    var sku: InboundGoodsSku,
    var filterModel: InboundGoodsFiltersModel? = null,
    var mOption: List<InboundGoodsOption>
) :
    Parcelable, Serializable {
}
