/*
 * A quantity stepper made of a minus button, a tappable number and a plus button, which looks up a
 * SimpleEditItem by a key built from the view's tags and applies that item's ordering rules when
 * stepping. Callers set tags, register items with putItem and set a LoadCallback, because
 * ClickHandler ignores clicks that have no key or no LoadCallback. Plus and minus change the
 * number in place. Depending on flag, a tap on the number opens an MEditTextDialog or an
 * EditTextDialog, or calls a JumpCallback or a DismissCallback instead. Changes go through setNum
 * and are reported to a ValueChangedListener, an ExtraValueCallback or both; the callback also
 * gets the price for the chosen unit.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.MEditTextDialog;
import util.StringUtils;
import number.NumberUtils;

public class InputView extends LinearLayout {

    public static final double MAX_STOCK = 9.9999999E07;

	/**
	 * 默认模式,点击弹出输入对话框
	 */
	public static final int FLAG_DEFAULT=1;

	/**
	 * 点击弹出MEditTextDialog(管理端样式)
	 */
	public static final int FLAG_MANAGER_DIALOG=2;

	/**
	 * 点击的时候回调方式
	 */
	public static final int FLAG_JUMP =3;
	
	/**
	 * 点击弹出MEditTextDialog,且不可编辑
	 */
	public static final int FLAG_PLAIN_DIALOG =4;
	
	ImageButton minusButton,addButton;
	public TextView numberView;
	ValueChangedListener valueChangedListener;
	ExtraValueCallback valueChangedCallback;
	LinearLayout rootLayout;
	JumpCallback jumpCallback;
	/**
	 * Chooses what a tap on the number does; any value other than FLAG_MANAGER_DIALOG,
	 * FLAG_PLAIN_DIALOG and FLAG_JUMP falls through to the FLAG_DEFAULT branch.
	 */
	private int flag=FLAG_DEFAULT;

	/**
	 * Holds the dialog opened by the latest tap on the number, or null when that tap opened none,
	 * so setDialogStock only reaches the most recent MEditTextDialog.
	 */
	private Dialog dialog;
	/**
	 * Items keyed by the string from getMapKey. The key used in putItem must equal the one
	 * computed at click time, so tags must be in place before putItem and stay unchanged
	 * afterwards.
	 */
	private Map<String, SimpleEditItem> itemMap = new HashMap<>();
	/**
	 * Tag keys in the order they were added by setTag or putItem; a key added twice appears twice
	 * in the joined map key.
	 */
	private List<Integer> tagIndexes = new ArrayList<>();
	private LoadCallback loadCallback;
	private Drawable backgroundDrawable;
	private Drawable addDrawable;
	private String dialogTitle;
	private DismissCallback centerClickCallback;
	private boolean enabled = true;

    private int backgroundColor;

	public InputView(Context context) {
		this(context,null);
	}

	public void setValueChanged(ValueChangedListener valueChangedListener) {
		this.valueChangedListener = valueChangedListener;
	}
	
	public void setValueChanged(ExtraValueCallback valueChangedListener) {
		this.valueChangedCallback = valueChangedListener;
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		// Recording each key lets getMapKey build a composite key from keyed tags when no plain
		// tag is set.
		tagIndexes.add(key);
	}

	public InputView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public InputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        // Attributes are read before initView because initView applies backgroundColor to the root
        // layout. The colour defaults to white, and the view counts as enabled unless the second
        // attribute holds something other than 1.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.i1, defStyle, 0);
        backgroundColor = a.getColor(0, Color.WHITE);
        enabled = a.getInteger(1, 1) == 1;
        a.recycle();
        // initView must run first, because the following init methods set drawables on the views
        // it finds.
        initView(context);
        initNumBackground(context, attrs);
		initIcons(context, attrs);
		initBackgroundDrawable(context,attrs);
	}

	public interface ValueChangedListener{
		public void onValueChanged(String num);
	}

	/**
	 * The tag is handed back in onExtraValueChanged and also becomes the tag given to
	 * MEditTextDialog's ConfirmCallback, so one callback class can tell several views apart.
	 */
	public abstract static class ExtraValueCallback{
		Object tag;

		public ExtraValueCallback(Object tag) {
			this.tag = tag;
		}

		public abstract void onExtraValueChanged(String num, String zsNumber, String zsUnit,
                                                 String zsPrice, Object tag);
	}

	/**
	 * One handler type serves all three child views and branches on the id of the clicked view.
	 */
	private class ClickHandler implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Without a key or a LoadCallback the click is dropped entirely, so both must be set
			// up for the stepper to respond.
			if(getMapKey() == null) return;
			if(loadCallback == null) return;
			// onLoad runs before itemMap is read, so an item it stores through putItem under the
			// same key is the one this click uses.
			loadCallback.onLoad();
			final SimpleEditItem item = itemMap.get(getMapKey());
			// Empty or non-numeric text counts as 0.
			double num=0;
			if(StringUtils.isNumber(numberView.getText().toString()))
				num = Double.parseDouble(numberView.getText().toString());
			// This writes minOrder = 1 into the stored item itself, so the change persists for
			// later clicks on the same key.
			if (isOfflineMinOrder(item)) {
				item.minOrder = 1;
			}
			// A minimum of 0 is treated as 1.
			double minOrder = item.minOrder == 0 ? 1 : item.minOrder;
			double maxStock = item.maxStock;
			switch (v.getId()) {
			case R.id.add:
				// The first step in the order unit jumps straight to the minimum, e.g. minOrder 5,
				// num 0 and maxStock 100 give 5. With min_order_all set to "T" and isMultiple true
				// it adds 1 instead. There is no jump when maxStock is below minOrder.
				if(minOrder <= maxStock && num < minOrder && item.orderUnit.equals(item.chosenUnit)){
					if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null
								&& "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all())
								&& item.isMultiple) {
						num = num + 1;
					} else {
						num = minOrder;
					}
				}else{
					// Items sold in multiples step by minOrder while in the order unit and while
					// MOrderValetActivity.isOrderMode is set, e.g. 5 becomes 10.
					if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit) && MOrderValetActivity.isOrderMode) {
						num = NumberUtils.add(num, minOrder);
					}else{
						double next = num + 1;
						// Otherwise the count rises by 1 only within maxStock, e.g. maxStock 3 and
						// num 3 stays 3; past the stock it still adds 1 when the shown text is not
						// numeric.
						if(next<=maxStock){
							num = NumberUtils.add(num, 1);
						}else if (!StringUtils.isNumber(getNum())) {
							num = NumberUtils.add(num, 1);
						}
					}
				}
				
				/**
				 * 这里是为了统一 对0.0这种数字的处理所以才对字符串做处理
				 */
				String d1 = String.valueOf(num);
				// String.valueOf(double) always gives at least three characters, such as "5.0", so
				// the two-character suffix check stays in range; 5.0 becomes "5".
				if(d1.substring(d1.length()-2, d1.length()).equals(".0")){ 
					d1 =d1.replace(".0", "");
				}
				// setNum shows 0 as empty text, so listeners can receive "" for zero.
				setNum(d1);
				if(valueChangedListener!=null)
					valueChangedListener.onValueChanged(numberView.getText().toString());
				if(valueChangedCallback!=null){
					String price = null;
					// A unit code outside these three leaves price null before it reaches
					// formatPrice.
					if ("base_units".equals(item.chosenUnit)) {
						price = String.valueOf(item.dfPrice);
					} else if ("middle_units".equals(item.chosenUnit)) {
						price = String.valueOf(item.middlePrice);
					} else if ("container_units".equals(item.chosenUnit)) {
						price = String.valueOf(item.bigPrice);
					}
					String zxPrice = NumberUtils.formatPrice(price);
					valueChangedCallback.onExtraValueChanged(numberView.getText().toString(),
                            item.zsNumber, item.zsUnit, zxPrice, valueChangedCallback.tag);
				}
				break;

			case R.id.minus:
			    // At or below the minimum in the order unit, the count drops to 0 rather than
			    // below the minimum, e.g. minOrder 5 and num 5 give 0.
			    if(num <= minOrder && item.orderUnit.equals(item.chosenUnit)){
                    num = 0;
                } else if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)) {
                    num = NumberUtils.subtract(num, minOrder);
                } else if (num > 1){
			        num = NumberUtils.subtract(num, 1);
                }else if(num <= 1){
                     num = 0;
                }
				
				String d = String.valueOf(num);
				if(d.substring(d.length()-2, d.length()).equals(".0")){ 
					d =d.replace(".0", "");
				}
				setNum(d);
				if(valueChangedListener!=null)
					valueChangedListener.onValueChanged(numberView.getText().toString());
				if(valueChangedCallback!=null){
					String price = null;
					if ("base_units".equals(item.chosenUnit)) {
						price = String.valueOf(item.dfPrice);
					} else if ("middle_units".equals(item.chosenUnit)) {
						price = String.valueOf(item.middlePrice);
					} else if ("container_units".equals(item.chosenUnit)) {
						price = String.valueOf(item.bigPrice);
					}
					String zxPrice = NumberUtils.formatPrice(price);
					valueChangedCallback.onExtraValueChanged(numberView.getText().toString(),
                            item.zsNumber, item.zsUnit, zxPrice, valueChangedCallback.tag);
				}
				break;
			case R.id.mpet_e:
				Dialog dialog = null;
				// Both MEditTextDialog branches pass along the ExtraValueCallback tag. A confirm
				// that arrives with a null tag changes nothing, and the reported zs values and
				// price come from the dialog rather than from the item.
				if(flag == FLAG_MANAGER_DIALOG){
					Object tagObj = valueChangedCallback==null?null:valueChangedCallback.tag;
					MEditTextDialog tmp = new MEditTextDialog(getContext(), R.style.InputDialogMannger, item,new MEditTextDialog.ConfirmCallback(tagObj){

						@Override
						public void onConfirm(String num, String zsNumber, String zsUnit, String zsPrice, Object tag) {
							if(tag == null) return;
							setNum(num);
							if(valueChangedCallback!=null){
								valueChangedCallback.onExtraValueChanged(numberView.getText().toString(),
                                        zsNumber, zsUnit, zsPrice, tag);
							}
						}
					});
					dialog = tmp;
					if(dialogTitle != null)
						tmp.setTitle(dialogTitle);
				}else if(flag == FLAG_PLAIN_DIALOG){
					Object tagObj = valueChangedCallback==null?null:valueChangedCallback.tag;
					MEditTextDialog tmp  = new MEditTextDialog(getContext(), R.style.InputDialog, item, new MEditTextDialog.ConfirmCallback(tagObj) {
						
						@Override
						public void onConfirm(String num, String zsNumber, String zsUnit, String zsPrice, Object tag) {
							if(tag == null) return;
							setNum(num);
							if(valueChangedCallback!=null){
								valueChangedCallback.onExtraValueChanged(numberView.getText().toString(),
                                        zsNumber, zsUnit, zsPrice, tag);
							}
						}
					});
					dialog = tmp;
					// Plain mode shows the same dialog with editing turned off, using the
					// InputDialog style instead of the manager style.
					tmp.setEditable(false);
					if(dialogTitle != null)
						tmp.setTitle(dialogTitle);
				}else if(flag == FLAG_JUMP){
					dialog = null;
					if(jumpCallback!=null)
						jumpCallback.callback();
				} else{
					dialog = null;
					// A DismissCallback set through setOnInputViewCenterClickListener replaces the
					// default dialog.
					if(centerClickCallback==null){
						dialog = new EditTextDialog(getContext(), R.style.InputDialog, item,
                                backgroundDrawable,new EditTextDialog.ConfirmListener() {

							@Override
							public void onConfirm(String num) {
								setNum(num);
								// On confirm, the ExtraValueCallback is told only when no
								// ValueChangedListener is set, and it gets the raw price string
								// without formatPrice.
								if(valueChangedListener!=null)
									valueChangedListener.onValueChanged(numberView.getText().toString());
								else if(valueChangedCallback != null){
									String price = null;
									if ("base_units".equals(item.chosenUnit)) {
										price = String.valueOf(item.dfPrice);
									} else if ("middle_units".equals(item.chosenUnit)) {
										price = String.valueOf(item.middlePrice);
									} else if ("container_units".equals(item.chosenUnit)) {
										price = String.valueOf(item.bigPrice);
									}
									valueChangedCallback.onExtraValueChanged(numberView.getText().toString(),
                                            item.zsNumber, item.zsUnit, price, valueChangedCallback.tag);
								}
							}
						});
						if(dialogTitle != null)
							((EditTextDialog)dialog).setTitleText(dialogTitle);
					}else{
						centerClickCallback.onDismiss();
					}
				}
				
				if(dialog != null) dialog.show();
				// The field is stored even when null, so an older dialog is not kept after a
				// branch that opens none.
				InputView.this.dialog = dialog;
				break;
			default:
				break;
			}
		}
	
	}

	/**
	 * A plain tag wins. Otherwise the keyed tags are joined with commas in tagIndexes order, e.g.
	 * keys holding 12 and box give "12,box". With neither, the key is null.
	 */
	private String getMapKey(){
		String key = null;
		if(getTag() != null){
			key = getTag().toString();
		}else if(tagIndexes.size() != 0){
			StringBuffer sb = new StringBuffer();
			for (Integer index: tagIndexes) {
				sb.append(getTag(index).toString());
				sb.append(",");
			}
			// Drops the comma appended after the last part.
			sb.deleteCharAt(sb.length() - 1);
			key = sb.toString();
		}
		return key;
	}

	/**
	 * True when the global min_order_all setting is "T" for an item sold in multiples, or when the
	 * item sets notControlOfflineMinOrder; a missing app config or order set counts as not set.
	 */
	private boolean isOfflineMinOrder(SimpleEditItem item){
        return ((DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set()!=null) &&
						("T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all())) && item.isMultiple)
                                                ||item.notControlOfflineMinOrder;
	}
	private void initView(Context context) {
		LayoutInflater layoutInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.input_view_layout, this);
		minusButton = (ImageButton)this.findViewById(R.id.minus);
		addButton = (ImageButton)this.findViewById(R.id.add);
		numberView = (TextView) this.findViewById(R.id.mpet_e);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		rootLayout.setBackgroundColor(backgroundColor);
		minusButton.setOnClickListener(new ClickHandler());
		addButton.setOnClickListener(new ClickHandler());
		numberView.setOnClickListener(new ClickHandler());
	}

	private void initIcons(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.H);

		Drawable drawable = a.getDrawable(0);
		if (drawable != null) {
			minusButton.setImageDrawable(drawable);
		}

		addDrawable = a.getDrawable(1);
		if (addDrawable != null) {
			addButton.setImageDrawable(addDrawable);
		}
		a.recycle();
	}

	/**
	 * Swaps the plus icon and disables all three controls; setPlusEnableT re-enables them with
	 * another icon.
	 */
	public void setDisabledWithIcon(int id) {
		addButton.setImageResource(id);
		addButton.setEnabled(false);
		numberView.setEnabled(false);
		minusButton.setEnabled(false);
	}
	
	private void initBackgroundDrawable(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.G0);
		backgroundDrawable = a.getDrawable(0);
		a.recycle();
	}

	private void initNumBackground(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.y);

		Drawable drawable = a.getDrawable(0);
		if (drawable == null) {
			drawable = context.getResources().getDrawable(R.drawable.bg_new_input);
		}

		numberView.setBackgroundDrawable(drawable);
		a.recycle();
	}
	/**
	 * Returns "0" for empty text, the same text setNum writes for zero.
	 */
	public String getNum(){
		if(numberView.getText() != null &&!numberView.getText().toString().equals("")){
			return numberView.getText().toString();	
		}
		return "0";
	}
	
	public void setLoadCallback(LoadCallback loadCallback) {
		this.loadCallback = loadCallback;
		
	}
	public void putItem(SimpleEditItem item, int... index) {
		// Without a plain tag, the call must pass tag keys even if setTag already recorded some.
		// The passed keys are appended, so repeating keys already recorded doubles them in the
		// key.
		if (getTag() == null && (index == null || index.length == 0)) return;
		if((index != null) && (index.length != 0)) {
			for (int i : index) {
				tagIndexes.add(i);
			}
		}
		itemMap.put(getMapKey(), item);
	}
	/**
	 * Acts only when the last tap on the number opened an MEditTextDialog.
	 */
	public void setDialogStock(double stock) {
		if(dialog != null)
		if(dialog instanceof MEditTextDialog) {
			((MEditTextDialog) dialog).updateStockInfo(stock);
		}
	}
	public void setFlag(int flag){this.flag = flag;}
	
	public void setJumpCallBack(JumpCallback callback){
		jumpCallback = callback;
	}
	public interface LoadCallback{
		void onLoad();
	}
	public interface JumpCallback{
		public void callback();
	}

	/**
	 * Strips a trailing ".0" only from strings longer than two characters. Non-numeric input
	 * leaves the current text unchanged, and zero clears it.
	 */
	public void setNum(String s) {
		if(!StringUtils.isEmpty(s)) {
			if (s.length() > 2) {
				if(s.substring(s.length()-2, s.length()).equals(".0")){
					s = s.replace(".0", "");
				}
			}
		}
		if (StringUtils.isNumber(s)) {
			if (Double.valueOf(s) == 0) {
				numberView.setText("");
			} else {
				numberView.setText(CommonUtil.roundBySystemNoZeroEnd(s));
			}
		}
	}
	
	public void setPlusEnableT(int id){
		addButton.setImageResource(id);
		addButton.setEnabled(true);
		numberView.setEnabled(true);
		minusButton.setEnabled(true);
	}
	/**
	 * Only the plus button is disabled; the number and the minus button keep their state.
	 */
	public void setPlusEnableF(int id){
		addButton.setImageResource(id);
	    addButton.setEnabled(false);
	}

	public void setOnInputViewCenterClickListener(DismissCallback callback) {
		centerClickCallback = callback;
	}

	public void setEditBackground(int color){
		rootLayout.setBackgroundColor(color);
		postInvalidate();
	}

	/**
	 * Unlike the three-argument constructor, this reads no theme colour and no background
	 * drawable, so the root gets colour 0 (transparent) and EditTextDialog gets a null
	 * backgroundDrawable.
	 */
	@SuppressLint("NewApi")
	public InputView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
		initNumBackground(context, attrs);
		initIcons(context, attrs);
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	/**
	 * Reports the current text to the ValueChangedListener only; no ExtraValueCallback is called.
	 */
	public void notifyValueChanged() {
		if(valueChangedListener!=null)
			valueChangedListener.onValueChanged(numberView.getText().toString());
	}
}
