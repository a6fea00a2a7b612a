/*
 * Bundles an inbound goods item, one of its SKUs, optional filters and a mutable option list. The
 * bundle can be passed as a Parcel or through Java serialization.
 */
package rs.dhb.manager.business.inboundOrder.model

import android.os.Parcel
import android.os.Parcelable
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import data.dhb.db.InboundGoodsOption
import java.io.Serializable
import unnamed.InboundGoodsSku

data class MultiSkuDialogConfig(
    var item: InboundGoodsModel,
    var sku: InboundGoodsSku,
    var filterModel: InboundGoodsFiltersModel? = null,
    var mOption: MutableList<InboundGoodsOption>
) :
    Parcelable, Serializable {
    // Parcelable members written by hand: the Maven build has no Parcelize compiler plugin.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(MultiSkuDialogConfig::class.java.classLoader) as InboundGoodsModel,
        parcel.readValue(MultiSkuDialogConfig::class.java.classLoader) as InboundGoodsSku,
        parcel.readValue(MultiSkuDialogConfig::class.java.classLoader) as InboundGoodsFiltersModel?,
        parcel.readValue(MultiSkuDialogConfig::class.java.classLoader) as MutableList<InboundGoodsOption>
    )

    /**
     * Writes the values in the same order that the Parcel constructor reads them back, so changing
     * only one side mixes up the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(item)
        parcel.writeValue(sku)
        parcel.writeValue(filterModel)
        // When a list is written with writeValue, every element must itself be a type that
        // Parcel.writeValue accepts, or writing fails.
        parcel.writeValue(mOption)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MultiSkuDialogConfig> {
        override fun createFromParcel(parcel: Parcel): MultiSkuDialogConfig = MultiSkuDialogConfig(parcel)

        /**
         * Returns an array of the given size that is filled with nulls.
         */
        override fun newArray(size: Int): Array<MultiSkuDialogConfig?> = arrayOfNulls(size)
    }
}
