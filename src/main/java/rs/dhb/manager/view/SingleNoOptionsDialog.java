/*
 * A dialog that shows one goods item in a single-row list and reports the user's choice through a
 * CodedCallback: code 1 for confirm and code 5 for the relation button. onCreate binds the views
 * and builds the list around the goods object given to the constructor, so setListHeight only
 * takes effect if it is called before the dialog is first created. The adapter's item actions
 * drive the buttons: a finished edit triggers a confirm click, and a quantity change re-checks
 * whether the buttons are enabled. increaseCartNum and updateCart change that same goods object
 * and redraw the list, and they do nothing until onCreate has built the adapter.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import prefs.ToastUtils;

import util.StringUtils;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.adapter.MSingleNoOptionsAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public class SingleNoOptionsDialog extends Dialog {

    @BindView(R.id.btn)
    TextView mBtn;
    @BindView(R.id.btn_relation)
    TextView mBtnRelation;
    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;


    private MSingleNoOptionsAdapter adapter;
    private MPLGoodsListResult.MPLGoodsList goods;
    private CodedCallback callback;
    private String goodsId;
    private int listHeight;

    public SingleNoOptionsDialog(@NonNull Context context) {
        super(context);
    }

    public SingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public SingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId, MPLGoodsListResult.MPLGoodsList goods) {
        super(context, themeResId);
        this.goods = goods;
    }

    protected SingleNoOptionsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    static void refreshButtons(SingleNoOptionsDialog dialog) {
        dialog.updateButtonState();
    }

    /**
     * Both buttons follow goods.isNumberOk(), but only the confirm button changes its colours; the
     * relation button only toggles its enabled flag.
     */
    private void updateButtonState() {
        if (!goods.isNumberOk()) {
            mBtn.setEnabled(false);
            mBtnRelation.setEnabled(false);
            mBtn.setBackgroundResource(R.color.line_listview);
            mBtn.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
        } else {
            mBtn.setEnabled(true);
            mBtnRelation.setEnabled(true);
            mBtn.setBackgroundResource(R.color.bg_m_home_bg1);
            mBtn.setTextColor(Color.WHITE);
        }
    }

    private void initRecyclerView() {
        // The list always holds exactly this one goods object, so adapter position 0 is always it;
        // show() relies on that.
        List<MPLGoodsListResult.MPLGoodsList> goodsList = new ArrayList<>();
        goodsList.add(goods);
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        adapter = new MSingleNoOptionsAdapter(R.layout.item_single_no_layout, goodsList);

        adapter.setOrderListener(new MPlaceODAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int what, int position, Object obj, View btn) {
                // 200: editing finished, 2: quantity changed
                if (what == 200) {
                    // performClick goes through onClick's R.id.btn case, so the same number and
                    // price check and callback apply as for a real tap.
                    mBtn.performClick();
                } else if (what == 2) {
                    refreshButtons(SingleNoOptionsDialog.this);
                }
            }
        });

        adapter.setEnableLoadMore(false);
        mRvGoods.setAdapter(adapter);
        new SimpleDraweeView(getContext());

        // Zero means no height was set, so the layout file's height is kept.
        if (listHeight != 0) {
            ViewGroup.LayoutParams layoutParams = mRvGoods.getLayoutParams();
            layoutParams.height = listHeight;
            mRvGoods.setLayoutParams(layoutParams);
        }
    }

    public void increaseCartNum() {
        if (adapter == null) return;
        // A missing or non-numeric cart_num counts as 0. For example, "3" becomes 4.0 and is
        // stored as "4.0", while "" is stored as "1.0".
        double tmpNum = 0;
        if (StringUtils.isNumber(goods.getCart_num())) {
            tmpNum = Double.valueOf(goods.getCart_num());
        }
        tmpNum++;
        goods.setCart_num(String.valueOf(tmpNum));
        adapter.notifyDataSetChanged();
    }

    /**
     * With a callback, this confirms only when number, price and the button's enabled state all
     * pass; otherwise, or without a callback, it just closes.
     */
    public void confirmOrDismiss() {
        if (callback != null) {
            if (goods.isNumberOk() && goods.isPriceOk() && mBtn.isEnabled())
                mBtn.performClick();
            else dismiss();
        } else dismiss();
    }

    public String getGoodsId() {
        return goods.getGoods_id();
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    /**
     * The strings are stored as given. updateButtonState is not called here, so the buttons keep
     * their state until the adapter reports a quantity change.
     */
    public void updateCart(String units, String qty, String total) {
        if (adapter == null) return;
        goods.setCart_num(qty);
        goods.setCart_units(units);
        goods.setCart_price(total);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.layout, R.id.btn_relation, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (callback != null) {
                    // On failure, a toast is shown and the dialog stays open so the user can
                    // correct the entry.
                    if (goods.isNumberOk() && goods.isPriceOk()) {
                        callback.callBack(1, goods);
                        dismiss();
                    } else {
                        ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.shulianghuo_cn9));
                    }
                }
                break;
            case R.id.btn_relation:
                if (callback != null) {
                    callback.callBack(5, goods);
                }
                break;
            // Tapping this view closes the dialog without calling the callback.
            case R.id.layout:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_singleno_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initRecyclerView();
    }

    @Override
    public void show() {
        // The adapter is null before the first onCreate, which the first super.show() triggers, so
        // this selection step runs only on later shows. It selects the whole quantity text so that
        // typing replaces it.
        if (adapter != null) {
            EditText editText = (EditText) adapter.getViewByPosition(mRvGoods, 0, R.id.mpet_e);
            if (!StringUtils.isEmpty(editText.getText().toString())) {
                editText.requestFocus();
                editText.setSelection(0, editText.getText().toString().length());
            }
        }
        try {
            if (getContext() != null) {
                // Activity is itself a ContextThemeWrapper, so this check must come first to skip
                // finishing activities. Contexts that are neither an Activity nor a
                // ContextThemeWrapper never show the dialog.
                if (getContext() instanceof Activity) {
                    if (!((Activity) getContext()).isFinishing()) {
                        super.show();
                    }
                } else if (getContext() instanceof ContextThemeWrapper) {
                    super.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
