/*
 * Builds a bottom popup over one NOptions. onCreate fills the labels and the two inputs from the
 * option, the optional purchase record and the sale-price limit. confirm validates the input,
 * writes the result into the option and then calls the listener. The option, record and limit are
 * read when the popup is created, but confirm reads mSalePriceLimitItem again at click time. The
 * protected getters let a subclass change the title, price, unit and limit text without touching
 * onCreate.
 */
package rs.dhb.manager.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.rs.push.R;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.okhttp.response.LastPurchaseRecordResp;
import com.rs.dhb.tools.okhttp.response.SalePriceLimitItem;

import number.NumberUtils;
import prefs.ToastUtils;
import util.StringUtils;
import rs.dhb.manager.Utils.SalePriceLimitHelper;

/**
 * 代客下单改价: 修改一个规格在当前单位下的价格与数量.
 * Shows the current price, the customer's last purchase and the lowest sale price allowed; the
 * edited price is written to the option (for its units, and as isUpdatePrice) before the listener
 * hears of it.
 */
public class MOnLineGoodsMulteUpdatePriceDialog extends BottomPopupView {

    /**
     * The listener gets the same option object the dialog was built with, already holding the new
     * price and number.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(NOptions option);
    }

    protected final NOptions option;
    protected final NOptionsResult.FirstOption firstOption;
    protected final LastPurchaseRecordResp purchaseRecord;
    /** 该规格的最低销售价, null 时不限 */
    public SalePriceLimitItem mSalePriceLimitItem;
    /**
     * May stay null; confirm then just writes the option and dismisses.
     */
    protected OnConfirmClickListener confirmClickListener;

    /**
     * Set in onCreate, which must run before confirm reads them.
     */
    protected EditText priceEt;
    protected EditText numberEt;

    public MOnLineGoodsMulteUpdatePriceDialog(@NonNull Context context, NOptions option,
                                              NOptionsResult.FirstOption firstOption) {
        // No purchase record is passed, so the last-purchase line is hidden.
        this(context, option, firstOption, null);
    }

    public MOnLineGoodsMulteUpdatePriceDialog(@NonNull Context context, NOptions option,
                                              NOptionsResult.FirstOption firstOption,
                                              LastPurchaseRecordResp purchaseRecord) {
        super(context);
        this.option = option;
        this.firstOption = firstOption;
        this.purchaseRecord = purchaseRecord;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    public void setMSalePriceLimitItem(SalePriceLimitItem item) {
        this.mSalePriceLimitItem = item;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_m_online_update_price;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView nameTv = findViewById(R.id.update_price_name);
        TextView priceInfoTv = findViewById(R.id.update_price_info);
        TextView recordTv = findViewById(R.id.update_price_record);
        TextView limitTv = findViewById(R.id.update_price_limit);
        priceEt = findViewById(R.id.update_price_et);
        numberEt = findViewById(R.id.update_price_number_et);
        TextView cancelTv = findViewById(R.id.update_price_cancel);
        TextView okTv = findViewById(R.id.update_price_ok);

        nameTv.setText(getTitleText());
        String units = getUnitName();
        // Example: price 12.5 with unit name 箱 shows 当前价格: 12.5/箱. An empty unit name drops the
        // slash.
        priceInfoTv.setText("当前价格: " + nullToEmpty(getCurrentPrice()) + (StringUtils.isEmpty(units) ? "" : "/" + units));
        // The line needs only a non-empty buy price; a missing date, unit or number prints as
        // blank.
        if (purchaseRecord != null && !StringUtils.isEmpty(purchaseRecord.getBuy_price())) {
            recordTv.setVisibility(View.VISIBLE);
            recordTv.setText("上次购买: " + nullToEmpty(purchaseRecord.getOrders_date()) + " "
                    + purchaseRecord.getBuy_price() + "/" + nullToEmpty(purchaseRecord.getBuy_units())
                    + " x " + nullToEmpty(purchaseRecord.getBuy_number()));
        } else {
            recordTv.setVisibility(View.GONE);
        }
        String limitPrice = getLimitPrice();
        if (!StringUtils.isEmpty(limitPrice)) {
            limitTv.setVisibility(View.VISIBLE);
            limitTv.setText("最低销售价: " + limitPrice);
        } else {
            limitTv.setVisibility(View.GONE);
        }

        // The keyboard offers digits and a decimal point, without a sign.
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEt.setHint("请输入价格");
        priceEt.setText(nullToEmpty(getCurrentPrice()));
        numberEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numberEt.setHint("请输入数量");
        // Starts from the option's current number. Clearing it before confirm keeps that number
        // unchanged.
        numberEt.setText(nullToEmpty(option.getNumber()));

        cancelTv.setText("取消");
        okTv.setText("确定");
        cancelTv.setOnClickListener(v -> dismiss());
        okTv.setOnClickListener(v -> confirm());
    }

    /**
     * 当前单位的最低销售价，没有限价时为 null
     */
    protected String getLimitPrice() {
        // Looked up by the option's units key.
        return SalePriceLimitHelper.INSTANCE.getLimitPrice(mSalePriceLimitItem, option.getUnits());
    }

    protected String getTitleText() {
        return option.getOptions_name();
    }

    /**
     * 当前单位下已改的价格, 未改价时为批发价
     */
    protected String getCurrentPrice() {
        String updated = option.getIsUpdatePrice();
        // Example: with isUpdatePrice empty and whole_price 20 this gives 20. After a change to
        // 18, isUpdatePrice is 18 and that value is shown.
        return StringUtils.isEmpty(updated) ? option.getWhole_price() : updated;
    }

    protected String getUnitName() {
        String units = option.getUnits();
        if ("middle_units".equals(units)) {
            return option.getMiddle_units();
        } else if ("container_units".equals(units)) {
            return option.getContainer_units();
        }
        // Any units value other than the two keys, null included, uses base_units.
        return option.getBase_units();
    }

    protected void confirm() {
        // Both inputs are trimmed, so spaces alone count as empty.
        String price = priceEt.getText().toString().trim();
        String number = numberEt.getText().toString().trim();
        if (StringUtils.isEmpty(price)) {
            ToastUtils.showToast(getContext(), "请输入价格");
            return;
        }
        // Checked against the limit for the option's units. A non-null return is the limit text
        // shown in the toast, and it stops the save.
        String violatedLimit = SalePriceLimitHelper.INSTANCE.findViolatedLimit(price, mSalePriceLimitItem, option.getUnits());
        if (violatedLimit != null) {
            ToastUtils.showToast(getContext(), "价格不能低于最低销售价" + violatedLimit);
            return;
        }
        // Written before the listener call so the listener reads the new price. A blank number
        // keeps the old one.
        applyPrice(option, price);
        if (!StringUtils.isEmpty(number)) {
            option.setNumber(number);
        }
        if (confirmClickListener != null) {
            confirmClickListener.onConfirmClick(option);
        }
        dismiss();
    }

    /**
     * 改价写入当前单位对应的价格字段
     */
    protected static void applyPrice(NOptions option, String price) {
        // Example: units container_units and price 30 set both updateContainerPrice and
        // isUpdatePrice to 30. Null or unknown units write updateBasePrice instead.
        String units = option.getUnits();
        if ("middle_units".equals(units)) {
            option.setUpdateMiddlePrice(price);
        } else if ("container_units".equals(units)) {
            option.setUpdateContainerPrice(price);
        } else {
            option.setUpdateBasePrice(price);
        }
        // isUpdatePrice always gets the price, which getCurrentPrice reads back the next time.
        option.setIsUpdatePrice(price);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
