/*
 * Stores one cart line as a Sugar ORM record built only from strings: ids, quantity, unit, prices,
 * conversion number and the flag fields. The setters are its only members, so a line is filled
 * field by field before Sugar saves it. Every number stays as text, so nothing here parses or
 * rounds a value.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * A cart line reduced to what is sent back when the cart is submitted again. Flags are "T"/"F"
 * text.
 */
public class SimpleCartItem extends SugarRecord {
    private String accountId;
    private String goodsId;
    private String optionsId;
    private String priceId;
    /**
     * The quantity, wholePrice and conversionNumber stay as text, so a value such as 1.50 keeps
     * its exact digits and a non-numeric value is stored without error.
     */
    private String number;
    private String units;
    private String wholePrice;
    private String conversionNumber;
    private String isSubmit;
    private String isSelected;
    private String isInvalid;
    private String hasStagePrice;
    private String stgPrice;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setConversionNumber(String conversionNumber) {
        this.conversionNumber = conversionNumber;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHasStagePrice(String hasStagePrice) {
        this.hasStagePrice = hasStagePrice;
    }

    public void setIsInvalid(String isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setStgPrice(String stgPrice) {
        this.stgPrice = stgPrice;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }
}
