/*
 * A quantity stepper: this LinearLayout inflates a minus button, a number TextView and an add
 * button, and changes the quantity by the order rules of a bound SimpleEditItem (minimum order,
 * stock, double-sell and purchase limit). bindItem stores items under a key built by getMapKey
 * from the view's tags, and the click handler looks the item up with the same key. A click does
 * nothing unless a key exists and a LoadCallback is set. Add and minus work out a new number,
 * write it through setNum, notify the listeners with the price for the chosen unit, then re-enable
 * or disable the add button. A tap on the number opens an edit dialog, calls a jump callback or
 * calls a center-click listener, depending on the mode set by setFlag.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.DismissCallback;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.MEditTextDialog;
import util.StringUtils;
import number.NumberUtils;

/**
 *  自定义的数字输入框(带有增加 或者 减少按钮)
 */

public class SingleInputView extends LinearLayout {
    /** 默认状态 */
    public static final int MODE_DEFAULT = 1;
    /** 点击输入数字 */
    public static final int MODE_EDIT = MODE_DEFAULT +1;

    /**
     * MODE_CALLBACK makes a tap on the number call jumpCallback with no dialog.
     * MODE_EDIT_NOT_CANCELABLE opens MEditTextDialog with setEditable(false). Any other value,
     * MODE_DEFAULT included, falls through to the EditTextDialog branch.
     */
    public static final int	MODE_CALLBACK									= 3;
    public static final int	MODE_EDIT_NOT_CANCELABLE	                     = 4;

    public static final double UNLIMITED_VALUE = 99999999d;// 库存和限购数量无限时的情况
    /**
     * Starts at MODE_DEFAULT, so until setFlag changes it, a tap on the number opens
     * EditTextDialog or calls centerClickListener.
     */
    private int inputMode = 1;

    ImageButton minusButton;
    ImageButton addButton;
    public TextView numberText;
    private Drawable addIcon;
    private Drawable inputBackground;
    /**
     * Keyed by the string from getMapKey; bindItem writes entries and onClick reads them. Binding
     * again under the same key replaces the earlier item.
     */
    private Map<String, SimpleEditItem> itemMap = new HashMap<String, SimpleEditItem>();

    ValueChangedListener valueChangedListener;
    ValueCallback2 valueCallback;
    JumpCallback jumpCallback;
    private String dialogTitle;
    /**
     * Only the three-argument constructor reads this before initViews applies it to rootLayout.
     * The four-argument constructor never reads it, so initViews there applies the int default 0.
     */
    private int backgroundColor;
    private boolean displayFlag = true;
    LinearLayout rootLayout;
    private LoadCallback loadCallback;
    private Dialog currentDialog;

    /**
     * Holds the keys given to setTag(int, Object) and to bindItem's sub. Each call appends, so an
     * index can appear twice, and its value then appears twice in the composite key.
     */
    private List<Integer> tagIndexes = new ArrayList<Integer>();
    private DismissCallback centerClickListener;

    public SingleInputView(Context context) {
        this(context, null);
    }

    public SingleInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Styleable i1: index 0 is the background colour (default white) and index 1 an integer
        // type (default 1).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.i1, defStyle, 0);
        // 1.获取各种自定义属性
        backgroundColor = a.getColor(0, Color.WHITE);
        int type = a.getInteger(1, 1);
        // displayFlag is true only when the type attribute is 1 or missing.
        displayFlag = type == 1;

        // 2.千万别忘了将所有TypedArray对象重利用
        a.recycle();
        // backgroundColor is read before initViews because initViews applies it, and initViews
        // must run before the other init methods because they use numberText, minusButton and
        // addButton.
        initViews(context);
        initEditBackground(context, attrs);
        initButtonImages(context, attrs);
        initInputBackground(context, attrs);
    }

    @SuppressLint("NewApi")
    public SingleInputView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
        initEditBackground(context, attrs);
        initButtonImages(context, attrs);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.input_view_layout2, this);

        minusButton = (ImageButton) findViewById(R.id.minus);
        addButton = (ImageButton) findViewById(R.id.add);

            numberText = (TextView) findViewById(R.id.mpet_e);

        rootLayout = (LinearLayout) findViewById(R.id.root);
        rootLayout.setBackgroundColor(backgroundColor);

        // The three views share one listener class, and onClick picks its branch by the clicked
        // view's id.
        minusButton.setOnClickListener(this.new ButtonClickListener());
        addButton.setOnClickListener(this.new ButtonClickListener());
        numberText.setOnClickListener(this.new ButtonClickListener());
    }

    /**
     * A minus drawable at index 0 of styleable H replaces the layout's image only when present.
     * The skin's add icon is kept in addIcon so that enableAddButton can restore it after
     * disableAddButton has swapped the image.
     */
    private void initButtonImages(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.H);
        Drawable minus = a.getDrawable(0);
        a.recycle();
        if (minus != null) {
            minusButton.setImageDrawable(minus);
        }

        addIcon = SkinManager.getInstance().getSkinDrawable(context, R.drawable.bg_add_new);
        if (addIcon != null) {
            addButton.setImageDrawable(addIcon);
        }
    }

    private void initInputBackground(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.G0);
        inputBackground = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Falls back to bg_new_input when the attribute gives no drawable.
     */
    private void initEditBackground(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.y);
        Drawable numberBg = a.getDrawable(0);
        a.recycle();
        if (numberBg == null) {
            numberBg = context.getResources().getDrawable(R.drawable.bg_new_input);
        }
        numberText.setBackgroundDrawable(numberBg);
    }

    private void disableAddButton() {
        // Shows the "none" image and disables clicks, so the add branch cannot run while the limit
        // is reached.
        addButton.setImageResource(R.drawable.addtocart_single_none);
        addButton.setEnabled(false);
    }

    private void enableAddButton() {
        if (addIcon != null) {
            addButton.setImageDrawable(addIcon);
        } else {
            addButton.setImageResource(R.drawable.bg_add_new);
        }
        addButton.setEnabled(true);
    }

    class ButtonClickListener implements OnClickListener {

        private ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {

			// Without a map key no item can be found, so the click is ignored.
			if (getMapKey() == null) {
                return;
            }
            if (loadCallback == null) {
                return;
            }
            // onLoaded runs on every handled click of any of the three views, before the number
            // changes.
            loadCallback.onLoaded();
            // The key is rebuilt on each click, so changing a tag after bindItem selects a
            // different map entry.
            final SimpleEditItem item = itemMap.get(getMapKey());
            // 输入框已有数
            double num = 0;
            // Empty or non-numeric text counts as 0.
            if (StringUtils.isNumeric(numberText.getText().toString())) {
                num = Double.parseDouble(numberText.getText().toString());
            }
            // 起订量
            double minOrder = item.minOrder;
            // A minimum order of 0 is treated as 1.
            minOrder = minOrder == 0 ? 1 : minOrder;
            // 库存
            double stock = item.maxStock;
            Dialog dialog = null;
            switch (v.getId()) {
                case R.id.add:
                    // Below the minimum order, with the chosen unit equal to the order unit and
                    // enough stock, the number jumps to minOrder (0 with minOrder 5 and stock 100
                    // gives 5). When the app config's min_order_all is "T" and the item is a
                    // multiple, it rises by 1 instead.
                    if (minOrder <= stock && num < minOrder && item.orderUnit.equals(item.chosenUnit)) {
                        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null
                                && "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all()) && item.isMultiple) {
                            num += 1;
                        } else {
                            num = minOrder;
                        }
                    } else if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)
                            && MOrderValetActivity.isOrderMode) {
                        num = NumberUtils.add(num, item.minOrder);
                    } else if (num + 1 <= stock) {
                        num = NumberUtils.add(num, 1);
                    } else if (!StringUtils.isNumeric(getNum())) {
                        num = NumberUtils.add(num, 1);
                    }

                    // String.valueOf(double) always ends in a fraction, so "5.0" becomes "5";
                    // replace removes every ".0", and the check on the last two characters limits
                    // it to whole values.
                    String result = String.valueOf(num);
                    String n2 = result.substring(result.length() - 2, result.length());
                    if (n2.equals(".0")) {
                        result = result.replace(".0", "");
                    }
                    setNum(result);
                    if (valueChangedListener != null) {
                        valueChangedListener.onValueChanged(numberText.getText().toString());
                    }
                    if (valueCallback != null) {
                        // Price by chosen unit: base_units gives dfPrice, middle_units gives
                        // middlePrice, container_units gives bigPrice, and any other unit gives
                        // null.
                        String dfPrice = null;
                        if ("base_units".equals(item.chosenUnit)) {
                            dfPrice = String.valueOf(item.dfPrice);
                        } else if ("middle_units".equals(item.chosenUnit)) {
                            dfPrice = String.valueOf(item.middlePrice);
                        } else if ("container_units".equals(item.chosenUnit)) {
                            dfPrice = String.valueOf(item.bigPrice);
                        }
                        valueCallback.onValueSelected(numberText.getText().toString(), item.zsNumber,
                                item.zsUnit, dfPrice, valueCallback.tag);
                    }
                    // Checks the newly displayed number against the purchase limit.
                    updateButtonState(item);
                    break;
                case R.id.minus:
                    /* 判断：当前数量 <= 起订量 且销售单位 == 下单单位, 则弹起 0
					 * 判断可以双倍卖 则弹起 当前数量-起订量
					 * 其他则当前数量-1
					 */
                    if (num <= minOrder && item.orderUnit.equals(item.chosenUnit)) {
                        num = 0;
                    } else if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)) {
                        num = NumberUtils.subtract(num, item.minOrder);
                    }else if(num > 1){
                        num = NumberUtils.subtract(num, 1);
                    }else if(num <= 1){
                        num = 0;
                    }
                    String resultSub = String.valueOf(num);
                    String n2Sub = resultSub.substring(resultSub.length() - 2, resultSub.length());
                    if (n2Sub.equals(".0")) {
                        resultSub = resultSub.replace(".0", "");
                    }
                    setNum(resultSub);
                    if (valueChangedListener != null) {
                        valueChangedListener.onValueChanged(numberText.getText().toString());
                    }
                    if (valueCallback != null) {
                        String dfPrice = null;
                        if ("base_units".equals(item.chosenUnit)) {
                            dfPrice = String.valueOf(item.dfPrice);
                        } else if ("middle_units".equals(item.chosenUnit)) {
                            dfPrice = String.valueOf(item.middlePrice);
                        } else if ("container_units".equals(item.chosenUnit)) {
                            dfPrice = String.valueOf(item.bigPrice);
                        }
                        valueCallback.onValueSelected(numberText.getText().toString(), item.zsNumber,
                                item.zsUnit, dfPrice, valueCallback.tag);
                    }
                    updateButtonState(item);
                    break;
                case R.id.mpet_e:
                    // The confirm callback carries valueCallback's tag, and onConfirm returns
                    // early when that tag is null. So with no ValueCallback2 set, confirming never
                    // changes the displayed number.
                    if (inputMode == MODE_EDIT) {
                        Object tag2 = valueCallback == null ? null : valueCallback.tag;
                        dialog = new MEditTextDialog(getContext(), R.style.InputDialog, item,
                                new MEditTextDialog.ConfirmCallback(tag2) {
                            @Override
                            public void onConfirm(String result, String s1, String s2, String s3, Object tag1) {
                                if (tag1 == null) {
                                    return;
                                }
                                setNum(result);
                                if (valueCallback != null) {
                                    valueCallback.onValueSelected(numberText.getText().toString(), s1,
                                            s2, s3, tag1);
                                }
                            }
                        });
                        if(dialogTitle != null)
                        {
                            ((MEditTextDialog) dialog).setTitle(dialogTitle);
                        }
                    } else if (inputMode ==  MODE_EDIT_NOT_CANCELABLE) {
                        Object tag2 = valueCallback == null ? null : valueCallback.tag;
                        dialog = new MEditTextDialog(getContext(), R.style.InputDialog, item,
                                new MEditTextDialog.ConfirmCallback(tag2) {
                            @Override
                            public void onConfirm(String result, String s1, String s2, String s3, Object tag1) {
                                if (tag1 == null) {
                                    return;
                                }
                                setNum(result);
                                if (valueCallback != null) {
                                    valueCallback.onValueSelected(numberText.getText().toString(), s1,
                                            s2, s3, tag1);
                                }
                            }
                        });
                        ((MEditTextDialog) dialog).setEditable(false);
                        if(dialogTitle != null)
                        {
                            ((MEditTextDialog)dialog).setTitle(dialogTitle);
                        }
                    } else if (inputMode == MODE_CALLBACK) {
                        // No dialog is built here, so currentDialog below becomes null.
                        if (jumpCallback != null) {
                            jumpCallback.callback();
                        }
                    } else {
                        // A centerClickListener, when set, replaces the EditTextDialog completely.
                        if (centerClickListener == null) {
                            dialog = new EditTextDialog(getContext(), R.style.InputDialog, item, inputBackground,
                                    new EditTextDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(final String result) {
                                    setNum(result);
                                    // Notification runs 100 ms after setNum. Here
                                    // valueChangedListener takes precedence and valueCallback is
                                    // called only when there is none, whereas add and minus notify
                                    // both.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (valueChangedListener != null) {
                                                valueChangedListener
                                                    .onValueChanged(numberText.getText().toString());
                                            } else if (valueCallback != null) {
                                                String df = null;
                                                // 销售单位
                                                String chosenUnit = item.chosenUnit;
                                                if ("base_units".equals(chosenUnit)) {
                                                    df = String.valueOf(item.dfPrice);
                                                } else if ("middle_units".equals(chosenUnit)) {
                                                    df = String.valueOf(item.middlePrice);
                                                } else if ("container_units".equals(chosenUnit)) {
                                                    df = String.valueOf(item.bigPrice);
                                                } else {
                                                    df = null;
                                                }
                                                valueCallback.onValueSelected(numberText.getText()
                                                        .toString(), item.zsNumber, item.zsUnit, df, valueCallback.tag);
                                            }
                                        }
                                    }, 100);
                                }
                            });

                            if(dialogTitle != null)
                            {
                                ((EditTextDialog) dialog).setTitleText(dialogTitle);
                            }
                        }else{
                            centerClickListener.onDismiss();
                        }
                    }
                    if (dialog != null) {
                        dialog.show();
                    }
                    // Overwritten on every tap of the number, with null when no dialog was shown.
                    currentDialog = dialog;
                    break;
                default:
                    break;
            }
        }

    }

    private void onNumChanged() {

    }

    public String getNum() {
        // Empty text, which setNum uses for zero, reads back as "0", so updateButtonState can
        // parse it.
        if (numberText.getText() != null && !numberText.getText().toString().equals("")) {
            return numberText.getText().toString();
        } else {
            return "0";
        }
    }

    /** 是否已经超过或达到数量限制 */
    public boolean isOverLimit(SimpleEditItem item, double inputNum) {
        // 根据限购判断能买的数量
        inputNum = toBaseUnits(item, inputNum);
        // Converts to base units first; a limitNumber of 0 or less means no limit. With middle
        // units, cvsNumber 12, input 2 and limitNumber 24, the result is 24 ≥ 24, so the limit
        // counts as reached.
        if (inputNum >= item.limitNumber && item.limitNumber > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called after add and minus; it parses getNum, so it relies on the text being numeric or
     * empty.
     */
    public void updateButtonState(SimpleEditItem mItem) {

        if (isOverLimit(mItem, Double.parseDouble(getNum()))) {
            disableAddButton();
        } else {
            enableAddButton();
        }
    }

    /**
     * The factor is 1 only when both the order unit and the chosen unit are base_units; every
     * other pair uses cvsNumber. With order unit base, chosen container, cvsNumber 10 and input 3,
     * the result is 30.
     */
    private double toBaseUnits(SimpleEditItem mItem, double inputNum) {
        double cvs = 0.0;

        if ("base_units".equals(mItem.orderUnit)) {
            if ("base_units".equals(mItem.chosenUnit)) {
                cvs = 1.0;
            } else {
                cvs = mItem.cvsNumber;
            }
        } else {
            cvs = mItem.cvsNumber;
        }
        inputNum = inputNum * cvs;
        return inputNum;
    }

    /**
     * A plain tag wins. Otherwise the values of the indexed tags are joined with commas in
     * insertion order, so values "12" and "3" give "12,3". Returns null when neither exists.
     */
    private String getMapKey() {
        String mapKey = null;
        if (getTag() != null) {
            mapKey = getTag().toString();
        } else if (tagIndexes.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (Integer index : tagIndexes) {
                buffer.append(getTag(index).toString());
                buffer.append(",");
            }
            // Drops the trailing comma; the list is known to be non-empty here.
            buffer.deleteCharAt(buffer.length() - 1);
            mapKey = buffer.toString();
        } else {
            return null;
        }
        return mapKey;
    }

    /**
     * Ignored when there is neither a plain tag nor any sub index. The sub indexes are added to
     * those already recorded, so repeated calls lengthen the composite key. The item is then
     * stored under that key, which click handling must reproduce.
     */
    public void bindItem(SimpleEditItem item, int... sub) {
        if (getTag() == null && (sub == null || sub.length == 0)) {
            return;
        }
        if (sub != null && sub.length != 0) {
            for (int num : sub) {
                tagIndexes.add(num);
            }
        }
        itemMap.put(getMapKey(), item);
    }

    public void setDialogTitle(String dialogTitle)
    {
        this.dialogTitle = dialogTitle;
    }

    public static interface ValueChangedListener {
        void onValueChanged(String value);
    }

    /**
     * 含有tag对象的数量变更回调
     */
    public static abstract class ValueCallback2 {
        /**
         * Given back as the last argument of onValueSelected by add, minus and the default dialog,
         * and passed to MEditTextDialog's ConfirmCallback, where null blocks the update.
         */
        Object tag;

        public ValueCallback2(Object tag) {
            this.tag = tag;
        }

        public abstract void onValueSelected(String number, String zsNumber, String zsUnit, String price, Object tag);
    }

    public static interface JumpCallback {
        void callback();
    }

    public static interface LoadCallback {
        void onLoaded();
    }


    /**
     * Recolours rootLayout only; the number's background drawable is left as it is.
     */
    public void setEditBackground(int backgroundColor) {
        this.rootLayout.setBackgroundColor(backgroundColor);
        this.postInvalidate();
    }

    /**
     * Changes only what a tap on the number does; add and minus behave the same in every mode.
     */
    public void setFlag(int mode) {
        this.inputMode = mode;
    }

    /**
     * Width is in pixels, and numberText's layout params are cast to LinearLayout.LayoutParams.
     */
    public void setInputSize(int width){
        if(numberText != null){
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)numberText.getLayoutParams();
            p.width = width;
            numberText.setLayoutParams(p);
        }
    }

    public void setJumpCallBack(JumpCallback callback) {
        this.jumpCallback = callback;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Cuts a trailing ".0" from input longer than two characters, so "3.0" becomes "3".
     * Non-numeric input leaves the text unchanged, zero shows as empty text, and other values are
     * formatted by CommonUtil.roundBySystemNoZeroEnd.
     */
    public void setNum(String number) {

        // 去掉以".0"结尾的小数部分
        if (StringUtils.isEmpty(number)==false && number.length() > 2
			&& number.substring(number.length() - 2, number.length()).equals(".0")) {
            number = number.replace(".0", "");
        }
        if (StringUtils.isNumeric(number)) {
                if (Double.valueOf(number) == 0) {
                    numberText.setText("");
                } else {
                    numberText.setText(CommonUtil.roundBySystemNoZeroEnd(number));
                }
        }
        onNumChanged();
    }

    public void setOnInputViewCenterClickListener(DismissCallback callback){
        centerClickListener = callback;
    }

    /**
     * Records every indexed tag so that getMapKey includes it in the composite key; calling setTag
     * with the same key again adds the index a second time.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        tagIndexes.add(key);
    }

    /**
     * Same name as the overload below; each sets only its own listener, and both can be active
     * together.
     */
    public void setValueChanged(ValueChangedListener valueChanged) {
        this.valueChangedListener = valueChanged;
    }

    public void setValueChanged(ValueCallback2 callback2) {
        this.valueCallback = callback2;
    }
}
