/*
 * Stores one delivery address for a client in a Sugar ORM table, and can also be passed between
 * Android components as a Parcelable. Each text field is bound to a column, with address_id
 * unique. writeToParcel and the Parcel constructor move the same ten fields in the same order.
 * CREATOR lets the platform rebuild instances from that stream. Only address and address_detail
 * are read with a null-to-empty default.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

public class CommonAddress extends SugarRecord implements Parcelable {

    /**
     * address_id carries the unique constraint, so the table cannot hold two rows sharing one
     * address_id.
     */
    @Column(name = "address_id", unique = true)
    private String address_id;
    @Column(name = "company_id")
    private String company_id;
    @Column(name = "client_id")
    private String client_id;
    @Column(name = "consignee")
    private String consignee;
    @Column(name = "contact")
    private String contact;
    @Column(name = "phone")
    private String phone;
    @Column(name = "city_id")
    private String city_id;
    @Column(name = "address")
    private String address;
    /**
     * is_default is text, not a boolean, and its getter returns null when unset.
     */
    @Column(name = "is_default")
    private String is_default;
    @Column(name = "address_detail")
    private String address_detail;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getAddress_detail() {
        return address_detail == null ? "" : address_detail;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContact() {
        return contact;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CommonAddress(Parcel). A new field must be
        // added at the same position in both, or every later value lands in the wrong field.
        dest.writeString(this.address_id);
        dest.writeString(this.company_id);
        dest.writeString(this.client_id);
        dest.writeString(this.consignee);
        dest.writeString(this.contact);
        dest.writeString(this.phone);
        dest.writeString(this.city_id);
        dest.writeString(this.address);
        dest.writeString(this.is_default);
        dest.writeString(this.address_detail);
    }

    /**
     * Declared explicitly because the Parcel constructor removes the implicit default one, which
     * the ORM needs to build instances from rows.
     */
    public CommonAddress() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; strings written as null come
     * back as null. The SugarRecord id is not part of the stream.
     */
    protected CommonAddress(Parcel in) {
        this.address_id = in.readString();
        this.company_id = in.readString();
        this.client_id = in.readString();
        this.consignee = in.readString();
        this.contact = in.readString();
        this.phone = in.readString();
        this.city_id = in.readString();
        this.address = in.readString();
        this.is_default = in.readString();
        this.address_detail = in.readString();
    }

    /**
     * The platform looks up this static field by name to recreate CommonAddress objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<CommonAddress> CREATOR = new Parcelable.Creator<CommonAddress>() {
        @Override
        public CommonAddress createFromParcel(Parcel source) {
            return new CommonAddress(source);
        }

        @Override
        public CommonAddress[] newArray(int size) {
            return new CommonAddress[size];
        }
    };
}
