/*
 * Asks the user for a goods quantity, prefilled from a SimpleEditItem, and checks it against
 * ordering rules before passing the raw text to a ConfirmListener. The constructors copy the
 * item's fields. onCreate finds the views, applies the optional title and confirm background, sets
 * window width and key handling, binds the text and input filters from the configured quantity
 * accuracy, then validates once. On confirm, the input is scaled to the order unit, and an error
 * is chosen from the minimum order, stock, purchase limit and multiple rules. The dialog then
 * either shows that error or passes the text on and dismisses. Cancel hides the keyboard and
 * dismisses.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import number.NumberUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import prefs.ToastUtils;
import util.StringUtils;

class EditTextDialog extends Dialog implements View.OnClickListener {
    /**
     * Applied only in onCreate, so setTitleText must be called before the dialog is first shown.
     */
    private String title;// 标题

    private ConfirmListener listener;// 确定监听器

    private Drawable background;// 确定按钮背景

    TextView tipsTv;
    TextView infoTv;
    private boolean saleLimit = false;
    private String info;
    private String unitName;
    private String inputNumber;
    private String baseUnit;
    private double maxStock;
    private double minOrder;
    /**
     * Quantity already counted for this goods; validateInput subtracts it from minOrder to get the
     * minimum still required.
     */
    private double goodsCount;
    /**
     * Unit conversion factor used by validateInput to scale the entered count when units differ.
     */
    private double cvsNumber;
    private String orderUnit;
    private String chosenUnit;
    private String toastMsg;
    private String is_double_sell;
    /**
     * Upper bound on the converted count. bindData also shows it as a tip when sale limiting is
     * on.
     */
    private double limitNumber;

    private Context context;

    TextView unitTv;
    EditText inputEdit;// input field
    TextView cancelTv;// cancel button
    SkinTextView confirmTv;// confirm button

    private InputMethodManager inputMethodManager;
    /**
     * Set by validateInput. Null or empty means the current input passes.
     */
    private String errorMessage;//输入值是否合格的提示信息

    public interface ConfirmListener {
        void onConfirm(String content);
    }


    /**
     * Leaves the item fields at defaults and the listener null. A valid confirm then does nothing
     * and the dialog stays open.
     */
    public EditTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextDialog(Context context, int theme, SimpleEditItem item,
                          Drawable background, ConfirmListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.background = background;
        initObject(item);
    }

    /**
     * Same as the other themed constructor, but keeps the layout's own confirm background.
     */
    public EditTextDialog(Context context, int theme, SimpleEditItem item, ConfirmListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        initObject(item);
    }


    /***
     * @category 初始化参数
     */
    private void initObject(SimpleEditItem item) {
        // Copies every needed value out of the item, so later changes to the item's fields do not
        // reach the dialog.
        saleLimit = item.isSaleLimit;
        info = item.info;
        unitName = item.unit;
        inputNumber = item.inputNumber;
        baseUnit = item.baseUnit;
        maxStock = item.maxStock;
        minOrder = item.minOrder;
        limitNumber = item.limitNumber;
        cvsNumber = item.cvsNumber;
        orderUnit = item.orderUnit;
        chosenUnit = item.chosenUnit;
        toastMsg = item.toastMsg;
        is_double_sell = item.is_double_sell;
        goodsCount = item.goodsCount;
    }


    /**
     * 初始化Dialog的宽度和返回键处理
     */
    private void initWindow(Context context) {
        this.setCanceledOnTouchOutside(false);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    return true;
                }
                return false;
            }
        });
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Five sixths of the display width, divided first in integers: a width of 1000 gives
        // 1000/6 = 166, then 166*5 = 830.
        wl.width = display.getWidth() / 6 * 5;
        getWindow().setAttributes(wl);

        // 返回事件
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses on the first back press and returns false, so the event is not
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });

    }

    /***
     * @category 初始化数据
     */
    private void bindData() {
        // The tip appears only when sale limiting is on and the limit is positive and not equal to
        // 9.9999999E07.
        if (limitNumber != 9.9999999E07 && limitNumber > 0 && saleLimit) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.xianding_e8u) + limitNumber + baseUnit);
        } else {
            tipsTv.setVisibility(View.GONE);
        }
        infoTv.setText(info);
        inputEdit.setText(inputNumber);
        unitTv.setText(com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.danwei_sxb) + unitName);

        // Accuracy defaults to 0. The systemInfo setting is read second, so it wins when both
        // sources are set. Integer.parseInt throws if the value is not numeric.
        int accuracy = 0;
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null &&
                !StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
            accuracy = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
        }
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null &&
                !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
            accuracy = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        }

        //数量只能整数
        if (accuracy == 0) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter filter = new InputFilter.LengthFilter(6);
            inputEdit.setFilters(new InputFilter[]{filter});
        } else {
            InputFilter filter = new DecimalInputFilter(accuracy);
            inputEdit.setFilters(new InputFilter[]{filter});
        }
    }

    /***
     * @category 验证数据
     */
    private String validateInput() {
        //转换成基本单位的购买数量
        String goodsInputAmountInBasicUnit = inputEdit.getText().toString();
        double buyCount = NumberUtils.toDouble(goodsInputAmountInBasicUnit);
        // Minimum still required, for example minOrder 10 minus goodsCount 4 gives 6.
        double limitCnt = minOrder - goodsCount;
        double multipleCnt = minOrder;
        errorMessage = null;

        // Converts to the order unit scale. For other order units, the count, minimum and multiple
        // are all scaled. For example, with cvsNumber 12, minOrder 2, goodsCount 0 and input 1,
        // buyCount is 12 and limitCnt is 24, so the minimum-order error is set.
        if ("base_units".equals(orderUnit)) {
            if (!"base_units".equals(chosenUnit)) {
                buyCount = buyCount * cvsNumber;
            }
        } else if ("middle_units".equals(orderUnit)) {
            if ("container_units".equals(chosenUnit)) {
                buyCount = buyCount * cvsNumber;
            }
        } else {
            buyCount = buyCount * cvsNumber;
            limitCnt = limitCnt * cvsNumber;
            multipleCnt = multipleCnt * cvsNumber;
        }

        //限制为0
        if (buyCount == 0) {
            errorMessage = com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.qingshuru_z7f);
        } else if (buyCount < limitCnt) {
            errorMessage = com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.qidingliang_nzs);
        } else if (buyCount > maxStock) {
            errorMessage = com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.kucunbuzu_qn7);
        } else if (buyCount > limitNumber) {
            errorMessage = com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.xianding_e8u) + limitNumber + baseUnit;
        } else if ("1".equals(is_double_sell) && (chosenUnit.equals(orderUnit)) && (NumberUtils.remainder(buyCount, multipleCnt) != 0.0)) {
            errorMessage = com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.goods_need_double_num, "" + multipleCnt);
        }
        //库存不足时服务器写数量的tips
        if (!StringUtils.isEmpty(toastMsg) && buyCount > maxStock) {
            errorMessage = toastMsg;
        }
        //限制倍数时，顺带的起订量为0的判断
        if (buyCount < limitCnt && !StringUtils.isEmpty(toastMsg) && buyCount <= maxStock) {
            errorMessage = null;
        }

        // Returns the text as typed, not the converted count, so the listener receives the user's
        // own units.
        return goodsInputAmountInBasicUnit;
    }


    @Override
    public void onBackPressed() {
        // Reuses the cancel path to hide the keyboard and dismiss before the default handling
        // runs.
        cancelTv.performClick();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_textViewID:
                // 取消按钮
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dismiss();
                break;
            case R.id.dialog_textViewID1:
                // 确定按钮
                String valueString = validateInput();
                // An empty field is reported to the listener as "0".
                if (StringUtils.isEmpty(valueString)) {
                    valueString = "0";
                }
                // With no error and a null listener, neither branch runs and the dialog stays
                // open.
                if (listener != null && StringUtils.isEmpty(errorMessage)) {
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    listener.onConfirm(valueString);
                    dismiss();
                } else if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(getContext(), errorMessage);
                }
                break;
            default:
                break;
        }
    }

    public void setTitleText(String content) {
        title = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edittext_dialog_layout);

        TextView textviewTitle = (TextView) findViewById(R.id.title);
        tipsTv = (TextView) findViewById(R.id.tips);
        infoTv = (TextView) findViewById(R.id.info);
        inputEdit = (EditText) findViewById(R.id.input);
        unitTv = (TextView) findViewById(R.id.unit);
        cancelTv = (TextView) findViewById(R.id.dialog_textViewID);
        confirmTv = (SkinTextView) findViewById(R.id.dialog_textViewID1);

        // Title text applies only if setTitleText was called before creation.
        if (title != null) {
            textviewTitle.setText(title);
        }

        if (background != null) {
            confirmTv.setBackgroundDrawable(background);
        }

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        initWindow(context);
        bindData();
        // Validates the prefilled value once and discards the result. Confirm validates again
        // anyway.
        validateInput();
    }
}
