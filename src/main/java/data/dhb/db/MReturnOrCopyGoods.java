/*
 * Saves a goods list string under a unique uuid in a Sugar ORM table, and lets the same pair
 * travel between Android components as a Parcelable.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

public class MReturnOrCopyGoods extends SugarRecord implements Parcelable {

    @Column(name = "uuid", unique = true)
    private String uuid;
    @Column(name = "goods_list")
    private String goodsList;

    public String getGoodsList() {
        return goodsList;
    }

    public String getUuid() {
        return uuid;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes uuid, then goodsList; the Parcel constructor must read them in that same order.
        dest.writeString(this.uuid);
        dest.writeString(this.goodsList);
    }

    /**
     * Declared explicitly because the Parcel constructor removes the implicit no-argument one,
     * which the ORM needs.
     */
    public MReturnOrCopyGoods() {
    }

    protected MReturnOrCopyGoods(Parcel in) {
        this.uuid = in.readString();
        this.goodsList = in.readString();
    }

    /**
     * The platform uses this static creator to rebuild instances from a Parcel.
     */
    public static final Creator<MReturnOrCopyGoods> CREATOR = new Creator<MReturnOrCopyGoods>() {
        @Override
        public MReturnOrCopyGoods createFromParcel(Parcel source) {
            return new MReturnOrCopyGoods(source);
        }

        @Override
        public MReturnOrCopyGoods[] newArray(int size) {
            return new MReturnOrCopyGoods[size];
        }
    };
}
