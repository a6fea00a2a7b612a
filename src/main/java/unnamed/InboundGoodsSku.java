package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.rs.dhb.tools.okhttp.response.SecondOption;

import java.util.List;

/**
 * Reply of the warehouse's goods SKU request (StockGoods/sku), kept with the multi-SKU inbound
 * dialog's settings: the goods' options, one row each in the dialog. The options are not written
 * to a Parcel (the dialog is handed its settings directly).
 */
public class InboundGoodsSku implements Parcelable {

    private List<SecondOption> options;

    public List<SecondOption> getOptions() {
        return options;
    }

    public void setOptions(List<SecondOption> options) {
        this.options = options;
    }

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
