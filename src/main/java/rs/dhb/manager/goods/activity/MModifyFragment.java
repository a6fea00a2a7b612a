/*
 * Screen for editing one goods item in the manager app. loadData asks MModifyGoodsPresent for the
 * item, and the presenter calls back showData, which fills the image pager, tags, delivery
 * methods, putaway flag, barcode, prices and a price list chosen by the item's spec and pricing
 * type. Toggling views only changes their selected state; submitModify later reads that state and
 * the price model into an MModifyGoodsDetail for presenter.modify. The host activity must
 * implement DualCodeCallback, which receives event 100 for option edits and event 200 for the
 * modify button. The host must also be an MGoodsModifyActivity for the image popup and the success
 * path.
 */
package rs.dhb.manager.goods.activity;

import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.FullPicPopup;
import com.rs.dhb.view.TextBgHintView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import prefs.ToastUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MDetailModifyOptionsAdapter;
import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.adapter.StagePriceAdapter;
import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.present.MModifyGoodsPresent;
import rs.dhb.manager.goods.view.MModifyGoodsView;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

public class MModifyFragment extends DHBFragment implements MModifyGoodsView {

    private static final String TAG       = "MModifyFragment";
    /**
     * Request code used to launch the scanner; onActivityResult only reads results carrying this
     * code.
     */
    private static final int    REQUEST_CODE_SCAN = 100;
    /**
     * Host activity, set in onAttach; receives event 100 (option edit, with an entity string or
     * null) and event 200 (modify button, with the goods id).
     */
    private DualCodeCallback                       callback;
    private String                                 goodsId;
    private MModifyGoodsPresent                    presenter;
    /**
     * Data last passed to showData; submitModify and the auto-calculate click read and change its
     * price list, so both need showData to have run first.
     */
    private MModifyResult.MModifyData              modifyData;
    /**
     * Set only for single-spec goods (StagePriceAdapter or MModifyLevelAdapter); the multi-spec
     * branch of showData uses a local variable, so this field keeps its earlier value there, null
     * on first load. submitModify checks its type to choose where the price map comes from.
     */
    private BaseAdapter                            adapter;
    /**
     * Built on the first image click with that click's picture array, then reused for later clicks
     * with the same array.
     */
    private FullPicPopup                           popup;
    @BindView(com.umeng.R.id.root)  ScrollView     scrollView;
    @BindView(R.id.goods_detail_indicate_view)      RollPagerView       imgV;
    @BindView(R.id.name_d)          TextView       nameV;
    @BindView(R.id.cat_d)           TextView       categV;
    @BindView(R.id.pp_d)            TextView       brandV;
    @BindView(R.id.tag1)            TextView       tag1;
    @BindView(R.id.tag2)            TextView       tag2;
    @BindView(R.id.tag3)            TextView       tag3;
    @BindView(R.id.tag4)            TextView       tag4;
    @BindView(R.id.sj_d)            TextView       putawayV;
    @BindView(R.id.code_d)          EditText       codeV;
    @BindView(R.id.code_sch_scan)   ImageView      scanBtn;
    @BindView(R.id.limit1)          TextView       trans1V;
    @BindView(R.id.limit2)          TextView       trans2V;
    @BindView(R.id.limit3)          TextView       trans3V;
    @BindView(R.id.units_d)         TextView       convertUnitsV;
    @BindView(R.id.units_d2)        TextView       unitsV;
    @BindView(R.id.od_price_d)      EditText       wholePriceV;
    @BindView(R.id.mk_price_d)      EditText       sellingPriceV;
    @BindView(R.id.in_price_d)      EditText       purchasePriceV;
    @BindView(R.id.btn_ok)          Button         saveBtn;
    @BindView(R.id.modify_btn)      ImageView modifyBtn;
    @BindView(R.id.op_set)          TextView       setTextV;
    @BindView(R.id.options_d)       TextView       setAllBtn;
    @BindView(R.id.desc_line)       RelativeLayout lineV;
    @BindView(R.id.desc2)           TextView       singleInfo;
    @BindView(R.id.options_layout2) LinearLayout   stageLayout;
    @BindView(R.id.stage_price_layout)
    LinearLayout                                   levelLayout;
    @BindView(R.id.lev_price_layout)
    LinearLayout                                   levLayout;
    @BindView(R.id.options)         TextView       optionsV;
    @BindView(R.id.options_lv)      RealHeightListView listV;
    /**
     * Given to MDetailModifyOptionsAdapter for multi-spec goods; a row click forwards the entity's
     * string to the host as event 100, and value changes are ignored.
     */
    private AdapterEventCallback adapterClickCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int position, View v, Object entity) {
            notifyCallback(entity.toString());
        }

        @Override
        public void valueChange(int position, Object value) {

        }
    };

    /**
     * Static accessors take the fragment explicitly; ClickListener and the image click lambda
     * reach the fields through them.
     */
    static MModifyResult.MModifyData getModifyData(MModifyFragment mModifyFragment) {
        return mModifyFragment.modifyData;
    }

    static DualCodeCallback getCallback(MModifyFragment mModifyFragment) {
        return mModifyFragment.callback;
    }

    static String getGoodsId(MModifyFragment mModifyFragment) {
        return mModifyFragment.goodsId;
    }

    static BaseAdapter getAdapter(MModifyFragment mModifyFragment) {
        return mModifyFragment.adapter;
    }

    static void openImagePopup(MModifyFragment mModifyFragment, int i, String[] pictures) {
        mModifyFragment.showImagePopup(i,pictures);
    }

    /**
     * 实例化对象
     */
    public static MModifyFragment newInstance(String goodsId) {
        // The goods id goes into the arguments under "goods_id" and onCreateView reads it back, so
        // the id is still there when the fragment is recreated.
        MModifyFragment recordFragment = new MModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id",goodsId);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement DualCodeCallback.
        callback = (DualCodeCallback) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        goodsId = getArguments().getString("goods_id");
        View          view    = inflater.inflate(R.layout.fgm_m_modify, null);
        ButterKnife.bind(this, view);
        // Price accuracy defaults to 0 when system info, goods settings or price_accuracy is
        // missing; a non-numeric value makes parseInt throw NumberFormatException.
        int digit = 0;
        if (MHomeActivity.systemInfo!= null
                && MHomeActivity.systemInfo.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            digit = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        if (digit == 0) {  //价格精度为0时只能输入整数，并限制长度
            wholePriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            wholePriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            sellingPriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            sellingPriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            purchasePriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            purchasePriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else { //输入浮点数限制位数
            // The input type is not changed here; only the filters are replaced, each
            // DecimalInputFilter built with the accuracy value, for example 2 when price_accuracy
            // is "2".
            wholePriceV.setFilters(new InputFilter[]{new DecimalInputFilter(digit)});
            sellingPriceV.setFilters(new InputFilter[]{new DecimalInputFilter(digit)});
            purchasePriceV.setFilters(new InputFilter[]{new DecimalInputFilter(digit)});
        }

        // Runs after ButterKnife.bind, so the views exist when the presenter calls showData.
        loadData();

        // The save listener is set again in showData; setting it here lets the button respond even
        // before data arrives.
        saveBtn.setOnClickListener(new ClickListener());
        modifyBtn.setOnClickListener(new ClickListener());
        return view;
    }

    /**
     * 加载请求数据
     */
    public void loadData() {
        // Created once and reused, so calling loadData again only repeats the request.
        if (presenter == null) {
            presenter = new MModifyGoodsPresent(this);
        }
        presenter.showLoding();
        presenter.loadData(this, goodsId);
    }

    /**
     * 设置轮播图片
     */
    private void showImages(String... pictures) {
        // The text hint view needs a context; the adapter is set even without one.
        if (getContext() != null) {
            TextBgHintView textHint = new TextBgHintView(getContext(), CommonUtil.getDimens(R.dimen.dimen_29_dip));
            imgV.setHintView(textHint);
        }
        imgV.setAdapter(new GoodsBigImgAdapter(pictures, false));
        // With no pictures a toast is shown; otherwise the full-screen popup opens at the clicked
        // index.
        imgV.setOnItemClickListener(i -> {
            if (pictures == null || pictures.length == 0) {
                ToastUtils.showToast(getContext(), getString(R.string.meiyoutu_j0i));
            } else {
                openImagePopup(MModifyFragment.this, i, pictures);
            }

        });
    }

    /**
     * 把商品所有图片设置到全屏弹窗中显示
     */
    private void showImagePopup(int i, String... pictures) {
        if (popup == null) {
            popup = new FullPicPopup(getActivity(), pictures);
        }
        // Anchored to the host's navLayout, which requires the host to be an MGoodsModifyActivity.
        popup.show(((MGoodsModifyActivity) getActivity()).navLayout, i);
    }

    /**
     * 释放图像全屏弹窗的资源
     */
    private void releasePopup() {
        // Called from onDestroy so the next use builds a new popup.
        popup = null;
    }

    /**
     * 绑定标签值
     */
    private void bindTags(List<MModifyResult.MTags> tags) {
        // The list must hold at most four tags, one per view. Each view keeps the tag id as its
        // view tag, which submitModify reads back, and flag "1" marks it selected. Views beyond
        // the list size keep their layout state.
        TextView[] textViews = {tag1, tag2, tag3, tag4};
        for (int i = 0; i < tags.size(); i++) {
            MModifyResult.MTags tag = tags.get(i);
            textViews[i].setText(tag.getTags_name());
            textViews[i].setTag(tag.getTags_id());
            if(tag.getFlag().equals("1")){
                textViews[i].setSelected(true);
            }else{
                textViews[i].setSelected(false);
            }
            textViews[i].setOnClickListener(new ClickListener());
        }
    }

    /**
     * 绑定配送方式
     */
    private void bindTranslationTypes(List<MModifyResult.MTransType> transType) {
        // The list must hold at most three entries. Each view keeps the translation value as its
        // view tag for submitModify, and flag "1" marks it selected.
        TextView[] views = {trans1V, trans2V, trans3V};
        for (int i = 0; i < transType.size(); i++) {
            MModifyResult.MTransType type = transType.get(i);
            views[i].setText(type.getTranslation_name());
            views[i].setTag(type.getTranslation());
            if(type.getFlag().equals("1")){
                views[i].setSelected(true);
            }else{
                views[i].setSelected(false);
            }
            views[i].setOnClickListener(new ClickListener());
        }
    }

    @Override
    public void modifySuccess() {
        // Shows a toast, then the host activity pops this screen and refreshes.
        ToastUtils.showToast(getContext(), getString(R.string.xiugaichenggong_cgx));
        ((MGoodsModifyActivity)getActivity()).popAndRefresh();
    }

    @Override
    public void showLoding() {
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner result must carry a bundle "ewm" holding the string "erweima".
        if (requestCode == REQUEST_CODE_SCAN && data != null && data.getExtras() != null && data.getExtras().getBundle("ewm") != null) {
            String code = data.getExtras().getBundle("ewm").getString("erweima");
            // With a colon the part after the first colon is kept: "abc:12345:9" gives "12345",
            // while "abc:" splits into one part and gives "". Without a colon the first seven
            // characters are dropped: "ABCDEFG123" gives "123", and anything under seven
            // characters gives "".
            if (code.contains(":")) {
                code = code.split(":").length > 1 ? code.split(":")[1] : "";
            } else {
                code = code.length() < 7 ? "" : code.substring(7, code.length());
            }
            codeV.setText(code);
        }
    }

    @Override
    public void onDestroy() {
        releasePopup();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing ends here and starts again in onResume, so each visible period is counted
        // once.
        MobclickAgent.onPageEnd("MModifyFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MModifyFragment");
    }

    /**
     * 显示商品详情
     */
    @Override
    public void showData(final MModifyResult.MModifyData modifyData) {

        this.modifyData = modifyData;
        //商品图片
        showImages(modifyData.getPicture().toArray(new String[]{}));
        nameV.setText(modifyData.getGoods_name());
        categV.setText(modifyData.getCategory_name());
        brandV.setText(modifyData.getBrand_name());
        bindTags(modifyData.getTags());
        // Only "T" marks the item as on shelf; any other value, including null, leaves it
        // unselected.
        if("T".equals(modifyData.getPutaway())){
            putawayV.setSelected(true);
        }else{
            putawayV.setSelected(false);
        }
        putawayV.setOnClickListener(new ClickListener());
        codeV.setText(modifyData.getBase_barcode());
        scanBtn.setOnClickListener(new ClickListener());
        bindTranslationTypes(modifyData.getTranslation_type());
        convertUnitsV.setText(modifyData.getBase_multi_name());
        unitsV.setText(modifyData.getBase_units());
        wholePriceV.setText(modifyData.getWhole_price());
        sellingPriceV.setText(modifyData.getSelling_price());
        purchasePriceV.setText(modifyData.getPurchase_price());
        setAllBtn.setOnClickListener(new ClickListener());
        if ("T".equals(modifyData.getIs_multi())) { //是否多规格商品
            lineV.setVisibility(View.VISIBLE);
            singleInfo.setVisibility(View.GONE);
            stageLayout.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.GONE);
            levLayout.setVisibility(View.GONE);
            setAllBtn.setVisibility(View.VISIBLE);
            String levelType = modifyData.getGoods_price_type(); //商品计价类型
            if ("number_price".equals(levelType)) {             //阶梯价
                setTextV.setText(getString(R.string.jietijia_dbw));
            } else {                                             //等级价
                setTextV.setText(getString(R.string.dengjijia_br9));
            }

            // For multi-spec goods this local adapter hides the field, and option clicks go to the
            // host through adapterClickCallback.
            MDetailModifyOptionsAdapter adapter = new MDetailModifyOptionsAdapter(modifyData.getPrice().getData());
            adapter.setListener(adapterClickCallback);
            listV.setAdapter(adapter);
        } else {
            stageLayout.setVisibility(View.GONE);
            String levelType = modifyData.getGoods_price_type(); //商品计价类型
            if ("number_price".equals(levelType)) {             //阶梯价
                lineV.setVisibility(View.GONE);
                singleInfo.setVisibility(View.VISIBLE);
                setAllBtn.setVisibility(View.GONE);
                levLayout.setVisibility(View.GONE);
                levelLayout.setVisibility(View.VISIBLE);
                optionsV.setText(getString(R.string.jietijia_dbw));
                // Pads the model's own list to three rows: one row from the server gets two empty
                // MPriceData added, and three or more add none. Because the model list itself
                // grows, showing the same object again adds nothing.
                int len = modifyData.getPrice().getData().size();
                for (int i = 0; i < 3 - len; i++) { //阶梯价不足3条时补足3条
                    MModifyResult.MPriceData data = new MModifyResult.MPriceData();
                    modifyData.getPrice().getData().add(data);
                }
                adapter = new StagePriceAdapter(modifyData.getPrice().getData());

                listV.setAdapter(adapter);
            } else {
                lineV.setVisibility(View.VISIBLE);
                singleInfo.setVisibility(View.GONE);
                setAllBtn.setVisibility(View.VISIBLE);
                levelLayout.setVisibility(View.GONE);
                levLayout.setVisibility(View.VISIBLE);
                // This label is what ClickListener compares against to decide between computing
                // level prices and sending event 100.
                setAllBtn.setText(getString(R.string.zidongjisuan_lpj));
                optionsV.setText(getString(R.string.dengjijia_br9));
                adapter = new MModifyLevelAdapter(modifyData.getPrice().getData());
                listV.setAdapter(adapter);
            }
        }
        // Set again after each data load, so save always submits the current state.
        saveBtn.setOnClickListener(new ClickListener());
        // Returns to the top after the content changes.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 提交修改到服务器上
     */
    private void submitModify() {
        // The order price is required; when it is empty a toast is shown and nothing is sent.
        String wholePrice = wholePriceV.getText().toString();
        if (StringUtils.isEmpty(wholePrice)) {
            ToastUtils.showToast(getContext(), getString(R.string.dinghuojia_ge3));
            return;
        }
        //标签
        List<String>  tagsId = new ArrayList<>();
        TextView[]    tags = {tag1, tag2, tag3, tag4};
        //标签的ID
        for (int i = 0; i < 4; i++) {
            if(tags[i].isSelected()){
                tagsId.add(tags[i].getTag().toString());
            }
        }
        //配送方式
        TextView[] transViews = {trans1V, trans2V, trans3V};
        // Stays null when no delivery method is selected; the click handlers keep at most one
        // selected, and the first selected one wins.
        String trans = null;
        //单选
        for (int i = 0; i < 3; i++) {
            if (transViews[i].isSelected()) {
                trans = transViews[i].getTag().toString();
                break;
            }
        }
        //价格明细
        String                 priceDetail  = null;
        // Price detail is built only when is_multi is exactly "F"; for multi-spec or other values
        // it stays null.
        if ("F".equals(modifyData.getIs_multi())) { //是否多规格
            Map<String, String> priceMap = new HashMap<>();
            // StagePriceAdapter supplies its map directly. Otherwise the map is built from the
            // model: number_price rows are keyed by num, other rows by type_id, each valued by
            // whole_price, and a repeated key keeps the later row's value.
            if (adapter != null && (adapter instanceof  StagePriceAdapter)) {
                priceMap = ((StagePriceAdapter) adapter).getPriceMap();
            } else {
                List<MModifyResult.MPriceData> data = modifyData.getPrice().getData();
                for (MModifyResult.MPriceData item : data) {
                    if ("number_price".equals(modifyData.getGoods_price_type())) {
                        priceMap.put(item.getNum(), item.getWhole_price());
                    } else {
                        priceMap.put(item.getType_id(), item.getWhole_price());
                    }
                }
            }
            // The map is sent as a JSON string.
            priceDetail = JsonUtil.mapToJsonString(priceMap);
        }
        MModifyGoodsDetail detail = new MModifyGoodsDetail();

        detail.setGoods_id(goodsId);
        detail.setPrice_id(modifyData.getPrice().getPrice_id());
        detail.setTags_id(tagsId);
        detail.setTranslation(trans);
        detail.setSelling_price(sellingPriceV.getText().toString());
        detail.setWhole_price(wholePrice);
        detail.setPurchase_price(purchasePriceV.getText().toString());
        // The putaway flag is sent as "T" when selected and "F" otherwise.
        detail.setPutaway(putawayV.isSelected()?"T":"F");
        detail.setBase_barcode(codeV.getText().toString());
        detail.setPrice_detail(priceDetail);

        presenter.modify(this, detail);
    }

    /**
     * 点击编辑后调用回调函数
     */
    private void notifyCallback(String event) {
        // Event code 100 tells the host an option edit was requested; the argument is the entity
        // string or null.
        callback.dispatchEvent(100, 0, event);
    }

    private class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // One ClickListener class serves every clickable view; the view id decides the action.
            switch (v.getId()) {
                case R.id.tag1:
                    tag1.setSelected(!tag1.isSelected());
                    break;
                case R.id.tag2:
                    tag2.setSelected(!tag2.isSelected());
                    break;
                case R.id.tag3:
                    tag3.setSelected(!tag3.isSelected());
                    break;
                case R.id.tag4:
                    tag4.setSelected(!tag4.isSelected());
                    break;
                case R.id.code_sch_scan:
                    // Scanning starts only after the permission result comes back to startScan.
                    requestCameraPermission(this::startScan);
                    break;
                case R.id.limit1:
                    // Clearing the other two before toggling works like a radio group that can
                    // also be switched off, so at most one delivery method is selected.
                    trans2V.setSelected(false);
                    trans3V.setSelected(false);
                    trans1V.setSelected(!trans1V.isSelected());
                    break;
                case R.id.limit2:
                    trans1V.setSelected(false);
                    trans3V.setSelected(false);
                    trans2V.setSelected(!trans2V.isSelected());
                    break;
                case R.id.limit3:
                    trans1V.setSelected(false);
                    trans2V.setSelected(false);
                    trans3V.setSelected(!trans3V.isSelected());
                    break;
                // The option button also needs an order price first, because auto-calculation
                // derives row prices from it.
                case R.id.options_d:
                    TextView btn = (TextView) v;
                    String wholePrice = wholePriceV.getText().toString();
                    if (StringUtils.isEmpty(wholePrice)) {
                        ToastUtils.showToast(getContext(), getString(R.string.dinghuojia_ge3));
                        return;
                    }
                    if (getString(R.string.zidongjisuan_lpj).equals(btn.getText())) {
                        List<MModifyResult.MPriceData> data = getModifyData(MModifyFragment.this).getPrice().getData();
                        for (int i = 0; i < data.size(); i++) {
                            MModifyResult.MPriceData item = data.get(i);
                            if (StringUtils.isNotEmpty(item.getType_percent())) {
                                // Each row with a percent gets percent/100 × order price: "80"
                                // with an order price of "50" gives 0.8 × 50, stored as "40.0".
                                // Rows with an empty percent keep their price.
                                double percent = Double.parseDouble(item.getType_percent()) / 100;
                                modifyData.getPrice().getData().get(i).setWhole_price(String.valueOf(percent * Double.parseDouble(wholePrice)));
                            }
                        }
                        // Redraws the list so the new prices show; for multi-spec goods the field
                        // may be null.
                        if (getAdapter(MModifyFragment.this) != null)
                            getAdapter(MModifyFragment.this).notifyDataSetChanged();
                    } else {
                        // Any other label sends event 100 with null, leaving the option editing to
                        // the host.
                        notifyCallback(null);
                    }
                    break;
                case R.id.btn_ok:
                    submitModify();
                    break;
                case R.id.modify_btn:
                    // Event 200 hands the goods id to the host.
                    getCallback(MModifyFragment.this).dispatchEvent(200, 0, getGoodsId(MModifyFragment.this));
                    break;
                case R.id.sj_d:
                    putawayV.setSelected(!putawayV.isSelected());
                    break;
            }
        }

        /**
         * Does nothing when permission is denied. Otherwise it opens HwScanQRCodeActivity for a
         * result with REQUEST_CODE_SCAN, and the result is handled in onActivityResult.
         */
        private void startScan(boolean permGranted) {
            if (!permGranted) {
                return;
            }
            Intent intent = new Intent(getActivity(),HwScanQRCodeActivity.class);
            AppUtils.startFragmentForResultWithAnim(intent,MModifyFragment.this,REQUEST_CODE_SCAN);
        }
    }
}
