package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of the warehouse's goods SKU request (StockGoods/sku), kept with the multi-SKU inbound
 * dialog's settings. The dialog works from the goods and its table options, so no field of the
 * reply is read.
 */
public class InboundGoodsSku implements Parcelable {

    public InboundGoodsSku() {
    }

    protected InboundGoodsSku(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InboundGoodsSku> CREATOR = new Creator<InboundGoodsSku>() {
        @Override
        public InboundGoodsSku createFromParcel(Parcel in) {
            return new InboundGoodsSku(in);
        }

        @Override
        public InboundGoodsSku[] newArray(int size) {
            return new InboundGoodsSku[size];
        }
    };
}
