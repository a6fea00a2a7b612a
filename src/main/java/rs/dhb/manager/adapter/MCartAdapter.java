/*
 * Binds a list of cart goods to ListView rows, each showing picture, name, code, promotion tag and
 * minimum-order text, plus either a nested MCartSubAdapter option list or a summed quantity. The
 * goods list comes from the Builder and is shared with the caller. Row buttons and sub-adapter
 * callbacks remove goods or options from it and from MHomeActivity.offlineGoodsMap, then call
 * notifyDataSetChanged. Gift rows use an id with a "_GIFT" suffix and find their base goods by
 * stripping it. Per-goods remarks are read on a background task and saved through CartManager,
 * keyed by uuid, account and goods id.
 */
package rs.dhb.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.order.model.PromotionTag;
import com.rs.dhb.order.presenter.PromotionTagPresenter;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import data.dhb.CartManager;
import data.dhb.GoodsPriceCache;
import data.dhb.PromotionCache;
import data.dhb.db.MCartMark;

import java.util.List;
import java.util.Map;

import collection.ListUtils;
import number.NumberUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.view.InputDialog;
import util.StringUtils;
import prefs.ToastUtils;

/**
 * 购物车商品adapter
 */
public class MCartAdapter extends BaseAdapter{
	
	/**
	 * Stored as passed to the Builder, so removals made here also change the caller's list.
	 */
	private List<MCartOfflineGoodsModel> goodsList;
	/**
	 * Package-visible so that DeleteClickListener can build its dialog on this context.
	 */
	Context context;
	/**
	 * 适配器点击回调
	 */
	AdapterEventCallback callback;	
    
    /**
     * Together with the goods id, uuid and accountId select remark records in CartManager; a null
     * accountId means remarks are neither looked up nor saved.
     */
    private String uuid;
    private String accountId;
    
    /**
     * Renders promotion tags into a TextView; it is created once in the constructor and reused for
     * every row.
     */
    private PromotionTagPresenter presenter;
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("SetTextI18n")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_m_spc_layout, parent,
					false);
			
			holder = new ViewHolder();//初初始化ViewHolder
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.goods_l_img);
			holder.optionsText = (TextView) convertView.findViewById(R.id.goods_options);
			holder.nameText = (TextView) convertView.findViewById(R.id.od_gds_l_name);
			holder.codeText = (TextView) convertView.findViewById(R.id.od_gds_l_code);
			holder.promotionText = (TextView) convertView.findViewById(R.id.id_promotion_tv);
			holder.unitText = (TextView) convertView.findViewById(R.id.od_gds_l_unit1);
			holder.optionsNumText = (TextView) convertView.findViewById(R.id.tv_options_num);
			holder.holdText = (TextView) convertView.findViewById(R.id.od_gds_l_hold);
			holder.subOptionsList=(RealHeightListView) convertView.findViewById(R.id.list_sub_v);
			holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.groupLayout=(RelativeLayout) convertView.findViewById(R.id.grp_layout);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			holder.markButton = (ImageView) convertView.findViewById(R.id.mark_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 适配器展示内容
		 */
		final MCartOfflineGoodsModel goods = goodsList.get(position);
        holder.image.setTag(goods.goods_picture);
        // An empty picture URL falls back to the invalid2 drawable.
        if (!StringUtils.isEmpty(goods.goods_picture)) {
			holder.image.setImageURI(Uri.parse(goods.goods_picture));
		} else {
            holder.image.setImageResource(R.drawable.invalid2);
        }

        //商品备注
		holder.markButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position is captured so that the dialog result updates hasMark on the
				// right goods.
				loadMarkState(position, goods.goods_id, (ImageView) v);
			}
		});
		setMarkIcon(holder.markButton, goods.hasMark);

		// A model, when present, is appended in full-width brackets, e.g. name "Tea" and model
		// "A1" display as "Tea（A1）".
		if (StringUtils.isEmpty(goods.goods_model)) {
			holder.nameText.setText(goods.goods_name);
		} else {
			holder.nameText.setText(goods.goods_name + "（" + goods.goods_model + "）");
		}
		
		if (!StringUtils.isEmpty(goods.goods_num)) {
			holder.codeText.setText(AppUtils.appContext.getString(R.string.bianhao_stq)+goods.goods_num);
			holder.codeText.setTag(position);
		}
		
		/**展示优惠标签**/
        bindPromotion(goods, holder.promotionText);
        
		// Cleared first so that a recycled row shows no old minimum-order text when the conditions
		// below are not met.
		holder.unitText.setText("");
		if (goods.min_order != null && MHomeActivity.systemInfo!=null
				&&  MHomeActivity.systemInfo.getOrder_set() != null) {
		    // The minimum-order text appears when the system setting min_order_all is "T" or the
		    // goods has exactly one option. The unit follows order_units and stays base_units for
		    // any other value; e.g. min_order 5 with "middle_units" shows 5, the middle unit, then
		    // a suffix chosen by is_double_sell being "1".
		    if ("T".equals(MHomeActivity.systemInfo.getOrder_set().getMin_order_all())
		            || (goods.optionsList!=null&&goods.optionsList.size()==1)) {
		        String unitString = goods.base_units;
	            switch (goods.order_units) {
	                case "container_units":
	                    unitString = goods.container_units;
	                    break;
	                case "middle_units":
	                    unitString = goods.middle_units;
	                    break;
	                case "base_units":
	                    unitString = goods.base_units;
	                    break;
	            }
	            holder.unitText.setText(""+goods.min_order+unitString+(
						"1".equals(goods.is_double_sell) ? AppUtils.appContext.getString(R.string.double_at_least_buy)
								: AppUtils.appContext.getString(R.string.qiding_zli)));
		    }
		}
		
		// Expanded rows show the option sub-list; collapsed rows show only the summed quantity
		// text.
		if (goods.isShowOptions) {
			holder.subOptionsList.setVisibility(View.VISIBLE);
			holder.optionsNumText.setVisibility(View.GONE);
		} else {
			holder.subOptionsList.setVisibility(View.GONE);
			holder.optionsNumText.setVisibility(View.VISIBLE);
			holder.optionsNumText.setText(buildQuantityText(goods));
		}
		
		final ViewHolder finalHolder = holder;
		holder.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The toggle is based on whether the sub-list is actually on screen rather than on
			    // the flag, and then all rows are rebound.
			    goods.isShowOptions = !finalHolder.subOptionsList.isShown();
				notifyDataSetChanged();
			}
		});
    	
		//ListView LayoutParams
		LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) holder.subOptionsList.getLayoutParams(); 
		// The negative top margin pulls the sub-list 45dip upward so that it overlaps the view
		// above it.
		linearParams.topMargin=-CommonUtil.getDimens(R.dimen.dimen_45_dip);
		holder.subOptionsList.setLayoutParams(linearParams);
		// A new sub-adapter is created on every bind, and it receives this row's position and
		// shares this adapter's callback.
		final MCartSubAdapter adapter = new MCartSubAdapter(goods, this.context, this.callback, position);
		adapter.setListener(new MCartSubAdapter.OnSubChangeListener() {

            @Override
            public void onOptionRemoved(String goodsId, String priceId) {
                // Removes the option with the given price_id from the matching goods, and removes
                // the goods itself when no options remain. Each loop stops right after removing
                // from the list it iterates, which a for-each loop needs to avoid
                // ConcurrentModificationException.
                goodsLoop: for (MCartOfflineGoodsModel good : goodsList) {
                    if (good.goods_id.equals(goodsId)) {
                        for (MCartOfflineOptionsModel option : good.optionsList) {
                            if (option.price_id.equals(priceId)) {
                                good.optionsList.remove(option);
                                if (good.optionsList.isEmpty()) {
                                    goodsList.remove(good);
                                    break goodsLoop;
                                }
                                break;
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onGoodsRemoved(String goodsId) {
                removeGoods(goodsId);
            }

            @Override
            public void onGiftOptionRemoved(String goodsId, String priceId) {
                // For gift options, only the base goods' zsNum is cleared; the row itself is not
                // removed here.
                removeOption(goodsId, priceId);
            }
        });
		holder.subOptionsList.setAdapter(adapter);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
				goods));
		
		// A group header appears above the first gift in a run of gifts, at position 0 or after a
		// non-gift row; e.g. rows [normal, gift, gift] show it on row 1 only.
		if(goods.isGift){
			if(position==0){
				holder.groupLayout.setVisibility(View.VISIBLE);
			}else{
				if(!goodsList.get(position-1).isGift){
					holder.groupLayout.setVisibility(View.VISIBLE);
				}else{
					holder.groupLayout.setVisibility(View.GONE);
				}
			}
		}else{
			holder.groupLayout.setVisibility(View.GONE);
		}
		
		if(goods.isGift){
			//赠品总是展示
            holder.rootLayout.setVisibility(View.VISIBLE);
		}else{
			// Counts the options whose count is not zero; non-gift goods are hidden when that
			// count is zero, e.g. counts 0 and 0 hide the row, while 0 and 2 show it.
			int num = 0;
			for (MCartOfflineOptionsModel optionsModel : goods.optionsList) {
				if(NumberUtils.toDouble(optionsModel.options_count).doubleValue()!=0){
					num++;
				}
			}
			//如果数量不为0展示
			if(num!=0){
				holder.rootLayout.setVisibility(View.VISIBLE);
			}else{
				holder.rootLayout.setVisibility(View.GONE);
			}
		}

		// With exactly one row, a layout pass is requested after the view is posted, using a
		// Runnable that captures the view through init().
		if (goodsList != null && goodsList.size() == 1) {
			convertView.post(new Runnable() {
				@Override
				public void run() {
					finalView.requestLayout();
				}

				View finalView;

				public Runnable init(View view) {
					this.finalView = view;
					return this;
				}
			}.init(convertView));
		}
		
		return convertView;
	}
	
	/**
	 * Expands or collapses every row at once; a null or empty list makes this a no-op.
	 */
	public void setAllOptionsVisible(boolean visible) {
        if (ListUtils.isEmpty(goodsList)) {
            return;
        }
        for (MCartOfflineGoodsModel goods : goodsList) {
            goods.isShowOptions = visible;
        }
		notifyDataSetChanged();
	}

	/**
	 * 设置多规格下可调数量
	 * 
	 * @param position
	 *            商品位置
	 * @param index
	 *            规格位置
	 * @param number
	 *            可调数量
	 */
	public void setAvailableNumber(int position, int index, String number) {
		// Both indexes must be in range, or get throws before the list is refreshed.
		goodsList.get(position).optionsList.get(index).available_number = number;
		notifyDataSetChanged();
	}
	
    /**
     * If goodsId is a key of MHomeActivity.offlineGoodsMap, the mapped goods, its map entry and
     * any "<id>_GIFT" row are removed. Otherwise the id is looked up in the list, and a matching
     * row is removed. Then, when the map holds the base goods for the id with "_GIFT" stripped,
     * every option of that base goods has zsNum cleared.
     */
    void removeGoods(String goodsId) {
        //删除选择的规格时，赠品也跟着一起删除了
        if (MHomeActivity.offlineGoodsMap.get(goodsId) != null) {
            // The list removal matches the map's object against list items with equals.
            goodsList.remove(MHomeActivity.offlineGoodsMap.get(goodsId));
            MHomeActivity.offlineGoodsMap.remove(goodsId);
            for (MCartOfflineGoodsModel goods : goodsList) {
                if (goods.goods_id.equals(goodsId + "_GIFT")) {
                    // Breaks right after removing, because the for-each iterator cannot continue
                    // over a modified list.
                    goodsList.remove(goods);
                    break;
                }
            }
        } else {
            for (MCartOfflineGoodsModel goods : goodsList) {
                if (goods.goods_id.equals(goodsId)) {
                    goodsList.remove(goods);
                    goodsId = goodsId.replace("_GIFT", "");
                    MCartOfflineGoodsModel origin = MHomeActivity.offlineGoodsMap.get(goodsId);
                    if (origin != null) {
                        for (MCartOfflineOptionsModel option : origin.optionsList) {
                            option.zsNum = null;
                        }
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears zsNum on the base goods option whose price_id matches. It does nothing for null
     * arguments, for ids that are keys in the map themselves, or when no option matches.
     */
    private void removeOption(String goodsId, String priceId) {
        if (goodsId == null || priceId == null) {
            return;
        }
        if (MHomeActivity.offlineGoodsMap.get(goodsId) != null) {
            return;
        }
        goodsId = goodsId.replace("_GIFT", "");
        MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(goodsId);
        if (goods != null) {
            for (MCartOfflineOptionsModel option : goods.optionsList) {
                if (option.price_id.equals(priceId)) {
                    option.zsNum = null;
                    return;
                }
            }
        }
    }

	/**
	 * 适配器构建类
	 */
	public static class Builder {
	    /**
	     * Only context is required; any setter left uncalled leaves its field null, e.g. skipping
	     * setAccountId turns off remark lookup and saving.
	     */
	    private Context context;
        private AdapterEventCallback callback;
        private String uuid;
        private String accountId;
        private List<MCartOfflineGoodsModel> goodsList;

        public Builder(Context context) {
            this.context = context;
        }
		
		public MCartAdapter build() {
			return new MCartAdapter(this);
		}

		public Builder setCallback(AdapterEventCallback callback) {
			this.callback = callback;
			return this;
		}

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

		/**
		 * The list is kept by reference, not copied.
		 */
		public Builder setGoodsList(final List<MCartOfflineGoodsModel> mList) {
			this.goodsList = mList;
			return this;
		}

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }
	}
	
	/**
	 * 该构造方法使用 Builder 内部类构造
	 */
	private MCartAdapter(Builder builder) {
		this.context = builder.context;
		this.callback = builder.callback;
        this.accountId = builder.accountId;
		this.uuid = builder.uuid;
        this.goodsList = builder.goodsList;
        // Every goods starts expanded, which overwrites isShowOptions in the caller's objects.
        if (goodsList != null) {
            for (MCartOfflineGoodsModel goods : goodsList) {
                goods.isShowOptions = true;
            }
        }
        presenter = new PromotionTagPresenter();
	}
	

	private class ViewHolder {
		SimpleDraweeView image; // 商品图片
		TextView optionsText;//规格text
		TextView nameText, codeText, promotionText;
		TextView unitText; // 起订量展示区域
		TextView optionsNumText;
		TextView holdText; // 库存保持
		RealHeightListView subOptionsList; // 子规格内容
		RelativeLayout infoLayout;
        ImageView deleteButton;
		RelativeLayout groupLayout;
		LinearLayout rootLayout;
        ImageView markButton;
	}

	/**
	 * 计算返回选中商品数量
	 * */
	private String buildQuantityText(MCartOfflineGoodsModel goods) {
		// For normal goods, sums options_count; for gifts, sums zsNum. Then rounds by the system
		// setting without trailing zeros, e.g. counts 1.5 and 2 give "x " followed by the rounded
		// 3.5.
		double date = 0;
		for (MCartOfflineOptionsModel option : goods.optionsList) {
			if(!goods.isGift){
				date = date + NumberUtils.toDouble(option.options_count).doubleValue();
			}else{
				date = date + NumberUtils.toDouble(option.zsNum).doubleValue();
			}
		}
		return "x " + CommonUtil.roundBySystemNoZeroEnd(String.valueOf(date));
	}
	
	private void bindPromotion(final MCartOfflineGoodsModel goods, final TextView tag) {
		// Hidden first so that a recycled row loses its old tag; only presenter.updateTag can
		// change it afterward.
		tag.setVisibility(View.GONE);
		
		// The gift suffix is stripped so that gift rows use the base goods' present cursor.
		GoodsPriceCache.PresentCursor cursor = GoodsPriceCache.getPresentCursor(goods.goods_id.replace("_GIFT", ""));
		
		String firstPart = cursor.getFirstPart();
		String secondPart = cursor.getSecondPart();

		if (!TextUtils.isEmpty(firstPart)) {
			// The cache key is the two parts joined, e.g. "A" and "B" give "AB"; nothing is shown
			// when firstPart is empty or no promotion map exists.
			String key = firstPart+secondPart;
			Map<String, String> promotionMap = PromotionCache.Companion.getPromotionMap(key);
			if (promotionMap != null) {
				PromotionTag model = new PromotionTag();
				model.setPromotion_type_short_nikename(promotionMap.get("promotion_type_short_nikename"));
				model.setPromotion_name(promotionMap.get("promotion_name"));
				presenter.updateTag(model, tag);
			}
		}
	}

    @SuppressLint("StaticFieldLeak")
    private void loadMarkState(final int position, final String goodsId, final ImageView markView) {
        new AsyncTask<String, Integer, String[]>() {
            @Override
            protected String[] doInBackground(String... params) {
                //用户未登录不进行操作 直接返回
                if (accountId == null) {
                    // The result holds one element when the user is not logged in or no remark is
                    // stored, and two elements (goods id, content) when a remark exists;
                    // onPostExecute tells these cases apart by the array length.
                    return new String[]{params[0]};
                }
                List<MCartMark> markList = CartManager.findCartMarks(accountId, params[0], uuid);
                if (!ListUtils.isEmpty(markList)) {
                    return new String[]{markList.get(0).goodsId, markList.get(0).content};
                }
                return new String[]{params[0]};
            }

            @Override
            protected void onPostExecute(String[] results) {
                super.onPostExecute(results);
                String goodsId = results[0];
                String content = null;
                if (results.length == 2) {
                    content = results[1];
                }

                showMarkDialog(position, goodsId, content, markView);

            }
        }.execute(goodsId);
    }

    /**
     * Without an accountId, confirming the dialog only shows a tip and nothing is saved.
     */
    private void showMarkDialog(final int position, final String goodsId, String content, final ImageView markView) {
        InputDialog dialog = new InputDialog(context, R.style.Translucent_NoTitle,
                context.getString(R.string.shangpinbeizhu_h3w), content, context.getString(R.string.tianjiamark),
                context.getString(R.string.tianjiamark), false, new CodedCallback() {
            @Override
            public void callBack(int code, Object data) {
                if (accountId == null) {

                    ToastUtils.showToast(context, context.getString(R.string.mark_tips));

                    return;
                }
                
                // A null or empty result deletes the remark and clears the icon; any other text
                // saves the remark and sets the icon.
                saveMark(goodsId, data == null ? null : data.toString());
                setMarked(position, markView, data != null && !"".equals(data.toString()));
            }
        },1,0,80);
        dialog.show();
    }

    private void saveMark(String goodsId, String content) {
        if (StringUtils.isEmpty(content)) {
            CartManager.deleteCartMark(accountId, goodsId, uuid);
            
            ToastUtils.showToast(context, context.getString(R.string.request_success));
        } else {
            MCartMark mark = new MCartMark();
            // The id joins uuid, accountId and goodsId, e.g. "u1", "a1" and "g1" give "u1a1g1".
            mark.markId = uuid + accountId + goodsId;
            mark.accountId = accountId;
            mark.goodsId = goodsId;
            mark.uuid = uuid;
            mark.content = content;
            CartManager.saveCartMark(mark);
            
            ToastUtils.showToast(context, context.getString(R.string.add_mark_ok));
        }
    }

    /**
     * Updates the icon and also the hasMark field that getView reads, so the state survives
     * rebinding; position must still index the same goods.
     */
    private void setMarked(int position, ImageView markView, boolean marked) {
        setMarkIcon(markView, marked);
        goodsList.get(position).hasMark = marked;
    }

    private void setMarkIcon(ImageView markView, boolean marked) {
        if (marked) {
            markView.setImageResource(R.drawable.marked);
        } else {
            markView.setImageResource(R.drawable.un_marked);
        }
    }
}
