/*
 * Shows a shopping cart as an expandable list in which each group is one cart entry: a goods with
 * a single price row, a goods whose specs appear as children, or a package. The adapter keeps the
 * quantities typed into each row's InputView. The constructor copies quantities into groupNumbers
 * and childNumbers. It also records, per price id or package key, the last reported quantity and
 * selected flag in priceTotal and selectState. An edit or selection change is passed to the action
 * listener only when it differs from that record. Consecutive entries with the same collaborator
 * id share a header whose tip shows a minimum amount and the shortfall computed from the selected
 * rows. Selection handlers write T/F flags straight into the shared GoodsOrder models, then report
 * and redraw with notifyDataSetChanged.
 */
package com.rs.dhb.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.SwipeListLayout;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;
import number.NumberUtils;
import collection.ListUtils;
import network.NetworkCallback;

/**
 * Group ids and child ids are plain positions and hasStableIds returns false. Every per-row map
 * below keyed by position therefore stays correct only while the goodsOrders list keeps its order
 * and size.
 */
public class CartNewAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Held by reference as passed in. Selection handlers and collectSelectedOptions write
	 * is_selected, is_group_selected and conversion values straight into these models, and every
	 * position used below indexes this list.
	 */
	private List<OOptionsResult.GoodsOrder> goodsOrders;
	private Context context;

	/**
	 * Quantity text per group position for single-price and package groups, as typed into the
	 * group row's InputView; empty input is stored as "0".
	 */
	private Map<Integer,String> groupNumbers=new HashMap<>();
	/**
	 * Per group position, a map from child index to the quantity text typed for that spec. It is
	 * filled only for groups that have specs, so getChildView and bindMinOrderTips read it for
	 * those groups only.
	 */
	private Map<Integer,Map<Integer,String>> childNumbers=new HashMap<>();
	/**
	 * Holds the last quantity recorded for each price id, or for each package key, as a double. A
	 * new value is sent to the listener only when it differs, and calcOptionsTotal reads this
	 * value as the quantity to price.
	 */
	private Map<String,Double> priceTotal=new HashMap<>();
	/**
	 * Last selected flag recorded per price id or package key; it is paired with priceTotal, so a
	 * change in either one triggers a report.
	 */
	private Map<String,Boolean> selectState=new HashMap<>();
	/**
	 * Last shortfall tip text per collaborator id. It is written by refreshCollabratorPrice and
	 * passed to the listener with EVENT_CODE_601 and EVENT_PRICE_UPDATE.
	 */
	private Map<String,String> collaboratorTips=new HashMap<>();
	/**
	 * Holds true for the price id of every goods found inside a package at construction. Spec and
	 * single-row edits check membership here before calling makeOptionGreen.
	 */
	private Map<String,Boolean> packageGoodsSelectState=new HashMap<>();
	/**
	 * Per package key, whether any goods inside had is_out_of_stock equal to "true" at
	 * construction; the collapsed package row shows notExpandTips from it.
	 */
	private Map<String,Boolean> packagePriceLow=new HashMap<>();
	/**
	 * Maps a goods id to its group position, used by onGoodsSelected to find where an order sits;
	 * if two groups share a goods id, the later position wins.
	 */
	private Map<String,Integer> goodsGroupPosition=new HashMap<>();

	/**
	 * Receives the group position once for every promotion panel inflated, so it grows on each
	 * rebind.
	 */
	private ArrayList<Integer> promotionGroups =new ArrayList<>();

	/**
	 * Stays 0 until the first group view is bound, then becomes 1. The first bind sends
	 * EVENT_CODE_601, and refreshCollabratorPrice sends EVENT_PRICE_UPDATE only once this is 1.
	 */
	private int initSet = 0;
	/**
	 * These are the event codes passed as the first argument to onGoodsAction. Number events carry
	 * a change map or a list of maps, EVENT_DELETE and EVENT_COLLABORATOR_SELECT carry a String
	 * array, and EVENT_PRICE_UPDATE carries tip text.
	 */
	public static final int EVENT_GROUP_NUMBER=100;
	public static final int EVENT_CHILD_NUMBER=200;
	public static final int EVENT_DELETE=300;
	public static final int EVENT_CODE_400=400;
	public static final int EVENT_COLLABORATOR_SELECT=500;

	public static final int EVENT_CODE_601=601;
	public static final int EVENT_PRICE_UPDATE=602;
	public static final int EVENT_CODE_603=603;

	/**
	 * True when the app config's min_order_all is "T". It is read once in the constructor; when
	 * true, buildChildEditItem takes the minimum order and its unit from the goods instead of the
	 * spec.
	 */
	private boolean isMult = false;
	
	private GoodsListBigImgAdapter.GoodsActionListener actionListener;
	/**
	 * Maps a collaborator id to the header TextView last bound for it, so refreshCollabratorPrice
	 * can update the header from handlers that have no view at hand.
	 */
	private Map<String,TextView> tipsView=new HashMap<>();

	/**
	 * Walks the list once to seed the position maps and the recorded state, so the first edits are
	 * compared against the values the models arrived with. It needs option_data on every group
	 * that has no single_data and is not a package, and package_goods on every package.
	 */
	public CartNewAdapter(List<OOptionsResult.GoodsOrder> goodsOrders, Context context) {
		this.goodsOrders = goodsOrders;
		this.context = context;
		// isMult is fixed here, while getChildView, bindTipsPanel and bindMinOrderTips read
		// min_order_all from the config again on each bind.
		if (DhbApplication.appConfig !=null  && DhbApplication.appConfig.getOrder_set() != null){
			isMult = "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all());
		}

		for (int i = 0; i < goodsOrders.size(); i++) {
			OOptionsResult.GoodsOrder goodsOrder = goodsOrders.get(i);
			goodsGroupPosition.put(goodsOrder.getGoods_id(), i);
			// With a null collaborator id the first branch of updateCollabrator runs, so each
			// group's is_group_selected starts as a copy of its own flag: "F" stays "F", and
			// anything else becomes "T".
			updateCollabrator(goodsOrder, null, 0, i);

			// A goods with specs has no single_data and is not a package; each of its specs is
			// recorded under its own price id.
			if(goodsOrder.getSingle_data()==null && !"package".equals(goodsOrder.getType())){
				Map<Integer,String> tempNumbers=new HashMap<>();
				for (int j = 0; j < goodsOrder.getOption_data().size(); j++) {

					OCartResult.OCartoption cartoption = goodsOrder.getOption_data().get(j);
					tempNumbers.put(j, cartoption.getNumber());
					// A quantity that is not a number is recorded as 0, so a real number typed
					// later counts as a change.
					priceTotal.put(cartoption.getPrice_id(), StringUtils.isNumber(cartoption.getNumber())
							? NumberUtils.toDouble(cartoption.getNumber()).doubleValue() : 0);
					// Any flag other than "F" counts as selected here, while the row buttons show
					// selected only for "T".
					selectState.put(cartoption.getPrice_id(), !cartoption.getIs_selected().equals("F"));
				}
				childNumbers.put(i, tempNumbers);
			}else if("package".equals(goodsOrder.getType())){
				// A package is tracked under its package_key instead of a price id, and its
				// quantity lives in groupNumbers.
				groupNumbers.put(i,goodsOrder.getNumber());
				priceTotal.put(goodsOrder.getPackage_key(), StringUtils.isNumber(goodsOrder.getNumber())
						? NumberUtils.toDouble(goodsOrder.getNumber()).doubleValue() : 0);
				selectState.put(goodsOrder.getPackage_key(), goodsOrder.getIs_selected().equals("F")?false:true);

				boolean isPackageLow = false;
				List<OOptionsResult.PackageGoods> package_goods = goodsOrder.getPackage_goods();
				// Every goods in the package is entered into packageGoodsSelectState. The package
				// is marked low if any one of them reports is_out_of_stock as the string "true".
				for (int j=0;j<package_goods.size();j++){
					packageGoodsSelectState.put(package_goods.get(j).getPrice_id(),true);

					if ("true".equals(package_goods.get(j).getIs_out_of_stock())){
						isPackageLow = true;
					}
				}
				packagePriceLow.put(goodsOrder.getPackage_key(),isPackageLow);

			}else{
				// Remaining case: single_data holds the one price row of the goods.
				groupNumbers.put(i,goodsOrder.getSingle_data().getNumber());
				priceTotal.put(goodsOrder.getSingle_data().getPrice_id(), StringUtils.isNumber(goodsOrder.getSingle_data().getNumber())
						? NumberUtils.toDouble(goodsOrder.getSingle_data().getNumber()).doubleValue() : 0);
				selectState.put(goodsOrder.getSingle_data().getPrice_id(), !goodsOrder.getSingle_data().getIs_selected().equals("F"));
			}
		}

	}
	
	
	@Override
	public Object getChild(int group, int child) {
		// Only called for child positions below getChildrenCount, which is 0 when option_data is
		// null.
		return goodsOrders.get(group).getOption_data().get(child);
	}


	@Override
	public long getChildId(int group, int child) {
		return child;
	}


	/**
	 * Binds one spec row: the typed quantity, price, unit and tips, plus the input, select, delete
	 * and note controls. Each listener is replaced on every bind and captures this bind's order
	 * and option.
	 */
	@Override
	public View getChildView(int group, int child, boolean isLastChild, View view, 
			 ViewGroup parent) {
		ChildHolder holder;
		// Rows are recycled through the holder kept in the view tag; a recycled holder has its
		// input tags pointed at the new position straight away.
		if (view == null) {
			LayoutInflater factory = LayoutInflater.from(parent.getContext());
			view = factory.inflate(R.layout.item_cart_child1_layout, null, true);
			holder = new ChildHolder(view);
			
			view.setTag(holder);
		}else {
			holder = (ChildHolder) view.getTag();
			holder.inputV.setTag(R.id.tag_group, group);
			holder.inputV.setTag(R.id.tag_child, child);
		}
		// Returns the bare view for positions beyond the list, which can occur if the list shrank
		// before the view is redrawn.
		if(goodsOrders == null || goodsOrders.size() <= group){
			return view;
		}
		// The listeners below capture these finals. The InputView tags, by contrast, are read at
		// event time to learn which position the row now shows.
		final OOptionsResult.GoodsOrder order = goodsOrders.get(group);
		final OCartResult.OCartoption option = order.getOption_data().get(child);
		final OCartResult.OCartoption fincsOption = option;
		final ChildHolder viewHolder = holder;
		final int groups = group;
		final int childs = child;
		// Tips are bound before the name, so the height adjustment posted by setEllipsizedText
		// sees the final tip visibility.
		bindInputInfo(holder.inputV,holder.tipsV,order,child);
		holder.nameV.setText(option.getOptions_name());
		if (View.VISIBLE == holder.nameV.getVisibility()){
    		setEllipsizedText(holder, holder.nameV,2,holder.nameV.getText().toString());
		}
		
		holder.inputV.setTag(R.id.tag_group, group);
		holder.inputV.setTag(R.id.tag_child, child);
		// The input shows the snapshot in childNumbers rather than the model's number, so values
		// typed but not yet reported survive scrolling.
		holder.inputV.setNum(childNumbers.get(group).get(child));
		holder.inputV.setLoadCallback(new InputView.LoadCallback() {
			@Override
			public void onLoad() {
				// The InputView requests its edit settings lazily. The item is built at that
				// moment from the current numbers, including the total of the other specs.
				viewHolder.inputV.putItem(buildChildEditItem(order, fincsOption, viewHolder,groups, childs),R.id.tag_group,R.id.tag_child);
			}
		});
		holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
			@Override
			public void onValueChanged(String nums) {
				if (StringUtils.isEmpty(nums)) {
					nums = "0";
				}

				// The typed value is stored under the row's current tag position before the
				// listener check, so the snapshot is kept even when no listener is set.
				childNumbers.get(viewHolder.inputV.getTag(R.id.tag_group)).put((Integer) viewHolder.inputV.getTag(R.id.tag_child), nums);
				int group = (int) viewHolder.inputV.getTag(R.id.tag_group);
				int child = (int) viewHolder.inputV.getTag(R.id.tag_child);
				if (actionListener == null) {
					return;
				}
				// Goes on only if the option now at the tagged position still has the price id
				// captured at bind time.
				if (fincsOption.getPrice_id().equals(goodsOrders.get(group).getOption_data().get(child).getPrice_id())){
					bindInputInfo(viewHolder.inputV,viewHolder.tipsV,order,childs);
					postAdjustChildHeight(viewHolder);

					// The conversion number is the option's units_price rate when present,
					// otherwise the goods' conversion number.
					Map<String, String> result = buildNumberMap(String.valueOf(groups), nums, fincsOption.getUnits_price() == null ? order.getConversion_number() : fincsOption.getUnits_price().getRate_number(), fincsOption);
					Logger.d("CartNewAdapter.GROUP",fincsOption.getOptions_name()+" , "+result.get("number"));
					double number = StringUtils.isNumber(result.get("number")) ? NumberUtils.toDouble(result.get("number")) : 0d;
					boolean isSelected = !result.get("selected").equals("F") ? true : false;
					// Example: with 3 recorded and selected, typing 3 again sends nothing, while
					// typing 4 sends one EVENT_CHILD_NUMBER carrying the map. The Double from the
					// map is unboxed for the comparison.
					if (priceTotal.get(result.get("priceId")) != number || selectState.get(result.get("priceId")) != isSelected) {
						// 先获取number总价变小 则需要将原先是无货并且选中的状态改为默认未选中状态。
						boolean packagePriceLow = packageGoodsSelectState.get(fincsOption.getPrice_id())==null?false:packageGoodsSelectState.get(fincsOption.getPrice_id());
						// makeOptionGreen marks the option available and clears that goods'
						// out-of-stock flag, but only when the quantity went down and the price id
						// belongs to a package goods.
						if (priceTotal.get(result.get("priceId")) > number && packagePriceLow) {
							makeOptionGreen(fincsOption, goodsOrders, fincsOption.getPrice_id());
						}

						// The record is updated before the header refresh and the listener call,
						// so both see the new quantity and flag.
						priceTotal.put(result.get("priceId"), number);
						selectState.put(result.get("priceId"), isSelected);
						// No view is passed, so the header is found through tipsView; it is
						// redrawn only if that collaborator's header has been bound before.
						refreshCollabratorPrice(groups, order.getCollaborator_id(), order.getCollaborator_money(), result.get("priceId"), null);

						actionListener.onGoodsAction(EVENT_CHILD_NUMBER, groups, result, null);
					}
				}
			}
		});
		
		String childNumber = childNumbers.get(group).get(child);
		// Index 0 is the unit price, 1 the unit label and 2 the original price, all from
		// getUnitPriceInfo. The typed quantity is used, so tier prices follow the input.
		String[] unitPrice = getUnitPriceInfo(order, option, childNumber);
		
		holder.priceV.setText(CommonUtil.getSpanPrice(unitPrice[0],R.dimen.dimen_22_dip));
		if(StringUtils.isEmpty(option.getGoods_price())){
			holder.oldPriceV.setVisibility(View.GONE);
		}else{
			holder.oldPriceV.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags with the strike-through flag alone rather than
			// adding it.
			holder.oldPriceV.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
			holder.oldPriceV.setText(unitPrice[2]);
		}
		holder.unitV.setText(" /"+unitPrice[1]);
		// When the global minimum is off, each spec row shows its own minimum order line; its unit
		// comes from the spec's order_units, and unknown values keep the base unit.
		if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null
				&& !"T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all())){
			String qidingUnit = order.getBase_units();
			switch (option.getOrder_units()){
				case "base_units":
					qidingUnit = order.getBase_units();
					break;
				case "middle_units":
					qidingUnit = order.getMiddle_units();
					break;
				case "container_units":
					qidingUnit = order.getContainer_units();
					break;
			}
			String min_order = option.getMin_order()+qidingUnit+
					("1".equals(order.getIs_double_sell())?AppUtils.appContext.getString(R.string.double_at_least_buy):AppUtils.appContext.getString(R.string.qiding_zli));
			String base_content = "";
			// shouldShowUnitRate returns false on both of its paths, so base_content stays empty
			// on spec rows.
			if (shouldShowUnitRate(option)){
				base_content = "  "+option.getMin_order()+buildUnitRateMap(option).get("units")+"="+buildUnitRateMap(option).get("rate")+order.getBase_units();
			}
			
			holder.min_order_tv.setText(min_order + base_content);
			holder.min_order_tv.setVisibility(View.VISIBLE);
		}else{
			holder.min_order_tv.setVisibility(View.GONE);
		}
	    
	    
		// Only "T" shows as selected, whereas the constructor counts any flag except "F" as
		// selected.
		if (option.getIs_selected().equals("T")) {
			holder.selBtn.setSelected(true);
		}else {
			holder.selBtn.setSelected(false);
		}
		
		final ChildHolder viewHolder1 = holder;
		holder.selBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the opposite of the button's current state; onChildSelected then
				// updates the button, the spec and goods flags and the collaborator group flag.
				onChildSelected(groups, !viewHolder1.selBtn.isSelected(), order, option, viewHolder1.selBtn);
			}
		});
		// The order unit label follows the spec's buying unit; an unknown value leaves the label
		// as the view had it.
		switch (option.getUnits()) {
		case "base_units":
			holder.orderUnitV.setVisibility(View.VISIBLE);
			holder.orderUnitV.setText(order.getBase_units());
			break;
		case "middle_units":
			holder.orderUnitV.setVisibility(View.VISIBLE);
			holder.orderUnitV.setText(order.getMiddle_units());
			break;
		case "container_units":
			holder.orderUnitV.setVisibility(View.VISIBLE);
			holder.orderUnitV.setText(order.getContainer_units());
			break;

		default:
			break;
		}
		// While isEidt() is true the row cannot be swiped.
		if (order.isEidt()) {
			holder.swplLayout.setScroll(false);
		}else {
			holder.swplLayout.setScroll(true);
		}
		
		// Delete reads positions from the tags at click time and passes the goods id and price id
		// of the spec found there.
		holder.delBtn.setTag(R.id.tag_group, groups);
		holder.delBtn.setTag(R.id.tag_child, childs);
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View ada) {
				int groupPosition=(int) ada.getTag(R.id.tag_group);
				int childPosition=(int) ada.getTag(R.id.tag_child);
				
				OCartResult.OCartoption data = goodsOrders.get(groupPosition).getOption_data().get(childPosition);
				actionListener.onGoodsAction(EVENT_DELETE, groupPosition, new String[]{data.getGoods_id(),data.getPrice_id()}, null);
			}
		});


		// requestRemarkInfo treats EVENT_CHILD_NUMBER as the sign to read tag_group and tag_child
		// from this view.
		holder.tvNote.setTag(R.id.tag_group, groups);
		holder.tvNote.setTag(R.id.tag_child, childs);
		holder.tvNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestRemarkInfo(view,EVENT_CHILD_NUMBER);
			}
		});

		return view;
	}


	/**
	 * Posted to the container's queue so the height is set after layout, once the name's line
	 * count and min_order_tv's height are known.
	 */
	private void postAdjustChildHeight(final ChildHolder finalViewHolder) {
		finalViewHolder.containerInner.post(new Runnable() {
			@Override
			public void run() {
				adjustChildHeight(finalViewHolder);
			}
		});
	}

	/**
	 * ButterKnife binds each field by id from the inflated row, so every id below must exist in
	 * item_cart_child1_layout.
	 */
	class ChildHolder {
		@BindView(R.id.sll_main)
		SwipeListLayout swplLayout;
		@BindView(R.id.select)
		ImageButton selBtn;
		@BindView(R.id.iv_delete)
		FrameLayout delBtn;
		@BindView(R.id.name_v)
		TextView nameV;
		@BindView(R.id.priceV)
		TextView priceV;
		@BindView(R.id.oldpriceV)
		TextView oldPriceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.order_unit)
		TextView orderUnitV;
		@BindView(R.id.input)
		InputView inputV;
		@BindView(R.id.tips)
		TextView tipsV;
		@BindView(R.id.item_cart_option_min_order)
		TextView min_order_tv;
		@BindView(R.id.tv_note)
		TextView tvNote;
		@BindView(R.id.container_inner)
		ViewGroup containerInner;
		public ChildHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 调整nameV的margin
	 */
	private void setNameMargins(ChildHolder holder, int left, int top, int right, int bottom) {
		// The cast needs the name view's parent to supply MarginLayoutParams. setLayoutParams also
		// requests a new layout, which applies the height that adjustChildHeight writes.
		ViewGroup.MarginLayoutParams nameMP = (ViewGroup.MarginLayoutParams) holder.nameV.getLayoutParams();
		nameMP.setMargins(left, top, right, bottom);
		holder.nameV.setLayoutParams(nameMP);
	}

	/**
	 * Sets the container height to min_order_tv's height plus a dimension chosen by the name's
	 * line count and the tip's visibility. One line without a tip adds dimen_110_dip. One line
	 * with a tip adds dimen_122_dip and pushes the name down by dimen_20_dip. Two lines add
	 * dimen_145_dip. Any other line count leaves the height unchanged.
	 */
	private void adjustChildHeight(ChildHolder finalViewHolder) {
		if (finalViewHolder.nameV.getLineCount() == 1){
			if (finalViewHolder.tipsV.getVisibility() != View.VISIBLE){
					finalViewHolder.containerInner.getLayoutParams().height = finalViewHolder.min_order_tv.getHeight()+context.getResources().getDimensionPixelOffset(R.dimen.dimen_110_dip);
					setNameMargins(finalViewHolder,0, 0, 0, 0);
			}else if (finalViewHolder.tipsV.getVisibility() == View.VISIBLE){
					finalViewHolder.containerInner.getLayoutParams().height = finalViewHolder.min_order_tv.getHeight()+context.getResources().getDimensionPixelOffset(R.dimen.dimen_122_dip);
					setNameMargins(finalViewHolder,0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip), 0, 0);
			}
		}else if(finalViewHolder.nameV.getLineCount() == 2){
			finalViewHolder.containerInner.getLayoutParams().height = finalViewHolder.min_order_tv.getHeight()+context.getResources().getDimensionPixelOffset(R.dimen.dimen_145_dip);
			setNameMargins(finalViewHolder,0,0, 0, 0);
		}
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return false;
	}


	@Override
	public int getChildrenCount(int group) {
		// Package and single-price groups may have null or empty option_data and then show no
		// children.
		if(goodsOrders.get(group).getOption_data()==null){
			return 0;
		}
		return goodsOrders.get(group).getOption_data().size();
	}


	@Override
	public Object getGroup(int group) {
		return goodsOrders.get(group);
	}


	@Override
	public int getGroupCount() {
		return goodsOrders.size();
	}


	@Override
	public long getGroupId(int group) {
		return group;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}


	/**
	 * Binds one cart entry row in one of three forms: a package, a single price row with its own
	 * input, or a goods whose specs are children and whose row shows only totals. The collaborator
	 * header and promotions panel are bound for every form. The first call ever also sends
	 * EVENT_CODE_601.
	 */
	@Override
	public View getGroupView(final int group,  boolean isExpanded, View view,
			 ViewGroup parent) {
		final GroupHolder holder;
		if (view == null) {
			LayoutInflater factory = LayoutInflater.from(parent.getContext());
			view = factory.inflate(R.layout.item_cart_group_layout, null, true);
			holder = new GroupHolder(view);

			view.setTag(holder);

		}else {
			// On reuse, the new position is written into the input and content tags before
			// binding.
			holder = (GroupHolder) view.getTag();
			holder.inputV.setTag(group);
			holder.contentLayout.setTag(group);
		}
		if(goodsOrders != null && goodsOrders.size() > group){
			final OOptionsResult.GoodsOrder order = this.goodsOrders.get(group);
			final int groups = group;
			if("package".equals(order.getType())){
				// setGroupVisibility swaps the goods image, name and price layouts for the package
				// name, goods list and price layouts.
				setGroupVisibility(holder, true);

				holder.mPckageNameV.setText(order.getPackage_name());
				// A new PackageGoodsAdapter is made on every bind from the package's goods list.
				holder.mPackageGoodsLV.setAdapter(new PackageGoodsAdapter(order.getPackage_goods()));

				holder.mPackagePrice.setText(order.getPackage_amount());
				holder.mPackageSalePrice.setText(AppUtils.appContext.getString(R.string.youhui_uue)+order.getSave_money()+AppUtils.appContext.getString(R.string.tao_h51));
				holder.orderUnitV.setText(AppUtils.appContext.getString(R.string.tao_o0c));
				final GroupHolder viewholder = holder;

				holder.inputV.setTag(group);
				holder.inputV.setNum(groupNumbers.get(group));

				holder.inputV.setLoadCallback(new InputView.LoadCallback() {
					@Override
					public void onLoad() {
						viewholder.inputV.putItem(buildPackageEditItem(order,viewholder));
					}
				});
				holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
					@Override
					public void onValueChanged(String nums) {
						if (StringUtils.isEmpty(nums)) {
							nums = "0";
						}
						// The value is stored under the tagged position before the listener check,
						// so the snapshot is kept even without a listener.
						groupNumbers.put((int) viewholder.inputV.getTag(), nums);
						int group = (int) viewholder.inputV.getTag();

						if (actionListener == null) {
							return;
						}
						// Ignores the change when the group now at the tagged position is a
						// different package.
						if(!goodsOrders.get(group).getPackage_key().equals(order.getPackage_key())){
							return;
						}

						Map<String, String> result = buildPackageNumber(String.valueOf(groups),nums,order.getPackage_id(),order.getPackage_key(),order.getPackage_amount(),order.getIs_selected());
						double number = StringUtils.isNumber(result.get("number")) ? NumberUtils.toDouble(result.get("number")) : 0d;
						boolean isSelected = !result.get("selected").equals("F") ? true : false;
						if (priceTotal.get(result.get("priceId")) != number || selectState.get(result.get("priceId")) != isSelected) {
							// 先获取number总价变小 则需要将原先是无货并且选中的状态改为默认未选中状态。
							if (priceTotal.get(result.get("priceId")) > number) {
								// When a package's quantity goes down, every goods in it is marked
								// not out of stock, with no membership check like the one on spec
								// rows.
								clearPackageOuts(order.getPackage_goods());
							}

							priceTotal.put(result.get("priceId"), number);
							selectState.put(result.get("priceId"), isSelected);
							refreshCollabratorPrice(groups, order.getCollaborator_id(), order.getCollaborator_money(), result.get("priceId"), null);

							// The event uses the tagged position, while the change map carries the
							// position captured at bind time.
							actionListener.onGoodsAction(EVENT_GROUP_NUMBER, group, result, null);

						}
					}
				});

			}else{
				setGroupVisibility(holder, false);

				// An empty option_data means the goods has one price row, single_data, and the
				// group row carries its own input.
				if(order.getOption_data().isEmpty()){
					String[] groupPrice = getUnitPriceInfo(order, order.getSingle_data(), groupNumbers.get(group));
					holder.priceV.setText(CommonUtil.getSpanPrice(groupPrice[0],R.dimen.dimen_22_dip));
					if(StringUtils.isEmpty(order.getSingle_data().getGoods_price())){
						holder.oldPriceV.setVisibility(View.GONE);
					}else{
						holder.oldPriceV.setVisibility(View.VISIBLE);
						holder.oldPriceV.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
						holder.oldPriceV.setText(groupPrice[2]);
					}
					holder.unitV.setText(" /"+groupPrice[1]);

					// A child index of -1 makes bindInputInfo use single_data together with the
					// goods' limit flag.
					bindInputInfo(holder.inputV,holder.tipsV,order,-1);
					final GroupHolder viewholder = holder;

					holder.inputV.setTag(group);
					holder.inputV.setNum(groupNumbers.get(group));

					holder.inputV.setLoadCallback(new InputView.LoadCallback() {
						@Override
						public void onLoad() {
							viewholder.inputV.putItem(buildGroupEditItem(order,viewholder));
						}
					});
					holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
						@Override
						public void onValueChanged(String nums) {
							if (StringUtils.isEmpty(nums)) {
								nums = "0";
							}
							groupNumbers.put((int) viewholder.inputV.getTag(), nums);
							int group = (int) viewholder.inputV.getTag();

							// Also returns when the list is now shorter than the tagged position.
							if (actionListener == null || goodsOrders.size() <= group) {
								return;
							}
							if(!goodsOrders.get(group).getGoods_id().equals(order.getGoods_id())){
								return;
							}

							// Tips are rebound on each change; bindTipsPanel takes the quantity
							// from the model's number field, not from the typed value.
							bindInputInfo(holder.inputV,holder.tipsV,order,-1);

							// For a single price row the goods' conversion number is passed,
							// although buildNumberMap still prefers the units_price rate when
							// present.
							Map<String, String> result = buildNumberMap(String.valueOf(groups), nums, order.getConversion_number(), order.getSingle_data());
							double number = StringUtils.isNumber(result.get("number")) ? NumberUtils.toDouble(result.get("number")) : 0d;
							boolean isSelected = !result.get("selected").equals("F") ? true : false;
							if (priceTotal.get(result.get("priceId")) != number || selectState.get(result.get("priceId")) != isSelected) {
								// 先获取number总价变小 则需要将原先是无货并且选中的状态改为默认未选中状态。
								boolean packagePriceLow = packageGoodsSelectState.get(order.getSingle_data().getPrice_id())==null?false:packageGoodsSelectState.get(order.getSingle_data().getPrice_id());
								if (priceTotal.get(result.get("priceId")) > number && packagePriceLow) {
									makeOptionGreen(order.getSingle_data(), goodsOrders, order.getSingle_data().getPrice_id());
								}

								priceTotal.put(result.get("priceId"), number);
								selectState.put(result.get("priceId"), isSelected);
								refreshCollabratorPrice(groups, order.getCollaborator_id(), order.getCollaborator_money(), result.get("priceId"), null);

								actionListener.onGoodsAction(EVENT_GROUP_NUMBER, group, result, null);
							}
						}
					});

					switch (order.getSingle_data().getUnits()) {
						case "base_units":
							holder.orderUnitV.setVisibility(View.VISIBLE);
							holder.orderUnitV.setText(order.getBase_units());
							break;
						case "middle_units":
							holder.orderUnitV.setVisibility(View.VISIBLE);
							holder.orderUnitV.setText(order.getMiddle_units());
							break;
						case "container_units":
							holder.orderUnitV.setVisibility(View.VISIBLE);
							holder.orderUnitV.setText(order.getContainer_units());
							break;

						default:
							break;
					}
				}else{
					// A goods with specs takes its quantities on the child rows, so the group row
					// hides its input.
					holder.inputLayout.setVisibility(View.GONE);

					// When the group is collapsed its children are not bound. The group row itself
					// therefore compares each spec's snapshot with the record and sends all
					// changed specs as one list. Example: three specs with one changed bring
					// goodOptionsLength to 2, which differs from 3, so a list of one map is sent.
					if(!isExpanded){
						int goodOptionsLength = order.getOption_data().size();
						List<Map<String,String>> result=new ArrayList<>();
						Map<Integer,String> tempNume = childNumbers.get(group);
						for(int i=0;i<order.getOption_data().size();i++){
							OCartResult.OCartoption cartoption = order.getOption_data().get(i);
							Map<String, String> map = buildNumberMap(String.valueOf(groups), tempNume.get(i), cartoption.getUnits_price() == null ? order.getConversion_number() : cartoption.getUnits_price().getRate_number(), cartoption);
							double number = StringUtils.isNumber(map.get("number")) ? NumberUtils.toDouble(map.get("number")) : 0d;
							boolean isSelected = !map.get("selected").equals("F") ? true : false;
							if (priceTotal.get(map.get("priceId")) != number || selectState.get(map.get("priceId")) != isSelected) {
								result.add(map);
								priceTotal.put(map.get("priceId"), number);
								selectState.put(map.get("priceId"), isSelected);
								goodOptionsLength -= 1;
							}
						}
						if(goodOptionsLength!=order.getOption_data().size()){
							actionListener.onGoodsAction(EVENT_GROUP_NUMBER, group, result, null);
						}
					}

					// The tip for a goods with specs is based on the sum of all specs' typed
					// quantities.
					bindMinOrderTips(order,holder.tipsV,group);
				}
			}
			// Only an expanded single-price goods outside the isEidt state can be swiped; packages
			// and goods with specs never swipe from the group row.
			if (order.isEidt()) {
				holder.swplLayout.setScroll(false);
			}else {
				if(!"package".equals(order.getType()) && order.getOption_data().isEmpty() && isExpanded){
					holder.swplLayout.setScroll(true);
				}else{
					holder.swplLayout.setScroll(false);
				}
			}

			// Expanded rows show the input for packages and single-price goods and pin the tip to
			// the bottom right. Collapsed rows hide the input, pin the tip to the bottom left and
			// show a "× total" summary.
			if(isExpanded){
				if("package".equals(order.getType()) || order.getOption_data().isEmpty()){
					holder.inputLayout.setVisibility(View.VISIBLE);
				}else{
					holder.inputLayout.setVisibility(View.GONE);
				}
				holder.cvsInfoV.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.tipsV.setLayoutParams(layoutParams);

				holder.hidLayout.setVisibility(View.GONE);
				if("package".equals(order.getType())){
					holder.mPackageGoodsLV.setVisibility(View.VISIBLE);
					holder.notExpandLayout.setVisibility(View.GONE);
				}else{
					holder.mPackageGoodsLV.setVisibility(View.GONE);
					holder.notExpandLayout.setVisibility(View.GONE);
				}
			}else{
				holder.inputLayout.setVisibility(View.GONE);
				holder.cvsInfoV.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.tipsV.setLayoutParams(layoutParams);

				holder.hidLayout.setVisibility(View.VISIBLE);
				holder.hNumV.setText("× "+getGoodsTotalText(order));
				holder.hPriceV.setVisibility(View.GONE);

				if("package".equals(order.getType())){
					holder.mPackageGoodsLV.setVisibility(View.GONE);
					holder.notExpandLayout.setVisibility(View.VISIBLE);

					// Unboxes the flag stored for this package key in the constructor, so the key
					// must have been present at construction.
					if (packagePriceLow.get(order.getPackage_key())){
						holder.notExpandTips.setVisibility(View.VISIBLE);
					}else{
						holder.notExpandTips.setVisibility(View.GONE);
					}
					holder.notExpandInfo.setText(order.getGoods_number()+AppUtils.appContext.getString(R.string.zhongshangpin_n8d));
					// String.valueOf on the recorded Double keeps the decimal, so a quantity of 2
					// shows as "× 2.0".
					holder.notExpandNum.setText("× "+String.valueOf(priceTotal.get(order.getPackage_key())));
				}else{
					holder.mPackageGoodsLV.setVisibility(View.GONE);
					holder.notExpandLayout.setVisibility(View.GONE);
				}
			}

			// The package detail screen and the package goods detail screen open only when the
			// order is not in the isEidt state.
			if("package".equals(order.getType())){
				holder.packageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!order.isEidt()){
							Intent intent = new Intent(context, ComboDetailActivity.class);
							intent.putExtra("package_id",order.getPackage_id());
							AppUtils.startActivityWithAnim(intent, (Activity) context);
						}
					}
				});
				holder.mPackageGoodsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
						if(!order.isEidt()){
							OOptionsResult.PackageGoods goods = order.getPackage_goods().get(postion);
							Intent Intent = new Intent(context,NewGoodsDetailActivity.class);
							Intent.putExtra("name", goods.getGoods_name());
							Intent.putExtra("goodsItemId", goods.getGoods_id());
							AppUtils.startActivityWithAnim(Intent, (Activity) context);
						}
					}
				});
			}else{
				if(order.getGoods_picture()!=null){
					holder.imgV.setImageURI(Uri.parse(order.getGoods_picture()));
				}
				holder.nameV.setText(order.getGoods_name());

				// 备注
				if (hasRemark(order)) {// 显示备注
					holder.ivNote.setVisibility(View.VISIBLE);
				} else {
					holder.ivNote.setVisibility(View.INVISIBLE);
				}

				String base_unit = order.getBase_units();
				// The minimum order unit follows the goods' order_units; unknown values keep the
				// base unit.
				switch (order.getOrder_units()) {
					case "base_units":
						base_unit = order.getBase_units();
						break;
					case "middle_units":
						base_unit = order.getMiddle_units();
						break;
					case "container_units":
						base_unit = order.getContainer_units();
						break;
				}
				String min_order = "";
				// The goods-level minimum line appears when the global minimum applies or when the
				// goods has no specs; otherwise each spec row shows its own.
				if ((DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null
						&& "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all())) || order.getOption_data().isEmpty()){
					min_order = order.getMin_order()+base_unit+
							("1".equals(order.getIs_double_sell())?AppUtils.appContext.getString(R.string.double_at_least_buy):AppUtils.appContext.getString(R.string.qiding_zli));
				}
				
				String name_str = "";
				// An origin type that is non-empty and not "0" adds its name after the minimum
				// text.
				if (!StringUtils.isEmpty(order.getOrigin_type()) && !"0".equals(order.getOrigin_type())){
					name_str = min_order+"   "+order.getOrigin_type_name();
				}else{
					name_str = min_order;
				}
				String base_content = "";
				// For a non-base order unit, the conversion is appended. Example: min order "2",
				// middle unit "box", rate "6" and base "pc" give "  2box=6pc".
				if (showsUnitRate(order)){
					base_content = "  "+order.getMin_order()+buildOrderUnitMap(order).get("units")+"="+buildOrderUnitMap(order).get("rate")+order.getBase_units();
				}
				holder.cvsInfoV.setText(name_str + base_content);

				final GroupHolder holder1 = holder;
				holder.nameV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!order.isEidt()){
							Intent Intent = new Intent(context,NewGoodsDetailActivity.class);
							Intent.putExtra("name", order.getGoods_name());
							
							// The image's drawing cache is handed to AppUtils.cachedBitmap before
							// the detail screen opens.
							holder1.imgV.setDrawingCacheEnabled(true);
							AppUtils.cachedBitmap = holder1.imgV.getDrawingCache();
							
							Intent.putExtra("goodsItemId", order.getGoods_id());
							AppUtils.startActivityWithAnim(Intent, (Activity) context);
						}
					}
				});
				
				holder.imgV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!order.isEidt()){
							Intent Intent = new Intent(context,NewGoodsDetailActivity.class);
							Intent.putExtra("name", order.getGoods_name());
							
							holder1.imgV.setDrawingCacheEnabled(true);
							AppUtils.cachedBitmap = holder1.imgV.getDrawingCache();
							
							Intent.putExtra("goodsItemId", order.getGoods_id());
							AppUtils.startActivityWithAnim(Intent, (Activity) context);
						}
					}
				});
			}

			// Only the first group of a run of equal collaborator ids shows the header, and
			// binding it also registers the tip view and refreshes the shortfall.
			bindCollabratroPanel(group, order.isEidt(), order, holder.groupLayout);
			bindPromotionPanel(group, order.isEidt(), order.getPromotion(), holder.promotionLayout);
			
			
			if (order.getIs_selected().equals("T")) {
				holder.selBtn.setSelected(true);
			}else {
				holder.selBtn.setSelected(false);
			}

			final GroupHolder holder1 = holder;
			holder.selBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes this order alone, so onGoodsSelected also recomputes the group flag
					// of its collaborator run.
					onGoodsSelected(group, !holder1.selBtn.isSelected(), holder1.selBtn, order);
				}
			});

			holder.delBtn.setTag(group);
			holder.delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View ada) {
					int groupPosition=(int) ada.getTag();
					OOptionsResult.GoodsOrder data = goodsOrders.get(groupPosition);
					// Delete on a group row sends single_data's goods id and price id, read from
					// the group at the tagged position.
					actionListener.onGoodsAction(EVENT_DELETE, groupPosition, new String[]{data.getSingle_data().getGoods_id(),data.getSingle_data().getPrice_id()}, null);
				}
			});

			holder.tvNote.setTag(group);
			holder.tvNote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Group rows tag the note view with the position itself, which
					// requestRemarkInfo expects for EVENT_GROUP_NUMBER.
					requestRemarkInfo(view,EVENT_GROUP_NUMBER);
				}
			});
		}

		// Sent once, on the first group bind, with the tip for the first group's collaborator.
		// When that bind is group 0, the header bound just above has already filled the tip.
		if(initSet == 0){
			initSet = 1;
			actionListener.onGoodsAction(EVENT_CODE_601, group, collaboratorTips.get(goodsOrders.get(0).getCollaborator_id()), null);
		}

		// With a single group, the row is laid out again after the current pass.
		if(goodsOrders!=null && goodsOrders.size()==1){
			final View inview = view;
			view.post(new Runnable() {
				@Override
				public void run() {
					inview.requestLayout();
				}
			});
		}
		
		return view;
	}
	
	/**
	 * Bound by id from item_cart_group_layout; the package fields below share the layout with the
	 * goods fields, and setGroupVisibility picks which set shows.
	 */
	class GroupHolder {
		@BindView(R.id.sll_main)
		SwipeListLayout swplLayout;
		@BindView(R.id.select)
		ImageButton selBtn;
		@BindView(R.id.iv_delete)
		FrameLayout delBtn;
		@BindView(R.id.name_layout)
		RelativeLayout mGoodsNameLayout;
		@BindView(R.id.my_image_view)
		SimpleDraweeView imgV;
		@BindView(R.id.gds_name)
		TextView nameV;
		@BindView(R.id.priceV)
		TextView priceV;
		@BindView(R.id.oldpriceV)
		TextView oldPriceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.order_unit)
		TextView orderUnitV;
		@BindView(R.id.input)
		InputView inputV;
		@BindView(R.id.input_layout)
		RelativeLayout inputLayout;
		@BindView(R.id.group_layout)
		LinearLayout groupLayout;
		@BindView(R.id.tips)
		TextView tipsV;
		@BindView(R.id.tv_note)
		TextView tvNote;
		@BindView(R.id.content)
		LinearLayout contentLayout;
		@BindView(R.id.promotion_layout)
		LinearLayout promotionLayout;
		@BindView(R.id.sub_info)
		TextView cvsInfoV;
		@BindView(R.id.h_layout)
		LinearLayout hidLayout;
		@BindView(R.id.h_num)
		TextView hNumV;
		@BindView(R.id.h_price)
		TextView hPriceV;
		@BindView(R.id.iv_note)
		ImageView ivNote;

		//Package
		@BindView(R.id.package_layout)
		RelativeLayout mPackageLayout;
		@BindView(R.id.package_name)
		TextView mPckageNameV;
		@BindView(R.id.package_goods)
		RealHeightListView mPackageGoodsLV;
		@BindView(R.id.goods_price_layout)
		LinearLayout mGoodsPriceLayout;
		@BindView(R.id.package_priceV)
		TextView mPackagePrice;
		@BindView(R.id.package_sale)
		TextView mPackageSalePrice;
		@BindView(R.id.package_aw)
		TextView packageBtn;
		@BindView(R.id.package_price_layout)
		ConstraintLayout mPckagePriceLayout;

		@BindView(R.id.expand_layout)
		ConstraintLayout notExpandLayout;
		@BindView(R.id.expland_num)
		TextView notExpandNum;
		@BindView(R.id.expland_info)
		TextView notExpandInfo;
		@BindView(R.id.expland_tips)
		TextView notExpandTips;

		public GroupHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	
	
	/**
	 * Reports every pending change in one listener call and then redraws; quantities and
	 * selections that match the record are left out.
	 */
	public void reloadCart() {
		refreshAllNumbers();
		notifyDataSetChanged();
	}

	/**
	 * Shows either the goods parts or the package parts of the shared group layout, never both.
	 */
	private void setGroupVisibility(GroupHolder holder, boolean isPackage) {
		holder.imgV.setVisibility(isPackage ? View.GONE : View.VISIBLE);
		holder.mGoodsNameLayout.setVisibility(isPackage ? View.GONE : View.VISIBLE);
		holder.mGoodsPriceLayout.setVisibility(isPackage ? View.GONE : View.VISIBLE);
		holder.mPackageLayout.setVisibility(isPackage ? View.VISIBLE : View.GONE);
		holder.mPackageGoodsLV.setVisibility(isPackage ? View.VISIBLE : View.GONE);
		holder.mPckagePriceLayout.setVisibility(isPackage ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 刷新购物车所有数量
	 */
	private void refreshAllNumbers() {
		if (!ListUtils.isEmpty(goodsOrders)) {
			List<Map<String,String>> result=new ArrayList<>();
			for (int i = 0; i < goodsOrders.size(); i++) {
				// Collects changes without sending them, because update is false. Only the single
				// call below reaches the listener, with position -1 and a list that may be empty.
				result.addAll(buildChangedNumbers(false,goodsOrders.get(i),i));
				// Also resets each group's is_group_selected from its own selected flag.
				updateCollabrator(goodsOrders.get(i), null, 0, i);
			}
			actionListener.onGoodsAction(EVENT_GROUP_NUMBER, -1, result, null);
		}
	}

	// 折叠时显示的总数量
	private String getGoodsTotalText(OOptionsResult.GoodsOrder order) {
		if ("package".equals(order.getType())) {
			return order.getNumber();
		}
		if (order.getOption_data().isEmpty()) {
			OCartResult.OCartoption single = order.getSingle_data();
			return CommonUtil.roundBySystemNoZeroEnd(String.valueOf(priceTotal.get(single.getPrice_id()).doubleValue()));
		}
		double total = 0;
		for (OCartResult.OCartoption option : order.getOption_data()) {
			total += priceTotal.get(option.getPrice_id()).doubleValue();
		}
		return CommonUtil.roundBySystemNoZeroEnd(String.valueOf(total));
	}
	
	/**
	 * 购物车子条目数量变更map对象 
	 */
	private Map<String, String> buildNumberMap(String groupPosition,String number,String cvsNumber,OCartResult.OCartoption cartoption){
		// An empty options id is sent as "0".
		String optionsId = !StringUtils.isEmpty(cartoption.getOptions_id()) ? cartoption.getOptions_id() : "0";
		Map<String, String> map=new HashMap<>();
		map.put("goodsId", cartoption.getGoods_id());
		map.put("priceId", cartoption.getPrice_id());
		map.put("optionsId", optionsId);
		map.put("units", cartoption.getUnits());//商品购买单位
		map.put("number", number);
		map.put("price", cartoption.getWhole_price());
		// offer_price is the units_price discount when both exist, otherwise "0".
		map.put("offer_price", cartoption.getUnits_price() != null && cartoption.getUnits_price().getDiscount_price() != null ? cartoption.getUnits_price().getDiscount_price() : "0");
		// The cvsNumber argument is used only when the option has no units_price.
		map.put("cvsNumber", cartoption.getUnits_price() == null ? cvsNumber : cartoption.getUnits_price().getRate_number());
		map.put("selected", cartoption.getIs_selected());
		// "T" when the option has at least one tier price.
		map.put("hasStgPrice", cartoption.getNumber_price() != null && cartoption.getNumber_price().size() != 0 ? "T" : "F");
		map.put("group_position", groupPosition);
		map.put("is_remark", !cartoption.getIs_remark() ? "F" : "T");

		// If serialization throws, the map is returned without a stgPrice key.
		try {
			map.put("stgPrice", StringUtils.serialize(cartoption.getNumber_price()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
	

	/**
	 * Uses the same keys as buildNumberMap with fixed values for a package: no units, options id
	 * "0", conversion "0", no tiers and no remark. goodsId holds the package id, price holds the
	 * package amount, and the package key serves as priceId and is repeated under package_key.
	 */
	private Map<String, String> buildPackageNumber(String groupPosition,String number,String goodsId,String price_id,String price,String selected){
		Map<String, String> map=new HashMap<>();
		map.put("goodsId", goodsId);
		map.put("priceId", price_id);
		map.put("optionsId", "0");
		map.put("units", null);
		map.put("number", number);
		map.put("price", price);
		map.put("cvsNumber", "0");
		map.put("selected", selected);
		map.put("hasStgPrice", "F");
		map.put("group_position", groupPosition);
		map.put("is_remark", "F");
		map.put("package_key", price_id);

		return map;
	}

	// 计算选中规格的总金额
	private double calcOptionsTotal(List<OCartResult.OCartoption> options) {
		double total = 0;
		for (OCartResult.OCartoption option : options) {
			// 原始数量
			double baseNum = priceTotal.get(option.getPrice_id());// 组内子条目的数量
			List<NOptionsResult.NumberPrice> stagePrice = option.getNumber_price();
			double convertNum = NumberUtils.toDouble(option.getUnits_price() == null ? option.getConversion_number() : option.getUnits_price().getRate_number());//换算比例

			double price=0;
			// Example: 2 container units at a conversion of 12 become 24 base units.
			if (!option.getUnits().equals("base_units")) {
				baseNum = baseNum * convertNum;
			}
			// Tiers are scanned in list order. The first tier whose end is not a number, or whose
			// end is at or above baseNum, gives the price. So with tiers ending at 10 and open, a
			// quantity of exactly 10 falls into the tier ending at 10. If no tier matches, the price stays
			// 0 and the option adds nothing.
			if (stagePrice == null || stagePrice.isEmpty()) {
				//没有阶梯价
				if(option.getUnits_price() == null){
					// With a numeric offer price, the base quantity is split into whole conversion
					// lots and loose units. Example: 25 base units at conversion 12 give 2 lots at
					// the offer price plus 1 unit at whole_price. continue then skips the shared
					// sum below.
					if (StringUtils.isNumber(option.getOffer_whole_price())) {
						int count = (int)(baseNum / convertNum);//几个
						double remainder = baseNum % convertNum;//零头
						total += NumberUtils.toDouble(option.getOffer_whole_price()) * count + NumberUtils.toDouble(option.getWhole_price()) * remainder;
						continue ;
					} else {
						price = NumberUtils.toDouble(option.getWhole_price());//整件价
					}
				}else{
					// With units_price, the base quantity is divided back into the chosen unit and
					// priced at the units_price whole price. Example: 12 base units at rate 6 give
					// 2.
					if(StringUtils.isNumber(option.getUnits_price().getWhole_price()) && convertNum!=0){
						baseNum/=convertNum;
					}
					price = NumberUtils.toDouble(option.getUnits_price().getWhole_price());
				}
			}else{
				//有阶梯价
				for (NOptionsResult.NumberPrice numberPrice : stagePrice) {
					// 满足区间，用该区间价格
					if (!StringUtils.isNumber(numberPrice.getEnd())) {
						price = NumberUtils.toDouble(numberPrice.getPrice());
						break;
					} else if (baseNum <= NumberUtils.toDouble(numberPrice.getEnd())) {
						price = NumberUtils.toDouble(numberPrice.getPrice());
						break;
					}
				}
			}
			
			// With no tiers and no offer price, this multiplies whole_price by the base quantity.
			total += (price * baseNum);
		}
		
		return total;
	}

	// 累加同组其他规格的数量
	private double sumOtherNumbers(int groupPosition, int vChildPosition, boolean all) {
		double total = 0;
		Map<Integer, String> groupChildNumbers = childNumbers.get(groupPosition);
		
		if (groupChildNumbers != null) {
			for (int i = 0; i < groupChildNumbers.keySet().size(); i++) {
				if (all) {
					total+=NumberUtils.toDouble(groupChildNumbers.get(i));
				} else if (i != vChildPosition) {
					total+=NumberUtils.toDouble(groupChildNumbers.get(i));
				}
			}
		}
		
		return total;
	}


	/**
	 * 收集数量或选中状态有变化的条目
	 */
	private List<Map<String, String>> buildChangedNumbers(boolean update,OOptionsResult.GoodsOrder goodsOrder,int groupPosition) {
		// Returns maps for the rows whose quantity or selected flag changed and updates the record
		// for them. With update true it also sends EVENT_GROUP_NUMBER for this group, even when
		// the list is empty.
		List<Map<String, String>> result=new ArrayList<Map<String,String>>();
		Map<Integer, String> tempNume = childNumbers.get(groupPosition);
		if("package".equals(goodsOrder.getType())){
			// A package change map carries only package_key, number and selected.
			Map<String, String> packageMap = new HashMap<>();
			packageMap.put("package_key",goodsOrder.getPackage_key());
			packageMap.put("number",groupNumbers.get(groupPosition));
			packageMap.put("selected",goodsOrder.getIs_selected());

			// The quantity comes from the typed snapshot and the selection from the model.
			double number = StringUtils.isNumber(groupNumbers.get(groupPosition)) ? NumberUtils.toDouble(groupNumbers.get(groupPosition)) : 0d;
			boolean isSelected = !goodsOrder.getIs_selected().equals("F") ? true : false;
			if (priceTotal.get(goodsOrder.getPackage_key()) != number || selectState.get(goodsOrder.getPackage_key()) != isSelected) {
				result.add(packageMap);
				priceTotal.put(goodsOrder.getPackage_key(), number);
				selectState.put(goodsOrder.getPackage_key(), isSelected);
			}

		}else{
			if (goodsOrder.getOption_data().size()==0) {
				OCartResult.OCartoption cartoption = goodsOrder.getSingle_data();
				Map<String, String> map = buildNumberMap(String.valueOf(groupPosition), groupNumbers.get(groupPosition), goodsOrder.getConversion_number(), cartoption);
				double number = StringUtils.isNumber(map.get("number")) ? NumberUtils.toDouble(map.get("number")) : 0d;
				boolean isSelected = !map.get("selected").equals("F") ? true : false;
				if (priceTotal.get(map.get("priceId")) != number || selectState.get(map.get("priceId")) != isSelected) {
					result.add(map);
					priceTotal.put(map.get("priceId"), number);
					selectState.put(map.get("priceId"), isSelected);
				}

			}else{
				for (int k = 0; k < goodsOrder.getOption_data().size(); k++) {
					OCartResult.OCartoption cartoption = goodsOrder.getOption_data().get(k);
					Map<String, String> map = buildNumberMap(String.valueOf(groupPosition), tempNume.get(k), goodsOrder.getConversion_number(), cartoption);
					double number = StringUtils.isNumber(map.get("number")) ? NumberUtils.toDouble(map.get("number")) : 0d;
					boolean isSelected = !map.get("selected").equals("F") ? true : false;
					if (priceTotal.get(map.get("priceId")) != number || selectState.get(map.get("priceId")) != isSelected) {
						result.add(map);
						priceTotal.put(map.get("priceId"), number);
						selectState.put(map.get("priceId"), isSelected);
					}
				}
			}
		}
		if (update) {
			actionListener.onGoodsAction(EVENT_GROUP_NUMBER, groupPosition, result, null);
		}
		return result;
	}


	/**
	 * Builds the InputView settings for a spec row. maxStock is the spec's stock only when
	 * inventory_control is "N"; otherwise 99999999 serves as both maxStock and limitNumber. A
	 * non-numeric minimum order falls back to 1.
	 */
	private SimpleEditItem buildChildEditItem(OOptionsResult.GoodsOrder goodsOrder, OCartResult.OCartoption option, ChildHolder holder,int group,int child) {
		MultiUnitsBean unitsPrice = option.getUnits_price();
		String chosenUnit = option.getUnits();

		double maxStock = 0;
		double minOrder = 0;

		if ("N".equals(goodsOrder.getInventory_control())) { // 总库存
			maxStock = NumberUtils.toDouble(option.getStock());
		} else {
			maxStock = 99999999;
		}
		// With isMult, the goods-level minimum and its order unit apply to every spec; otherwise
		// each spec's own values apply.
		if (isMult){//全局起订量
			if(StringUtils.isNumber(goodsOrder.getMin_order())){
				minOrder = NumberUtils.toDouble(goodsOrder.getMin_order());
			}else{
				minOrder = 1;
			}
		}else{
			if(StringUtils.isNumber(option.getMin_order())){//每条规格起订量
				minOrder = NumberUtils.toDouble(option.getMin_order());
			}else{
				minOrder = 1;
			}
		}

		String baseUnit = goodsOrder.getBase_units();
		//计量单位
		switch (chosenUnit) {
			case "base_units":
				baseUnit = goodsOrder.getBase_units();
				break;
			case "middle_units":
				baseUnit = goodsOrder.getMiddle_units();
				break;
			case "container_units":
				baseUnit = goodsOrder.getContainer_units();
				break;
		}
		String qiding_unit = goodsOrder.getBase_units();
		String order_units = isMult ? goodsOrder.getOrder_units() : option.getOrder_units();
		switch (order_units){
			case "base_units":
				qiding_unit = goodsOrder.getBase_units();
				break;
			case "middle_units":
				qiding_unit = goodsOrder.getMiddle_units();
				break;
			case "container_units":
				qiding_unit = goodsOrder.getContainer_units();
				break;
		}
		// minOrder is a double, so a minimum of "3" appears as "3.0" in this text.
		String min_order_str =minOrder+qiding_unit+ AppUtils.appContext.getString(R.string.qiding_zli);
		String gz_info = "";
		// The conversion line is added only for a units_price whose type is not base_units, in the
		// form "1{name}={rate}{base unit}".
		if (unitsPrice != null && !"base_units".equals(unitsPrice.getUnits_type())) {
			gz_info = "        1" + unitsPrice.getUnits_name() + "=" + unitsPrice.getRate_number() + goodsOrder.getBase_units();
		}
		String stock_info = "";
		if (!StringUtils.isEmpty(option.getAvailable_number())) {
			stock_info = AppUtils.appContext.getString(R.string._rwh) + option.getAvailable_number();
		}
		String stockInfo = min_order_str + gz_info + stock_info;
		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = maxStock;
		item.minOrder = minOrder;
		item.limitNumber = maxStock;
		item.cvsNumber = NumberUtils.toDouble(unitsPrice == null ? option.getConversion_number() : unitsPrice.getRate_number());
		item.orderUnit = option.getOrder_units();
		item.chosenUnit = chosenUnit;//订货单位
		item.baseUnit = goodsOrder.getBase_units();
		item.info = stockInfo;
		item.inputNumber = holder.inputV.getNum();//现在输入的数
		item.unit = baseUnit;
		item.is_double_sell = goodsOrder.getIs_double_sell();
		// goodsCount is the sum of the typed quantities of the other specs in this group,
		// excluding this one.
		item.goodsCount = sumOtherNumbers(group, child, false);
		item.goodsId = option.getGoods_id();
		item.priceId = option.getPrice_id();
		item.isMultiple = "T".equals(goodsOrder.getOptions());
		return item;
	}



	/**
	 * 返回多规格单位信息
	 */
	private  Map<String, String> buildUnitRateMap(OCartResult.OCartoption option) {
		Map<String, String> unitRateMap=new HashMap<>();
		unitRateMap.put("units", option.getUnits_price().getUnits_name());
		unitRateMap.put("rate", option.getUnits_price().getRate_number());
		
		return unitRateMap;
	}

	// 返回订货单位及换算比例
	private Map<String, String> buildOrderUnitMap(OOptionsResult.GoodsOrder order) {
		Map<String, String> unitMap = new HashMap<>();
		if ("base_units".equals(order.getOrder_units())) {
			unitMap.put("units", order.getBase_units());
			unitMap.put("rate", "0");
		} else if ("middle_units".equals(order.getOrder_units())) {
			unitMap.put("units", order.getMiddle_units());
			unitMap.put("rate", order.getBase2middle_unit_rate());
		} else {
			unitMap.put("units", order.getContainer_units());
			unitMap.put("rate", order.getConversion_number());
		}
		return unitMap;
	}


	/**
	 * Produces the same settings as buildChildEditItem for a single-price row, with three
	 * differences. The minimum and its unit always come from the goods, the minimum text keeps the
	 * raw string, and goodsCount, goodsId and priceId are not assigned.
	 */
	private SimpleEditItem buildGroupEditItem(OOptionsResult.GoodsOrder goodsOrder, GroupHolder holder) {
		MultiUnitsBean unitsPrice = goodsOrder.getSingle_data().getUnits_price();
		String chosenUnit = goodsOrder.getSingle_data().getUnits();

		double maxStock = 0;
		double minOrder = 0;

		if ("N".equals(goodsOrder.getInventory_control())) { // 总库存
			maxStock = NumberUtils.toDouble(goodsOrder.getSingle_data().getStock());
		} else {
			maxStock = 99999999;
		}

		if(StringUtils.isNumber(goodsOrder.getMin_order())){
			minOrder = NumberUtils.toDouble(goodsOrder.getMin_order());
		}else{
			minOrder = 1;
		}
		String baseUnit = goodsOrder.getBase_units();
		//计量单位
		switch (chosenUnit) {
			case "base_units":
				baseUnit = goodsOrder.getBase_units();
				break;
			case "middle_units":
				baseUnit = goodsOrder.getMiddle_units();
				break;
			case "container_units":
				baseUnit = goodsOrder.getContainer_units();
				break;
		}
		String qiding_unit = goodsOrder.getBase_units();
		switch (goodsOrder.getOrder_units()){
			case "base_units":
				qiding_unit = goodsOrder.getBase_units();
				break;
			case "middle_units":
				qiding_unit = goodsOrder.getMiddle_units();
				break;
			case "container_units":
				qiding_unit = goodsOrder.getContainer_units();
				break;
		}
		String min_order_str =goodsOrder.getMin_order()+qiding_unit+ AppUtils.appContext.getString(R.string.qiding_zli);
		String gz_info = "";
		if (unitsPrice != null && !"base_units".equals(unitsPrice.getUnits_type())) {
			gz_info = "        1" + unitsPrice.getUnits_name() + "=" + unitsPrice.getRate_number() + goodsOrder.getBase_units();
		}
		String stock_info = "";
		if (!StringUtils.isEmpty(goodsOrder.getSingle_data().getAvailable_number())) {
			stock_info = AppUtils.appContext.getString(R.string._rwh) + goodsOrder.getSingle_data().getAvailable_number();
		}
		String stockInfo = min_order_str + gz_info + stock_info;
		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = maxStock;
		item.minOrder = minOrder;
		item.limitNumber = maxStock;
		item.cvsNumber = NumberUtils.toDouble(unitsPrice == null ? goodsOrder.getConversion_number() : unitsPrice.getRate_number());
		item.orderUnit = goodsOrder.getOrder_units();
		item.chosenUnit = chosenUnit;
		item.baseUnit = goodsOrder.getBase_units();
		item.info = stockInfo;
		item.inputNumber = holder.inputV.getNum();
		item.unit = baseUnit;
		item.is_double_sell = goodsOrder.getIs_double_sell();
		item.isMultiple = "T".equals(goodsOrder.getOptions());
		return item;
	}

	/**
	 * A package is counted in whole sets: minimum 1, conversion 1, base unit on both sides, and
	 * 99999999 as the upper limit.
	 */
	private SimpleEditItem buildPackageEditItem(OOptionsResult.GoodsOrder order, GroupHolder holder){

		String baseUnit = AppUtils.appContext.getString(R.string.tao_o0c);
		String stockInfo = AppUtils.appContext.getString(R.string.taoqiding_ftr);

		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = 99999999;
		item.minOrder = 1;
		item.limitNumber = 99999999;
		item.cvsNumber = 1;
		item.orderUnit = "base_units";
		item.chosenUnit = "base_units";
		item.baseUnit = baseUnit;
		item.info = stockInfo;
		item.inputNumber = holder.inputV.getNum();
		item.unit = baseUnit;
		item.is_double_sell = order.getIs_double_sell();
		return item;
	}


	/**
	 * 返回 单价、单位、原价
	 */
	private String[] getUnitPriceInfo(OOptionsResult.GoodsOrder goodsOrder, OCartResult.OCartoption option, String childNumber) {
		String[] result=new String[3];
		String baseUnit = goodsOrder.getBase_units();
		
		String wholePrice = option.getWhole_price();
		String orignPrice = option.getGoods_price();
		String convertNum = "1";
		if (option.getUnits().equals("base_units")) {
			List<NOptionsResult.NumberPrice> numberPrices = option.getNumber_price();
			wholePrice = applyStagePrice(wholePrice, childNumber, "1", numberPrices);
		} else {
			if(StringUtils.isNumber(wholePrice)){
				wholePrice = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(option.getUnits_price().getWhole_price()));
			}
			
			if (option.getUnits().equals("middle_units")) {
				baseUnit = goodsOrder.getMiddle_units();
				convertNum = goodsOrder.getBase2middle_unit_rate();
			} else if (option.getUnits().equals("container_units")) {
				baseUnit = goodsOrder.getContainer_units();
				convertNum = goodsOrder.getConversion_number();
			}
			
			// Tiers apply only when there is no numeric offer price and both quantity and price
			// are numbers; the quantity is turned into base units first. Example: 2 middle units
			// at rate "6" are checked at 12.0, and a tier price of 4.5 gives 27 per middle unit.
			if (!ListUtils.isEmpty(option.getNumber_price()) && !StringUtils.isNumber(option.getOffer_whole_price())
					&& StringUtils.isNumber(childNumber) && StringUtils.isNumber(wholePrice)) {
				String baseNum = String.valueOf(NumberUtils.toDouble(childNumber) * NumberUtils.toDouble(convertNum));
				wholePrice = applyStagePrice(wholePrice, baseNum, convertNum, option.getNumber_price());
			}
			// 原价按单位换算并减去优惠
			if(StringUtils.isNumber(orignPrice)){
				String discountPrice = option.getUnits_price().getDiscount_price();
				// Example: a goods price of 5, conversion 6 and discount 2 give 5 × 6 − 2 = 28.
				orignPrice = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(orignPrice)*NumberUtils.toDouble(convertNum)-NumberUtils.toDouble(discountPrice == null || "".equals(discountPrice)?"0":discountPrice));
			}
		}

		result[0]=wholePrice;result[1]=baseUnit;result[2]=orignPrice;
		return result;
	}
	


	/**
	 * Collects the first run of consecutive orders with the given collaborator id and stops at the
	 * first order after it with another id. With update, the first order of the run gets
	 * is_group_selected "T" only if no order in the run is "F".
	 */
	private List<OOptionsResult.GoodsOrder> selectGroupOrders(String collabratorId, boolean update) {
		List<OOptionsResult.GoodsOrder> groupedOrders = new ArrayList<>();
		String selected = null;
		int position = -1;
		for (int i = 0; i < goodsOrders.size(); i++) {
			OOptionsResult.GoodsOrder orderTemp = goodsOrders.get(i);
			if (orderTemp.getCollaborator_id().equals(collabratorId)) {
				groupedOrders.add(orderTemp);
				if (selected == null) {
					if ("F".equals(orderTemp.getIs_selected())) {
						selected = "F";
					}
					if (position == -1) 
						position = i;
				}
			} else if (!groupedOrders.isEmpty()) {// 已经到达下一个专员
				break;
			}
		}
		if (update) {
			if (selected == null) {
				goodsOrders.get(position).setIs_group_selected("T");
			} else {
				goodsOrders.get(position).setIs_group_selected("F");
			}
		}

		return groupedOrders;
	}
	
	// 计算专员金额和不足
	private void refreshCollabratorPrice(int groupPosition,String collabratorId,String amount,String goodsId,TextView vTv) {
		if (vTv == null) {
			vTv =tipsView.get(collabratorId);
		} else {
			tipsView.put(collabratorId, vTv);
		}
		
		if(vTv==null){
			return;
		}

		List<OCartResult.OCartoption> options = collectSelectedOptions(collabratorId);
		double optionsTotal = calcOptionsTotal(options);
		// Package amounts are used only when the selected rows total exactly 0.
		if(optionsTotal==0){
			optionsTotal=calcPackageTotal(collabratorId,groupPosition);
		}
		
		// Example: with a minimum of 500, selected rows worth 320 show 180 missing, 600 shows 0,
		// and nothing selected shows the full 500.
		if (optionsTotal != 0) {
			vTv.setText(Html.fromHtml("起订<font color='#ff6645'>"+amount+"</font>，还差<font color='#ff6645'>"+(CommonUtil.roundPriceBySystem(NumberUtils.toDouble(amount) - optionsTotal > 0 ? NumberUtils.toDouble(amount) - optionsTotal : 0))+"</font>"));
		} else {
			vTv.setText(Html.fromHtml("起订<font color='#ff6645'>"+amount+"</font>，还差<font color='#ff6645'>"+amount+"</font>"));
		}
		// The text is read back after Html.fromHtml, so the stored and reported tip is plain text
		// without the font markup.
		collaboratorTips.put(collabratorId, vTv.getText().toString());
		if(initSet == 1){
			actionListener.onGoodsAction(EVENT_PRICE_UPDATE, groupPosition,collaboratorTips.get(collabratorId), null);
		}
	}

	/**
	 * Sums package_amount times the typed set count for every package of this collaborator
	 * anywhere in the list, whether selected or not.
	 */
	private Double calcPackageTotal(String collaboratorId, int groupPosition) {
		double total = 0d;
		for (int i = 0; i < goodsOrders.size(); i++) {
			OOptionsResult.GoodsOrder orderTemp = goodsOrders.get(i);
			if ("package".equals(orderTemp.getType()) && orderTemp.getCollaborator_id().equals(collaboratorId)) {
				total += NumberUtils.toDouble(orderTemp.getPackage_amount())*NumberUtils.toDouble(groupNumbers.get(i));
			}
		}
		return total;
	}

	// 收集选中的规格
	private List<OCartResult.OCartoption> collectSelectedOptions(String collabratorId) {
		List<OCartResult.OCartoption> options = new ArrayList<>();
		for (int i = 0; i < goodsOrders.size(); i++) {
			OOptionsResult.GoodsOrder orderTemp = goodsOrders.get(i);
			if (orderTemp.getCollaborator_id().equals(collabratorId)) {
				if(orderTemp.getSingle_data()!=null){
					if("T".equals(orderTemp.getSingle_data().getIs_selected())){
						orderTemp.getSingle_data().setConversion_number(orderTemp.getConversion_number());
						orderTemp.getSingle_data().setBase2middle_unit_rate(orderTemp.getBase2middle_unit_rate());
						options.add(orderTemp.getSingle_data());
					}
				}else{
					if (orderTemp.getOption_data() != null && orderTemp.getOption_data().size() !=0) {
						for (OCartResult.OCartoption option : orderTemp.getOption_data()) {
							if ("T".equals(option.getIs_selected())) {
								option.setConversion_number(orderTemp.getConversion_number());
								option.setBase2middle_unit_rate(orderTemp.getBase2middle_unit_rate());
								options.add(option);
							}
						}
					}
				}
			} else if (!options.isEmpty()) {
				break;
			}
		}
		return options;
	}

	// 按条目选中状态刷新专员组选状态
	private void updateCollabrator(OOptionsResult.GoodsOrder goodsOrder, String collabratorId, int vGroupPosition,int refresh) {
		if (!goodsOrder.getCollaborator_id().equals(collabratorId)){
			if("F".equals(goodsOrder.getIs_selected())){
				goodsOrders.get(refresh).setIs_group_selected("F");
			}else{
				goodsOrders.get(refresh).setIs_group_selected("T");
			}

		}else{
			if("F".equals(goodsOrder.getIs_selected())){
				goodsOrders.get(vGroupPosition).setIs_group_selected("F");
			}
		}
	}
	
	private void setButtonSelected(ImageButton button, int groupPosition, boolean select) {
		button.setSelected(select);
	}
	
	/**
	 * Applies one selected flag to each given order and all its price rows. For each order it then
	 * reports changes, refreshes the collaborator header and sends EVENT_PRICE_UPDATE; afterwards
	 * it redraws. Each order's goods id must be present in goodsGroupPosition.
	 */
	private void onGoodsSelected(final int group, boolean newState, final ImageButton button, final OOptionsResult.GoodsOrder... goodsOrders) {
		if (button != null) {
			button.setSelected(newState);
		}
		for (final OOptionsResult.GoodsOrder goodsOrder : goodsOrders) {
			String flag;
			if (newState) {
				flag = "T";
				goodsOrder.setIs_selected("T");
			} else {
				flag = "F";
				goodsOrder.setIs_selected("F");
			}
			if ("package".equals(goodsOrder.getType())){
				goodsOrder.setIs_selected(flag);
			}else{
				if (goodsOrder.getOption_data() == null || goodsOrder.getOption_data().isEmpty()) {
					goodsOrder.getSingle_data().setIs_selected(flag);
				} else {
					for (OCartResult.OCartoption option : goodsOrder.getOption_data()) {
						option.setIs_selected(flag);
					}
				}
			}


			// The run's group flag is recomputed only for a single order; the header toggle sets
			// that flag itself before passing a whole run.
			if (goodsOrders.length == 1) {
				selectGroupOrders(goodsOrders[0].getCollaborator_id(), true);
			}
			// 更新条目所在专员价格信息
			buildChangedNumbers(true,goodsOrder,goodsGroupPosition.get(goodsOrder.getGoods_id()));
			refreshCollabratorPrice(goodsGroupPosition.get(goodsOrder.getGoods_id()),goodsOrder.getCollaborator_id(),goodsOrder.getCollaborator_money(),null,null);
			actionListener.onGoodsAction(EVENT_PRICE_UPDATE, goodsGroupPosition.get(goodsOrder.getGoods_id()),collaboratorTips.get(goodsOrder.getCollaborator_id()), null);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * After setting the spec's flag, the goods is marked selected only if every spec is "T",
	 * because the count stops at the first spec that is not. Example: T, T, F give 2 of 3, so the
	 * goods becomes "F".
	 */
	private void onChildSelected(final int group, boolean newState, final OOptionsResult.GoodsOrder order, final OCartResult.OCartoption child, ImageButton button) {
		if (button != null) {
			button.setSelected(newState);
		}
		if (newState) {
			child.setIs_selected("T");
		} else {
			child.setIs_selected("F");
		}
		
		int count = 0;
		for (OCartResult.OCartoption option : order.getOption_data()) {
			if (option.getIs_selected().equals("T")) {
				count += 1;
			} else {
				break;
			}
		}
		
		if (count == order.getOption_data().size()) {
			order.setIs_selected("T");
		} else {
			order.setIs_selected("F");
		}
		
		//更新子条目所在专员的组选信息
		selectGroupOrders(order.getCollaborator_id(), true);
		// The run's group flag is recomputed just above, before this goods' changes are reported
		// and its header refreshed, so the redraw shows all three.
		buildChangedNumbers(true,order,group);
		refreshCollabratorPrice(group,order.getCollaborator_id(),order.getCollaborator_money(),null,null);

		actionListener.onGoodsAction(EVENT_PRICE_UPDATE, group,collaboratorTips.get(order.getCollaborator_id()), null);
		notifyDataSetChanged();
		
	}
	
	// 按阶梯价换算价格
	private String applyStagePrice(String originPrice, String baseNum, String convertNum, List<NOptionsResult.NumberPrice> numberPrices) {
		String result = originPrice;
		if (NumberUtils.toDouble(baseNum) != 0 && !ListUtils.isEmpty(numberPrices)) {
			double price = findStagePrice(numberPrices, NumberUtils.toDouble(baseNum));
			if (price != 0) {
				result = CommonUtil.roundPriceBySystem(price * NumberUtils.toDouble(convertNum));
			}
		}
		return result;
	}
	
	// 判断计价方式
	private double findStagePrice(List<NOptionsResult.NumberPrice> numberPrices, double baseNum) {
		double result = 0;
		for (NOptionsResult.NumberPrice numberPrice : numberPrices) {
			if (!StringUtils.isNumber(numberPrice.getEnd())) {// 最后一个计价方式
				result = NumberUtils.toDouble(numberPrice.getPrice());
			} else if (baseNum >= NumberUtils.toDouble(numberPrice.getStart()) && baseNum <= NumberUtils.toDouble(numberPrice.getEnd())) {
				result = NumberUtils.toDouble(numberPrice.getPrice());
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Must be set before the first group bind, since getGroupView and the handlers call the
	 * listener without checking it.
	 */
	public void setActionListener(GoodsListBigImgAdapter.GoodsActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	
	/**
	 * Marks every goods of the package as not out of stock with the string "false".
	 */
	private void clearPackageOuts(List<OOptionsResult.PackageGoods> package_goods) {
		for (OOptionsResult.PackageGoods packageGoods : package_goods) {
			packageGoods.setIs_out_of_stock("false");
		}

	}

	/**
	 * Marks the option available with "T" and, in every package, clears the out-of-stock flag of
	 * the first goods with this price id.
	 */
	private void makeOptionGreen(OCartResult.OCartoption option, List<OOptionsResult.GoodsOrder> goodsOrders, String price_id) {
		option.setAvailable_ok("T");

		for (OOptionsResult.GoodsOrder goods: goodsOrders){
			if ("package".equals(goods.getType())){
				List<OOptionsResult.PackageGoods> package_goods = goods.getPackage_goods();
				for(OOptionsResult.PackageGoods goodsInfo : package_goods){
					if (price_id.equals(goodsInfo.getPrice_id())){
						goodsInfo.setIs_out_of_stock("false");
						break;
					}
				}
			}
		}
	}

	//非基本单位时显示单位换算
	private boolean showsUnitRate(OOptionsResult.GoodsOrder order) {
		return !"base_units".equals(order.getOrder_units());
	}
	//规格行不显示单位换算
	private boolean shouldShowUnitRate(OCartResult.OCartoption option) {
		if ("base_units".equals(option.getOrder_units())){
			return false;
		}
		return false;
	}

	/**
	 * 绑定专员栏
	 */
	private void bindCollabratroPanel(int groupPosition, boolean packed, final OOptionsResult.GoodsOrder goodsOrder, LinearLayout collabraorV) {
		// The header is bound on group 0 or when the collaborator id differs from the previous
		// group's, and hidden otherwise; GroupTitleShown is set on the model either way.
		if (groupPosition == 0 || !goodsOrders.get(groupPosition - 1).getCollaborator_id().equals(goodsOrder.getCollaborator_id())) {// 是否显示
			goodsOrder.setGroupTitleShown(true);
			
			collabraorV.setVisibility(View.VISIBLE);
			RelativeLayout btnLayout=(RelativeLayout) collabraorV.findViewById(R.id.btn_layout);
			RelativeLayout priceLayout=(RelativeLayout) collabraorV.findViewById(R.id.price_layout);
			final ImageButton groupSelectionV = (ImageButton) collabraorV.findViewById(R.id.g_select);
			TextView collabratorNameV = (TextView) collabraorV.findViewById(R.id.group_title);
			TextView priceV = (TextView) collabraorV.findViewById(R.id.price_info);
			TextView button = (TextView) collabraorV.findViewById(R.id.list_button);

			//Collaborator
			TextView CollaboratorContact = (TextView) collabraorV.findViewById(R.id.group_title_contact);
			TextView CollaboratorPhone = (TextView) collabraorV.findViewById(R.id.group_title_phone);
			bindCollaboratorInfo(goodsOrder, CollaboratorContact, CollaboratorPhone);

			collabratorNameV.setText(goodsOrder.getCollaborator_name());
			collabratorNameV.setTag(goodsOrder.getCollaborator_id());
		
			//当起订量为0时价钱不显示
			if(NumberUtils.toDouble(goodsOrder.getCollaborator_money()) == 0){
				priceLayout.setVisibility(View.GONE);
			}else{
				priceLayout.setVisibility(View.VISIBLE);
			}
			
			// Passing priceV registers it in tipsView, so later edits in this run update this
			// header.
			refreshCollabratorPrice(groupPosition,goodsOrder.getCollaborator_id(),goodsOrder.getCollaborator_money(),null,priceV);
		
			// This area and the list button both send EVENT_COLLABORATOR_SELECT with the
			// collaborator id and name plus the clicked view.
			btnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] tag = new String[]{goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_name()};
					actionListener.onGoodsAction(EVENT_COLLABORATOR_SELECT, groupPosition, tag, v);
				}
			});
			
			groupSelectionV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the button and writes the group flag on this order, then selects or
					// clears every order of the run. With more than one order in the run, the flag
					// set here is kept.
					groupSelectionV.setSelected(!groupSelectionV.isSelected());
					goodsOrder.setIs_group_selected(groupSelectionV.isSelected() ? "T" : "F");
					String collabratorId = goodsOrder.getCollaborator_id();
					List<OOptionsResult.GoodsOrder> selectedOrders = selectGroupOrders(collabratorId, false);
					onGoodsSelected(groupPosition, groupSelectionV.isSelected(),null, selectedOrders.toArray(new OOptionsResult.GoodsOrder[0]));
					setButtonSelected(groupSelectionV, groupPosition, "T".equals(goodsOrder.getIs_group_selected()));
				}
			});
		
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] tag = new String[]{goodsOrder.getCollaborator_id(),goodsOrder.getCollaborator_name()};
					actionListener.onGoodsAction(EVENT_COLLABORATOR_SELECT, groupPosition, tag, v);
				}
			});
		
			setButtonSelected(groupSelectionV, groupPosition, "T".equals(goodsOrder.getIs_group_selected()));
		}else{
			collabraorV.setVisibility(View.GONE);
			goodsOrder.setGroupTitleShown(false);
		}

	}

	// 按配置显示专员联系人和电话
	private void bindCollaboratorInfo(OOptionsResult.GoodsOrder goodsOrder, TextView contactV, TextView phoneV) {
		// Contact and phone appear only when client_view_collaborator_order is "T", and each one
		// is hidden when empty.
		if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCollaborator_set() != null
				&& "T".equals(DhbApplication.appConfig.getCollaborator_set().getClient_view_collaborator_order())) {
			if (!TextUtils.isEmpty(goodsOrder.getCollaborator_phone())) {
				phoneV.setVisibility(View.VISIBLE);
				phoneV.setText(goodsOrder.getCollaborator_phone());
			} else {
				phoneV.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(goodsOrder.getCollaborator_contact())) {
				contactV.setVisibility(View.VISIBLE);
				contactV.setText(goodsOrder.getCollaborator_contact());
			} else {
				contactV.setVisibility(View.GONE);
			}
		} else {
			phoneV.setVisibility(View.GONE);
			contactV.setVisibility(View.GONE);
		}
	}


	/**
	 * 绑定促销栏
	 */
	private void bindPromotionPanel(int groupPosition, boolean packed, List<OOptionsResult.CartPromotion> promotions, LinearLayout promotinV) {
		// 促销
		promotinV.removeAllViews();
		// The panel is cleared just above on every bind, so a recycled row does not pile up old
		// promotions; one panel is inflated per promotion.
		if (promotions != null && !promotions.isEmpty()) {
			promotinV.setVisibility(View.VISIBLE);
			for (final OOptionsResult.CartPromotion promotion : promotions) {
				RelativeLayout promotionPanel =(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_cpromot_layout, null, true);
				promotionPanel.setTag("HASADD");
				promotionGroups.add(groupPosition);
				TextView promotionTypeTip = (TextView) promotionPanel.findViewById(R.id.tag);
				TextView promotionName = (TextView) promotionPanel.findViewById(R.id.promt_name);
				TextView lookButton = (TextView) promotionPanel.findViewById(R.id.aw);
				
				// "special" gets one label and every other type gets the other.
				promotionTypeTip.setText(promotion.getPromotion_type().equals("special") ? AppUtils.appContext.getString(R.string.tejia_kpm) : AppUtils.appContext.getString(R.string.maizeng_z2u));
				promotionName.setText(promotion.getPromotion_name());
				
				lookButton.setTag(R.id.tag_group, promotion.getPromotion_id());
				lookButton.setTag(R.id.tag_child, promotion.getPromotion_type());
				lookButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps are ignored when packed is true, which getGroupView passes as
						// isEidt(). "full_discounts" opens the full discount screen and any other
						// type opens the sale screen.
						if (!packed) {
							String proID = v.getTag(R.id.tag_group).toString();
							if ("full_discounts".equals(v.getTag(R.id.tag_child).toString())) {
								Intent Intent = new Intent(context,FullDiscountDetailActivity.class);
								Intent.putExtra("promotion_id", proID);
								AppUtils.startActivityWithAnim(Intent, (Activity) context);
							} else {
								Intent Intent = new Intent(context,SaleDetailActivity.class);
								Intent.putExtra("promotion_id", proID);
								AppUtils.startActivityWithAnim(Intent, (Activity) context);
							}
						}
					}
				});
				promotinV.addView(promotionPanel);
			}
		} else {
			promotinV.setVisibility(View.GONE);
		}
	}

	//重新计算不足
	private void bindInputInfo(InputView inputView, TextView tipsView,OOptionsResult.GoodsOrder goodsOrder,int child) {
		// A negative child index selects the single price row, using the goods' minimum, order
		// unit and limit flag. A spec uses its own minimum and order unit and always passes
		// limit_ok as true, so spec rows never show a limit notice.
		if (child < 0) {
			bindTipsPanel(inputView,tipsView,goodsOrder.getSingle_data().getPromotion_note(),
					goodsOrder.getMin_order(),goodsOrder.getConversion_number(),goodsOrder.getBase2middle_unit_rate(),
					goodsOrder.getSingle_data().getStock(),goodsOrder.getSingle_data().getUnits(),goodsOrder.getOrder_units(),
					goodsOrder.getSingle_data().getNumber(),goodsOrder.getSingle_data().getAvailable_ok(),goodsOrder.getLimit_ok(),
					goodsOrder.getLimit_notice(),goodsOrder.getIs_double_sell());
		} else {
			OCartResult.OCartoption option = goodsOrder.getOption_data().get(child);

			bindTipsPanel(inputView,tipsView,option.getPromotion_note(),option.getMin_order(),
					goodsOrder.getConversion_number(),goodsOrder.getBase2middle_unit_rate(),
					option.getStock(),option.getUnits(),option.getOrder_units(),
					option.getNumber(),option.getAvailable_ok(),true,
					goodsOrder.getLimit_notice(),goodsOrder.getIs_double_sell());
		}
	}


	/**
	 * Shows at most one tip, checked in this order: promotion note, minimum order, stock, purchase
	 * limit, double sell. If none applies, the tip is hidden. The quantity comes from the model's
	 * number field.
	 */
	private void bindTipsPanel(InputView inputView, TextView tip_view, String promotion_note, String qiding, String conversion_number,
							   String base2middle, String stock, String units, String order_units, String order_number, String available_ok,
							   boolean limit_ok, String limit_notic,String is_double_sell){

		double qiding_number = NumberUtils.toDouble(qiding);
		double stock_number = NumberUtils.toDouble(stock);
		double order_numbers = NumberUtils.toDouble(order_number);
		double base_middle = NumberUtils.toDouble(base2middle);
		double conversion = NumberUtils.toDouble(conversion_number);
		// Both the minimum and the quantity are turned into base units. Example: a minimum of 2
		// containers at conversion 12 is 24, and an order of 1 container is 12. Since 12 < 24, the
		// minimum tip shows unless min_order_all is "T".
		if(order_units.equals("middle_units")){
			qiding_number = qiding_number * base_middle;
		}else if(order_units.equals("container_units")){
			qiding_number = qiding_number * conversion;
		}
		if(units.equals("middle_units")){
			order_numbers = order_numbers * base_middle;
		}else if(units.equals("container_units")){
			order_numbers = order_numbers * conversion;
		}
		// The plus state is reset with setPlusEnableT first, since a recycled row may still carry
		// the state set by the stock branch below.
		inputView.setPlusEnableT(R.drawable.addtocart_single);

		//增加促销提示
		if (!StringUtils.isEmpty(promotion_note)){
			tip_view.setText(promotion_note);
			tip_view.setVisibility(View.VISIBLE);
			return;
		}
		// A quantity of 0 never shows the minimum tip.
		if (order_numbers != 0 && order_numbers < qiding_number && !"T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all())){
			tip_view.setVisibility(View.VISIBLE);
			tip_view.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
			return;
		}

		if (order_numbers > stock_number || "F".equals(available_ok)){
			tip_view.setVisibility(View.VISIBLE);
			tip_view.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
			// A stock of 0 or less calls setDisabledWithIcon on the input; positive stock that is
			// still exceeded calls setPlusEnableF instead.
			if (stock_number <= 0){
				inputView.setDisabledWithIcon(R.drawable.addtocart_single_none);
			}else{
				inputView.setPlusEnableF(R.drawable.addtocart_single_none);
			}
			return;
		}

		if (!limit_ok){
			tip_view.setVisibility(View.VISIBLE);
			tip_view.setText(limit_notic);
			return;
		}
		//增加双倍起卖
		if ("1".equals(is_double_sell) && units.equals(order_units) && NumberUtils.remainder(order_numbers, qiding_number) != 0) {
			tip_view.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, qiding));
			tip_view.setVisibility(View.VISIBLE);
			return;
		}

		tip_view.setVisibility(View.GONE);
	}


	/**
	 * Sums the typed quantities of all specs in base units and compares the total with the goods'
	 * minimum, also in base units. The minimum tip appears only when min_order_all is "T";
	 * otherwise a failed limit shows its notice. Example: 2 middle units at rate 6 plus 3 base
	 * units make 15, which is below a minimum of 1 container at conversion 20.
	 */
	private void bindMinOrderTips(OOptionsResult.GoodsOrder goodsOrder, TextView tipView,int position) {
		double qiding_number = NumberUtils.toDouble(goodsOrder.getMin_order());
		double base2middle_rate = NumberUtils.toDouble(goodsOrder.getBase2middle_unit_rate());
		double conversion_rate = NumberUtils.toDouble(goodsOrder.getConversion_number());
		double units_number = 0;
        for (int i=0; i<goodsOrder.getOption_data().size(); i++){
            double temp_units = 0;
        	if (childNumbers != null && childNumbers.get(position) != null){
                temp_units = NumberUtils.toDouble(childNumbers.get(position).get(i));
            }
            
			OCartResult.OCartoption cartoption = goodsOrder.getOption_data().get(i);
			if(cartoption.getUnits().equals("middle_units")){
				temp_units = temp_units * base2middle_rate;
			}else if (cartoption.getUnits().equals("container_units")){
				temp_units = temp_units * conversion_rate;
			}
            units_number +=  temp_units;
        }
       
		if(goodsOrder.getOrder_units().equals("middle_units")){
			qiding_number = qiding_number * base2middle_rate;
		}else if (goodsOrder.getOrder_units().equals("container_units")){
			qiding_number = qiding_number * conversion_rate;
		}

		if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null && "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all()) && (units_number < qiding_number)) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
		} else if (!goodsOrder.getLimit_ok()) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(goodsOrder.getLimit_notice());
		} else {
			tipView.setVisibility(View.GONE);
		}
	}


	//保存备注
	private void saveRemarkRequest(String goodsID, final String remark,NetworkCallback callback) {
		// Shows the loading dialog and posts the skey, price id and remark as a JSON val
		// parameter; the reply goes to the given callback.
		LoadingDialog.show(context, "加载中...");
		String url = C.BaseUrl;
		final Map<String, String> val = new HashMap<>();
		val.put("skey", AppUtils.extraStringOne);
		val.put("price_id",goodsID);
		val.put("remark",remark);
		Map<String, String> params = new HashMap<>();
		params.put("c", "DingHuo");
		params.put("a", "cartSaveMark");
		String valString = JsonUtil.mapToJsonString(val);
		params.put("val", valString);
		ZenviDexNet.doPostWithHandleError((Activity) context, callback, url, 0, params);
	}
	// The remark callbacks of this package reach the adapter's context, listener and save request
	// through these.
	static Context getAppContext(CartNewAdapter adapter) {
		return adapter.context;
	}

	static GoodsListBigImgAdapter.GoodsActionListener getActionListener(CartNewAdapter adapter) {
		return adapter.actionListener;
	}

	static void saveRemark(CartNewAdapter adapter, String priceId, String remark, NetworkCallback callback) {
		adapter.saveRemarkRequest(priceId, remark, callback);
	}

	//读取备注
	private void requestReadMark(String goodsID, NetworkCallback callback) {
		// The read request sends only price_id and skey, again showing the loading dialog first.
		LoadingDialog.show(context, "加载中...");
		String url = C.BaseUrl;
		final Map<String, String> val = new HashMap<>();
		val.put("price_id", goodsID);
		val.put("skey", AppUtils.extraStringOne);
		Map<String, String> params = new HashMap<>();
		params.put("c", "DingHuo");
		params.put("a", "cartReadMark");
		String valString = JsonUtil.mapToJsonString(val);
		params.put("val", valString);
		ZenviDexNet.doPostWithHandleError((Activity) context, callback, url, 0, params);
	}

	//是否有备注
	private boolean hasRemark(OOptionsResult.GoodsOrder goodsOrder) {
		// True if the single row or any spec has is_remark set; the group row's note icon depends
		// on it.
		if (goodsOrder.getSingle_data() != null && goodsOrder.getSingle_data().getIs_remark()) {//单品组
			return true;
		}
		if (goodsOrder.getOption_data() != null){//多规格组
			for (int i = 0; i < goodsOrder.getOption_data().size(); i++) {
                if(goodsOrder.getOption_data().get(i).getIs_remark()){
                	return true;
                }
            }
		}
		return false;
	}

	/**
	 * 超过maxLines行时截断并加省略号
	 */
	public void setEllipsizedText(final ChildHolder local, final TextView tvName, final int maxLines, final String strContent) {
		// On the next global layout, resets the full text; if it then takes more than maxLines
		// lines, cuts it one character before the end of line maxLines and appends "...". Example:
		// with maxLines 2 and the second line ending at index 40, the first 39 characters are
		// kept. The listener then removes itself and posts the height adjustment.
		final String strName=strContent;
		if(TextUtils.isEmpty(strName)){
			return;
		}

		tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				tvName.setText(strName);
				if (tvName.getLineCount() > maxLines) {
					CharSequence ellipsizedLine="...";
					int endIndex = tvName.getLayout().getLineEnd(maxLines - 1);
					CharSequence abbreviation= strName.subSequence(0, endIndex-1);

					String abbrname=abbreviation+ellipsizedLine.toString();
					tvName.setText(abbrname);
				}

				removeListenerSafely(tvName.getViewTreeObserver(), this);
				postAdjustChildHeight(local);
			}
		});
	}

	private void removeListenerSafely(final ViewTreeObserver mTreeObserver, final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
		// Skips a null observer; otherwise it uses the platform removeOnGlobalLayoutListener call.
		if (mTreeObserver == null) {
			return;
		}
		mTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	//读取备注
	private void requestRemarkInfo(View mTv,final int eventCode){
		// Group rows tag the note view with the position, while child rows use tag_group and
		// tag_child. A group reads the single row's price id with isTrue false. For a spec, isTrue
		// tells whether another spec of the same goods already has a remark.
		final int group = eventCode == EVENT_GROUP_NUMBER ? (int) mTv.getTag() : (int) mTv.getTag(R.id.tag_group);
		OOptionsResult.GoodsOrder result = goodsOrders.get(group);
		if (eventCode == EVENT_GROUP_NUMBER) {
			final String goodID = result.getSingle_data().getPrice_id();
			boolean isTrue = false;
			requestReadMark(goodID,
					new RemarkFetchCallback(this, isTrue, goodID, eventCode, group));
		} else {//多规格组
			List<OCartResult.OCartoption> optionData = result.getOption_data();

			boolean isTrue = false;
			final String goodID = optionData.get((int) mTv.getTag(R.id.tag_child)).getPrice_id();

			for (OCartResult.OCartoption option : optionData) {
				if (!option.getPrice_id().equals(goodID) && option.getIs_remark()) {
					isTrue = true;
					break;
				}
			}
			requestReadMark(goodID,
					new RemarkFetchCallback(this, isTrue, goodID, eventCode, group));
		}
	}
}
