/*
 * Shows and saves the prices and barcode of one option of a goods item. newInstance stores the
 * goods and price ids, and onCreateView reads them back, sets the numeric input rules and starts
 * loadData. The presenter answers through showData. showData fills the fields, picks a list
 * adapter by goods_price_type and wires the set-all, scan and save buttons. submitModify turns the
 * fields and the price rows into an MModifyGoodsDetail for presenter.modify, and modifySuccess
 * hands control back to the host activity. optionsData and adapter are set only in showData, so
 * saving and set-all depend on it having run first.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;
import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.adapter.StagePriceAdapter;
import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyOptionsResult;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.present.MModifyOptionsPresent;
import rs.dhb.manager.goods.view.MModifyOptionsView;
import rs.dhb.manager.home.activity.MHomeActivity;
import util.StringUtils;

public class MOptionsModifyFragment extends DHBFragment implements MModifyOptionsView {
    /**
     * The scanner is started with this code, and onActivityResult only reads results that carry
     * the same code.
     */
    private static final int REQUEST_CODE_SCAN = 100;

    @BindView(R.id.name_d)
    TextView nameV;
    @BindView(R.id.cat_d)
    TextView optionsV;
    @BindView(R.id.num_line)
    TextView numLine;
    @BindView(R.id.num_d)
    TextView numV;
    @BindView(R.id.num_layout)
    RelativeLayout numLayout;
    @BindView(R.id.code_line)
    TextView codeLine;
    @BindView(R.id.code_layout)
    RelativeLayout codeLayout;
    @BindView(R.id.code_d)
    EditText codeV;
    @BindView(R.id.code_sch_scan)
    ImageView scanBtn;

    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.od_price_d)
    EditText wholePriceV;
    @BindView(R.id.price_d)
    TextView setAllBtn;

    @BindView(R.id.lev_price_layout)
    LinearLayout levLayout;
    @BindView(R.id.mk_price_d)
    EditText sellingPriceV;
    @BindView(R.id.in_price_d)
    EditText inPriceV;
    @BindView(R.id.options_lv)
    RealHeightListView listV;
    @BindView(R.id.desc2)
    TextView tipsV;
    @BindView(R.id.btn_ok)
    Button saveBtn;
    @BindView(R.id.price)
    TextView setTextV;


    /**
     * Created on demand in loadData. submitModify calls it without a null check, so it relies on
     * loadData having run from onCreateView.
     */
    private MModifyOptionsPresent presenter;
    /**
     * An empty value makes showData hide the number, barcode and whole-price rows. A non-null
     * value makes submitModify require a whole price.
     */
    private String priceId;
    private String goodsId;
    @BindView(R.id.stage_price_layout)
    LinearLayout levelLayout;
    /**
     * Set by showData and read by submitModify and the set-all handler. Before the first showData
     * it is null.
     */
    private MModifyOptionsResult.MModifyOptionsData optionsData;
    /**
     * Holds a StagePriceAdapter when goods_price_type is "number_price", otherwise an
     * MModifyLevelAdapter. submitModify reads prices differently for each.
     */
    private BaseAdapter adapter;
    private static final String PAGE_NAME = "MOptionsModifyFragment";

    /**
     * The two ids go into the arguments under "goods_id" and "price_id", the keys onCreateView
     * reads back.
     */
    public static MOptionsModifyFragment newInstance(String goodsId, String priceId) {
        MOptionsModifyFragment fragment = new MOptionsModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsId);
        bundle.putString("price_id", priceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The scanner opens only when the permission callback reports it granted.
     */
    private void startScan(boolean aBoolean) {
        if (!aBoolean) {
            return;
        }
        Intent intent = new Intent(getActivity(), HwScanQRCodeActivity.class);
        // The scan result comes back through onActivityResult with REQUEST_CODE_SCAN.
        AppUtils.startFragmentForResultWithAnim(intent, this, REQUEST_CODE_SCAN);
    }

    private void onScanClick(View view) {
        // startScan is passed as the callback that receives the permission outcome.
        requestCameraPermission(this::startScan);
    }

    private void loadData() {
        // Built once, so later calls reuse the same presenter.
        if (presenter == null) {
            presenter = new MModifyOptionsPresent(this);
        }
        presenter.showLoding();
        presenter.loadData(this, this.goodsId, this.priceId);
    }

    private void submitModify() {
        String wholePrice = this.wholePriceV.getText().toString();
        // The check runs only when priceId is not null. With a null priceId an empty whole price
        // goes through and is sent as null.
        if (StringUtils.isEmpty(wholePrice) && this.priceId != null) {
            ToastUtils.show(this.getContext(), this.getString(R.string.dinghuojia_ge3));
            return;
        }
        String jsonPriceData;
        Map<String, String> data = new HashMap<>();
        // The stage adapter supplies its own price map. Otherwise the map is built from the rows
        // in optionsData, keyed by num under "number_price" and by type_id otherwise, with
        // whole_price as the value. If two rows share a key, the later row wins.
        if (this.adapter != null && this.adapter instanceof StagePriceAdapter) {
            data = ((StagePriceAdapter) this.adapter).getPriceMap();
        } else {
            for (MModifyResult.MPriceData priceData : this.optionsData.getPrice().getData()) {
                if ("number_price".equals(this.optionsData.getGoods_price_type()))
                    data.put(priceData.getNum(), priceData.getWhole_price());
                else
                    data.put(priceData.getType_id(), priceData.getWhole_price());
            }
        }
        // The price map is sent as a single JSON string in price_detail.
        jsonPriceData = JsonUtil.toJson(data);
        MModifyGoodsDetail goodsDetail = new MModifyGoodsDetail();
        goodsDetail.setGoods_id(this.goodsId);
        goodsDetail.setPrice_id(this.priceId);
        // Empty inputs become null rather than "". The same holds for the whole price, purchase
        // price and barcode below.
        goodsDetail.setSelling_price(StringUtils.isEmpty(this.sellingPriceV.getText().toString()) ? null : this.sellingPriceV.getText().toString());
        goodsDetail.setWhole_price(StringUtils.isEmpty(wholePrice) ? null : wholePrice);
        goodsDetail.setPurchase_price(StringUtils.isEmpty(this.inPriceV.getText().toString()) ? null : this.inPriceV.getText().toString());
        goodsDetail.setBase_barcode(StringUtils.isEmpty(this.codeV.getText().toString()) ? null : this.codeV.getText().toString());
        goodsDetail.setPrice_detail(jsonPriceData);
        this.presenter.modify(this, goodsDetail);
    }

    @Override
    public void modifySuccess() {
        // The host must be an MGoodsModifyActivity, or this cast throws ClassCastException.
        ToastUtils.show(this.getContext(), this.getString(R.string.xiugaichenggong_cgx));
        (( MGoodsModifyActivity) this.getActivity()).popAndRefresh();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // resultCode is not checked: any result carrying the "ewm" bundle replaces the
            // barcode. A result without it leaves the field as it was.
            if (data != null && data.getExtras() != null && data.getExtras().getBundle("ewm") != null) {
                Bundle bundle = data.getExtras().getBundle("ewm");
                String s = bundle.getString("erweima");

                // With a colon, this keeps the text between the first and second colon, so "a:b:c"
                // gives "b". Without one, it drops the first 7 characters. "abc:" and a colon-free string
                // shorter than 7 give "".
                String s1 = s.contains(":") ? (s.split(":").length > 1 ? s.split(":")[1] : "") : (s.length() < 7 ? "" : s.substring(7, s.length()));
                this.codeV.setText(s1);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_options_mdf, null);
        ButterKnife.bind(this, view);
        this.priceId = this.getArguments().getString("price_id");
        this.goodsId = this.getArguments().getString("goods_id");
        // The number of decimal places comes from the shared system settings and defaults to 0
        // when they are missing. A value that is not an integer makes parseInt throw
        // NumberFormatException.
        int digit = 0;
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
            digit = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        }
        // At 0 decimals the three price fields take whole numbers of at most 7 characters.
        // Otherwise a DecimalInputFilter(digit) replaces all filters, so no length limit is set,
        // and the input type is left as the layout defines it.
        if (digit == 0) {
            this.wholePriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.wholePriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            this.sellingPriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.sellingPriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            this.inPriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.inPriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            this.wholePriceV.setFilters(new InputFilter[]{new DecimalInputFilter(digit)});
            this.sellingPriceV.setFilters(new InputFilter[]{new DecimalInputFilter(digit)});
            this.inPriceV.setFilters(new InputFilter[]{new DecimalInputFilter(digit)});
        }
        // Runs last, after the views are bound and the ids read, because the presenter later calls
        // back into showData, which uses both.
        this.loadData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume starts under the same PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void showData(MModifyOptionsResult.MModifyOptionsData data) {
        this.optionsData = data;
        // With no price id only the name, option and price-list sections stay visible.
        if (StringUtils.isEmpty(this.priceId)) {
            this.numLayout.setVisibility(View.GONE);
            this.numLine.setVisibility(View.GONE);
            this.codeLayout.setVisibility(View.GONE);
            this.codeLine.setVisibility(View.GONE);
            this.priceLayout.setVisibility(View.GONE);
        }
        this.nameV.setText(data.getGoods_name());
        this.optionsV.setText(data.getOption_name());
        this.numV.setText(data.getOptions_goods_num());
        this.codeV.setText(data.getOptions_barcode());
        // The listener is set again on every showData call, replacing the previous one.
        scanBtn.setOnClickListener(view -> {
            this.onScanClick(view);
        });
        this.wholePriceV.setText(data.getWhole_price());
        this.sellingPriceV.setText(data.getSelling_price());
        this.inPriceV.setText(data.getPurchase_price());
        // In "number_price" mode the stage list is shown and the level layout and set-all button
        // are hidden. The list is padded with blank rows up to 3. For example, 1 loaded row gets 2
        // blanks, and 3 or more get none. The padding changes the list inside optionsData itself.
        if ("number_price".equals((data.getGoods_price_type()))) {
            this.setTextV.setText(this.getString(R.string.jietijia_dbw));
            this.setAllBtn.setVisibility(View.GONE);
            this.levelLayout.setVisibility(View.VISIBLE);
            this.levLayout.setVisibility(View.GONE);
            int leng = data.getPrice().getData().size();
            for (int i = 0; i < 3 - leng; ++i) {
                MModifyResult.MPriceData priceData = new MModifyResult.MPriceData();
                data.getPrice().getData().add(priceData);
            }
            // The adapter wraps the same list as optionsData, so edits made in the list stay in
            // optionsData.
            this.listV.setAdapter(this.adapter = new StagePriceAdapter(data.getPrice().getData()));
        } else {
            // For any other price type, the level layout and set-all button are shown and the rows
            // go to MModifyLevelAdapter.
            this.tipsV.setText(this.getString(R.string.butongke_iac));
            this.setTextV.setText(this.getString(R.string.dengjijia_br9));
            this.levelLayout.setVisibility(View.GONE);
            this.levLayout.setVisibility(View.VISIBLE);

            this.listV.setAdapter(this.adapter = new MModifyLevelAdapter(data.getPrice().getData()));
        }

        // Only reachable outside number_price mode, since that mode hides the button. It sets each
        // row's whole price to type_percent percent of the whole price typed in wholePriceV. For
        // example, "90" and "200" give "180.0". Rows with an empty
        // percent are left alone. An empty whole price is refused with a toast, as on the goods
        // page; a non-numeric one throws NumberFormatException.
        this.setAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (StringUtils.isEmpty(MOptionsModifyFragment.this.wholePriceV.getText().toString())) {
                    ToastUtils.show(MOptionsModifyFragment.this.getContext(), MOptionsModifyFragment.this.getString(R.string.dinghuojia_ge3));
                    return;
                }
                for (MModifyResult.MPriceData priceData : MOptionsModifyFragment.this.optionsData.getPrice().getData()) {
                    if (StringUtils.isNotEmpty(priceData.getType_percent())) {
                        priceData.setWhole_price(String.valueOf(Double.parseDouble(priceData.getType_percent()) / 100.0D * Double.parseDouble(MOptionsModifyFragment.this.wholePriceV.getText().toString())));
                    }
                }

                // The adapter is refreshed so the recomputed prices appear in the list.
                if (MOptionsModifyFragment.this.adapter != null) {
                    MOptionsModifyFragment.this.adapter.notifyDataSetChanged();
                }

            }
        });
        // Save is wired only here, so it cannot fire before the data has arrived.
        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MOptionsModifyFragment.this.submitModify();
            }
        });
    }

    @Override
    public void showLoding() {
        // Only opens the dialog. This method does not close it.
        LoadingDialog.show(this.getActivity(), this.getString(R.string.jiazaizhong_kh6));
    }
}
