/*
 * Stores one cart combo as a Sugar ORM record keyed by account and combo id, with price and
 * quantity as doubles and kind and acount as ints. It has only setters, so a record is filled
 * field by field before it is saved.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * One combo (package) put in the cart, kept per account and combo id.
 */
public class PackageItem extends SugarRecord {
    private String accountId;
    private String comboId;
    private String packageId;
    private String packages;
    /**
     * Unlike the text fields of SimpleCartItem, price and quantity are kept as numbers.
     */
    private double packagePrice;
    private double number;
    private int kind;
    private int acount;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAcount(int acount) {
        this.acount = acount;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }
}
