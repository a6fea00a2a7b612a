/*
 * Shows a list of goods variants in a dialog and reports item taps and quantity changes to the
 * host through a CodedCallback, with code 3 for a tap and code 1 for a quantity change. When
 * editing an order that is already out of stock storage, each change is first compared with the
 * stock cached in MOrderValetActivity.screenMapTwo, and the row is marked in or out of stock. The
 * host can push later edits back with updateGoods and updateStock. Once the dialog starts, the
 * list height is capped at 67% of the screen.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MMultipleAdapter;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

import network.NetworkCallback;
import number.NumberUtils;
import util.StringUtils;

public class MutipleGoodsDialog extends Dialog {

    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;

    @BindView(R.id.layout)
    RelativeLayout mLayout;

    private MMultipleAdapter adapter;
    /**
     * Shared with the adapter, so edits made through updateGoods and updateStock change the rows
     * it draws.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList;
    private CodedCallback callback;
    private String title;
    /**
     * Read once in setupList, so it must be set before the dialog is first shown.
     */
    private int maxHeight;

    /**
     * The constructors without a list leave goodsList null, so setupList hands a null list to the
     * adapter and updateGoods returns early.
     */
    public MutipleGoodsDialog(@NonNull Context context) {
        super(context);
    }

    public MutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MutipleGoodsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId, List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        super(context, themeResId);
        this.goodsList = goodsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mtp_layout);
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);
        setupList();
    }

    private void setupList() {
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        adapter = new MMultipleAdapter(R.layout.list_multiple_layout, this.goodsList);
        adapter.setEnableLoadMore(false);
        adapter.setCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int position, View clickedView, Object object) {
                if (callback != null) {
                    // A tap does nothing unless a callback is set; an item whose multi_id is "0"
                    // keeps the dialog open after the callback.
                    callback.callBack(3, goodsList.get(position));
                    /*multi_id 不为 "0" 时直接关闭弹框*/
                    if (!"0".equals(goodsList.get(position).getMulti_id())) {
                        dismiss();
                    }
                }
            }

            @Override
            public void valueChange(int adapterPos, Object object) {
                if (object == null) {
                    return;
                }
                if (callback != null) {
                    // When the stock check does not apply, the change is passed on directly.
                    boolean isOutOrder = MOrderValetActivity.shouldCheckStock(getContext());

                    if (isOutOrder) {//仅适用于已出库单编辑

                        MPLGoodsListResult.MPLGoodsList tplGoodsList = (MPLGoodsListResult.MPLGoodsList) object;
                        String numStr = MOrderValetActivity.screenMapTwo.get(tplGoodsList.getPrice_id());
                        double selectedNum = 0;
                        if (StringUtils.isNumeric(tplGoodsList.getCart_num())) {
                            selectedNum = Double.valueOf(tplGoodsList.getCart_num());
                        }
                        if ("container_units".equals(tplGoodsList.getCart_units())) {
                            // Converts the cart quantity into base units before comparing it with
                            // stock, e.g. cart_num "2" in container_units with conversion_number
                            // "12" gives 24.
                            selectedNum = selectedNum * Double.valueOf(tplGoodsList.getConversion_number());
                        } else if ("middle_units".equals(tplGoodsList.getCart_units())) {
                            selectedNum = selectedNum * Double.valueOf(tplGoodsList.getBase2middle_unit_rate());
                        }

                        if (StringUtils.isNumeric(numStr)) {
                            double number = Double.valueOf(numStr);

                            // With inventory control on, the limit becomes 99999999, so the change
                            // is accepted in practice.
                            if (ConfigHelper.mInventoryControl()) {
                                number = 99999999;
                            }
                            // Continuing the example, cached stock "20" is below 24, so the row is
                            // marked out of stock and the callback is not called; a translation
                            // value of 2 skips this rejection.
                            if (selectedNum > number && NumberUtils.parseNumber(tplGoodsList.getTranslation()).doubleValue() != 2d) {
                                updateStock(0, adapterPos, numStr);
                            } else {
                                updateStock(8, adapterPos, numStr);
                                callback.callBack(1, object);
                            }
                        } else {//没有缓存库存
                            // Without a numeric cached stock the change is accepted and the row is
                            // marked in stock, with the cached value stored as its stock text.
                            callback.callBack(1, object);
                            updateStock(8, adapterPos, numStr);
                        }
                    } else {//未出库单编辑
                        callback.callBack(1, object);
                    }
                }
            }
        });
        mRvGoods.setAdapter(adapter);

        // The applyListHeight task posted from onStart later sets the height again and replaces
        // this value.
        if (maxHeight != 0) {
            ViewGroup.LayoutParams layoutParams = mRvGoods.getLayoutParams();
            layoutParams.height = maxHeight;
            mRvGoods.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        adjustListHeight();
    }

    /**
     * Measuring with UNSPECIFIED gives the full content height; e.g. on a 2400 px screen the cap
     * is 1608 px, so 900 px of content uses WRAP_CONTENT and 2000 px of content is limited to 1608
     * px.
     */
    private static void applyListHeight(ViewGroup listView, int maxHeightPx) {
        // 测量内容高度（UNSPECIFIED 时，getMeasuredHeight 即为内容实际高度）
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = listView.getMeasuredHeight();

        int finalHeight;
        if (contentHeight <= maxHeightPx) {
            finalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            finalHeight = maxHeightPx;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = finalHeight;
        listView.setLayoutParams(params);
    }


    private void requestStock(String clientId, String goodsId, NetworkCallback networkCallback) {
        String url = C.BaseUrl;
        LoadingDialog.showLoading(this.getContext(), "加载中...");
        Map<String, String> value = new HashMap<>();
        value.put("skey", AppUtils.extraStringTwo);
        value.put("client_id", clientId);
        value.put("goods_id", goodsId);

        Map<String, String> value2 = new HashMap<>();
        value2.put("c", "SynManager");
        value2.put("a", "getGoodsListStock");
        value2.put("val", JsonUtil.mapToJsonString(value));


        ZenviDexNet.doPost(getContext(), networkCallback, url, 2007, value2);

    }

    private void adjustListHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        if (getWindow() != null) {
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        double maxPercent = 0.67;
        int maxHeightPx = (int) (dm.heightPixels * maxPercent);

        final ViewGroup listView = findViewById(R.id.rvGoods);
        // 确保 view 完成布局后再处理
        listView.post(() -> applyListHeight(listView, maxHeightPx));
    }

    public void updateGoods(String goodsId, String units, double price, String num) {
        // 编辑商品时更新数据集与adapter
        if (adapter == null || this.goodsList == null) {
            return;
        }
        // Only the first item with a matching goods_id is updated; a price of -1 keeps its current
        // cart price.
        for (MPLGoodsListResult.MPLGoodsList goodsList : this.goodsList) {
            if (!goodsId.equals(goodsList.getGoods_id())) {
                continue;
            }

            goodsList.setCart_units(units);
            if (price != -1) {
                goodsList.setCart_price(String.valueOf(price));
            }
            goodsList.setCart_num(num);
            break;
        }

        // Calling notifyDataSetChanged while the RecyclerView is computing layout would throw, so
        // the refresh is skipped in that case.
        if (!mRvGoods.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * A stock of 0 sets is_out_of_stock to "T" and any other value sets "F"; pos must be a valid
     * index into goodsList, and the number string replaces the row's stock text before that row
     * alone is redrawn.
     */
    public void updateStock(int stock, int pos, String number) {
        if (adapter == null) {
            return;
        }
        if (goodsList.get(pos) == null)
            return;
        if (stock == 0) {
            goodsList.get(pos).setIs_out_of_stock("T");
        } else {
            goodsList.get(pos).setIs_out_of_stock("F");
        }
        goodsList.get(pos).setStock(number);
        adapter.notifyItemChanged(pos);
    }

    @OnClick({R.id.layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                dismiss();
                break;
        }
    }
}
