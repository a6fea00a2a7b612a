/*
 * Lets the user choose goods-list filters (brand, warehouse, shelf status, goods type and one tag)
 * and returns the choices to the caller as a string map. onCreate binds the views and wires the
 * clicks. It then fills the option lists from JSON cached in preferences under
 * "m_gds_list_screening", or, if nothing is cached, from a server request whose reply
 * networkSuccess caches and parses the same way. parseScreeningResult builds the lists and the tag
 * grid, then restoreSelections reapplies the caller's earlier choices from the "screen_map" extra.
 * Each text row keeps the chosen id in its view tag and the chosen name as its text:
 * filterCallback sets them, resetAllFilters clears them and returnResult reads them when OK is
 * tapped.
 */
package rs.dhb.manager.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.helper.GoodsCombinedPriceHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import org.json.JSONObject;
import prefs.PrefsUtils;

import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.goods.model.CommonKeyValueItem;
import rs.dhb.manager.goods.model.MScreeningResult;
import rs.dhb.manager.view.CustomFilterDialog;
import util.StringUtils;

/**
 * 商品筛选页
 *
 */
public class MGoodsListScreenningActivity extends DHBActivity implements NetworkCallback {
    /**
     * Used as the analytics page name, started in onResume and ended in onPause.
     */
    private final static String TAG = "MGoodsListScreenningActivity";

    @BindView(com.rs.push.R.id.dialog2_btn_cancel)
    Button clearBtn;

    @BindView(com.rs.push.R.id.dialog2_btn_ok)
    Button okBtn;

    @BindView(R.id.ibtn_back)
    ImageButton backBtn;

    @BindView(com.rs.push.R.id.dialog2_filter1)
    RealHeightGridView gv1;

    @BindView(com.rs.push.R.id.layout2)
    RelativeLayout ppLayout;

    @BindView(com.rs.push.R.id.layout4)
    RelativeLayout ztLayout;

    @BindView(com.rs.push.R.id.layout6)
    RelativeLayout ckLayout;

    /**
     * Brand row value: the text shows the chosen name and the view tag holds its id. A null tag
     * means no brand filter. zzV, ckV and id_goods_type_tv follow the same rule for status,
     * warehouse and goods type.
     */
    @BindView(com.rs.push.R.id.agent)
    TextView ppV;

    @BindView(com.rs.push.R.id.status)
    TextView zzV;

    @BindView(com.rs.push.R.id.store)
    TextView ckV;

    @BindView(com.rs.push.R.id.home_nav)
    RelativeLayout navgationBar;

    @BindView(com.rs.push.R.id.home_title)
    TextView titleV;

    /**
     * Goods type row, hidden by initViews when group goods are not enabled.
     */
    @BindView(com.rs.push.R.id.id_goods_type_rl)
    RelativeLayout id_goods_type_rl;
    @BindView(com.rs.push.R.id.id_goods_type_tv)
    TextView id_goods_type_tv;

    /**
     * Option lists for the four choice dialogs, each entry pairing a display name with the id to
     * filter by. They stay null until parseScreeningResult has succeeded.
     */
    private List<MCustomScreenningResult.MNameValue> brandList;

    private List<MCustomScreenningResult.MNameValue> stockList;

    private List<MCustomScreenningResult.MNameValue> goodsStatusList;

    private List<MCustomScreenningResult.MNameValue> goodsTypeList;

    /**
     * Tag options shown in gv1. The selection is kept as a flag on each FilterItem, and the click
     * listener leaves at most one flag set.
     */
    private List<FilterItem> tagItems = new ArrayList<FilterItem>();

    private FilterAdapter tagAdapter;



    /**
     * Draws each tag as a button whose selected state mirrors FilterItem.isSelected, so
     * notifyDataSetChanged after a flag change redraws the highlight. Its list is the same object
     * as tagItems.
     */
    private class FilterAdapter extends BaseAdapter {
        private Context context;// 上下文
        private List<FilterItem> list;// 要显示的数据

        public FilterAdapter(Context context, List<FilterItem> list) {
            super();
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tag's display name stored under "ItemText", not the FilterItem itself.
            return list.get(position).getItemData().get("ItemText");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItem item = list.get(position);

            String text = list.get(position).getItemData().get("ItemText").toString();

            // A new row is inflated on every call, so nothing carries over from convertView.
            View view = LayoutInflater.from(context).inflate(com.rs.push.R.layout.button_filte2r, null);
            TextView textView = (TextView) view.findViewById(com.rs.push.R.id.btn_filter);
            textView.setText(text);

            if (item.isSelected()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }


            return view;
        }
    }

    /**
     * Single choice: clears every flag and then selects the tapped position. Tapping the selected
     * tag again keeps it selected; only the clear button deselects it.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (FilterItem item : tagItems) {
                item.setSelected(false);
            }

            FilterItem item = tagItems.get(position);
            item.setSelected(true);

            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives a choice from a CustomFilterDialog. The code is the int each dialog is opened with
     * in FilterClickListener (0 brand, 1 warehouse, 2 status, 3 goods type). data is the chosen
     * MNameValue: its name becomes the row text and its value the row tag.
     */
    private CodedCallback filterCallback = new CodedCallback() {

        @Override
        public void callBack(int code, Object data) {
            switch (code) {
                case 0:

                    MCustomScreenningResult.MNameValue item = (MCustomScreenningResult.MNameValue) data;
                    ppV.setText(item.getName());
                    ppV.setTag(item.getValue());
                    break;
                case 1:

                    MCustomScreenningResult.MNameValue item1 = (MCustomScreenningResult.MNameValue) data;
                    ckV.setText(item1.getName());
                    ckV.setTag(item1.getValue());
                    break;
                case 2:

                    MCustomScreenningResult.MNameValue item2 = (MCustomScreenningResult.MNameValue) data;
                    zzV.setText(item2.getName());
                    zzV.setTag(item2.getValue());

                    break;
                case 3:
                    MCustomScreenningResult.MNameValue item3 = (MCustomScreenningResult.MNameValue) data;
                    id_goods_type_tv.setText(item3.getName());
                    id_goods_type_tv.setTag(item3.getValue());
                    break;

            }
        }
    };

    /**
     * Dispatches a click by view id; initViews gives each clickable view its own instance.
     */
    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_back:

                    finish();
                    break;
                case com.rs.push.R.id.dialog2_btn_cancel:

                    resetAllFilters();
                    break;
                case com.rs.push.R.id.dialog2_btn_ok:

                    returnResult();
                    break;
                case com.rs.push.R.id.layout2:

                    // Each dialog receives its option list, filterCallback with the matching code,
                    // the row's current text and a title. The list is still null if screening data
                    // has not been parsed yet.
                    CustomFilterDialog dlg = new CustomFilterDialog(brandList, filterCallback, 0, ppV.getText().toString(), true, getString(com.rs.push.R.string.pinpai_lkf), MGoodsListScreenningActivity.this, com.rs.push.R.style.Translucent_NoTitle);
                    dlg.setWindowAnimation(com.rs.push.R.style.dialog_anim);
                    dlg.show();
                    break;
                case com.rs.push.R.id.layout6:

                    CustomFilterDialog dlg1 = new CustomFilterDialog(stockList, filterCallback, 1, ckV.getText().toString(), true, getString(com.rs.push.R.string.cangku_v9t), MGoodsListScreenningActivity.this, com.rs.push.R.style.Translucent_NoTitle);
                    dlg1.setWindowAnimation(com.rs.push.R.style.dialog_anim);
                    dlg1.show();
                    break;
                case com.rs.push.R.id.layout4:

                    CustomFilterDialog dlg2 = new CustomFilterDialog(goodsStatusList, filterCallback, 2, zzV.getText().toString(), true, getString(com.rs.push.R.string.shangxiajia_cyv), MGoodsListScreenningActivity.this, com.rs.push.R.style.Translucent_NoTitle);
                    dlg2.setWindowAnimation(com.rs.push.R.style.dialog_anim);
                    dlg2.show();
                    break;
                case com.rs.push.R.id.id_goods_type_rl:
                    CustomFilterDialog dlg3 = new CustomFilterDialog(goodsTypeList, filterCallback, 3, id_goods_type_tv.getText().toString(), true, getString(com.rs.push.R.string.string_goods_type), MGoodsListScreenningActivity.this, com.rs.push.R.style.Translucent_NoTitle);
                    dlg3.setWindowAnimation(com.rs.push.R.style.dialog_anim);
                    dlg3.show();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns the screen to its no-filter state without closing it. Every tag is deselected, and
     * every row is set to the shared "all" string with a null tag. tagAdapter is null until data
     * has loaded, hence the check.
     */
    private void resetAllFilters() {
        for (FilterItem item : tagItems) {
            item.setSelected(false);
        }
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }

        ppV.setText(getString(com.rs.push.R.string.quanbu_jps));
        ppV.setTag(null);

        zzV.setText(getString(com.rs.push.R.string.quanbu_jps));
        zzV.setTag(null);

        ckV.setText(getString(com.rs.push.R.string.quanbu_jps));
        ckV.setTag(null);

        id_goods_type_tv.setText(getString(com.rs.push.R.string.quanbu_jps));
        id_goods_type_tv.setTag(null);
    }

    /**
     * Turns the screening JSON into the four name/value lists and the tag items, then attaches the
     * tag grid. If parsing yields no result or no data, the cached copy is removed, so the next
     * onCreate requests it again. restoreSelections runs in both cases, so the saved row texts
     * still show.
     */
    private void parseScreeningResult(String str) {
        MScreeningResult result = (MScreeningResult) JsonUtil.parseObject(str, MScreeningResult.class);
        if (result != null && result.getData() != null) {
            result.getData();

            goodsStatusList = new ArrayList<>();
            brandList = new ArrayList<MCustomScreenningResult.MNameValue>();
            stockList = new ArrayList<MCustomScreenningResult.MNameValue>();
            goodsTypeList = new ArrayList<>();

            // Brand and warehouse entries are read from nested list objects. Status and goods type
            // come as plain name/value items.
            for (MScreeningResult.MScreeningBrandList brand : result.getData().getBrand().getList()) {
                MCustomScreenningResult.MNameValue tmp = new MCustomScreenningResult.MNameValue();
                tmp.setName(brand.getBrand_name());
                tmp.setValue(brand.getBrand_id());
                brandList.add(tmp);
            }

            for (MScreeningResult.MScreeningStockList stock : result.getData().getStock().getList()) {
                MCustomScreenningResult.MNameValue tmp = new MCustomScreenningResult.MNameValue();
                tmp.setName(stock.getStock_name());
                tmp.setValue(stock.getStock_id());
                stockList.add(tmp);
            }

            for (CommonKeyValueItem item : result.getData().getGoodsStatus()) {
                MCustomScreenningResult.MNameValue tmp = new MCustomScreenningResult.MNameValue();
                tmp.setName(item.name);
                tmp.setValue(item.value);
                goodsStatusList.add(tmp);
            }

            for (CommonKeyValueItem item : result.getData().getGoodsType()) {
                MCustomScreenningResult.MNameValue tmp = new MCustomScreenningResult.MNameValue();
                tmp.setName(item.name);
                tmp.setValue(item.value);
                goodsTypeList.add(tmp);
            }

            // The tag name goes under "ItemText", the key that FilterAdapter, restoreSelections
            // and returnResult read. The tag id goes into value.
            for (MScreeningResult.MScreeningTags tags : result.getData().getTags()) {
                Map<String, Object> map = new HashMap<>();
                map.put("ItemText", tags.getTags_name());

                FilterItem tmp = new FilterItem();
                tmp.setSelected(false);
                tmp.setItemData(map);
                tmp.setValue(tags.getTags_id());
                tagItems.add(tmp);
            }

            // The adapter and click listener are attached only here, so the grid is empty and
            // inert until data arrives.
            tagAdapter = new FilterAdapter(this, tagItems);
            gv1.setAdapter(tagAdapter);
            gv1.setOnItemClickListener(new ItemClickListener());
        } else {
            PrefsUtils.putString(getApplicationContext(), "m_gds_list_screening", null);
        }
        restoreSelections();
    }

    /**
     * Posts controller "GoodsManager" and action "goodsScreening", with val holding JSON {"skey":
     * ...}. 406 is the request code that networkSuccess checks to recognise the reply.
     */
    private void requestScreeningData() {
        LoadingDialog.showLoading(this, "加载中...");

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("skey", AppUtils.extraStringTwo);

        Map<String, String> parMap = new HashMap<String, String>();
        parMap.put("c", "GoodsManager");
        parMap.put("a", "goodsScreening");
        parMap.put("val", JsonUtil.mapToJsonString(dataMap));

        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 406, parMap);
    }

    /**
     * 初始化视图以及控制
     */
    private void initViews() {

        // The extra defaults to true, so the status row shows unless the caller passes false.
        boolean isShowPut = getIntent().getBooleanExtra("is_show_putway", true);
        if (isShowPut) {
            ztLayout.setVisibility(View.VISIBLE);
        } else {
            ztLayout.setVisibility(View.GONE);
        }
        clearBtn.setOnClickListener(new FilterClickListener());
        okBtn.setOnClickListener(new FilterClickListener());
        ppLayout.setOnClickListener(new FilterClickListener());
        // The goods type row is hidden when isGroupGoodsEnabled(true) returns false. Its click
        // listener is still set below.
        if (!GoodsCombinedPriceHelper.isGroupGoodsEnabled(true)){
            id_goods_type_rl.setVisibility(View.GONE);
        }
        id_goods_type_rl.setOnClickListener(new FilterClickListener());
        ztLayout.setOnClickListener(new FilterClickListener());
        ckLayout.setOnClickListener(new FilterClickListener());
        backBtn.setOnClickListener(new FilterClickListener());
        titleV.setText(getString(com.rs.push.R.string.shangpinshaixuan_c5n));
    }

    /**
     * Reads the map that returnResult produced earlier. Each filter key maps to an id, and that id
     * maps to the display name, so the name takes a second lookup. Example:
     * {"gds_pp":"12","12":"BrandA"} sets ppV's text to "BrandA" and its tag to "12". An empty or
     * missing key sets the row to the "all" text and leaves its tag unchanged.
     */
    private void restoreSelections() {
        Map<String, String> screenMap = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
        if (screenMap != null) {
            if (StringUtils.isEmpty(screenMap.get("gds_pp"))) {
                ppV.setText(getString(com.rs.push.R.string.quanbu_jps));
            } else {
                ppV.setText(screenMap.get(screenMap.get("gds_pp")));
                ppV.setTag(screenMap.get("gds_pp"));
            }

            if (StringUtils.isEmpty(screenMap.get("gds_zt"))) {
                zzV.setText(getString(com.rs.push.R.string.quanbu_jps));
            } else {
                zzV.setText(screenMap.get(screenMap.get("gds_zt")));
                zzV.setTag(screenMap.get("gds_zt"));
            }

            if (StringUtils.isEmpty(screenMap.get("gds_ck"))) {
                ckV.setText(getString(com.rs.push.R.string.quanbu_jps));
            } else {
                ckV.setText(screenMap.get(screenMap.get("gds_ck")));
                ckV.setTag(screenMap.get("gds_ck"));
            }
            if (StringUtils.isEmpty(screenMap.get("gds_type"))) {
                id_goods_type_tv.setText(getString(com.rs.push.R.string.quanbu_jps));
            } else {
                id_goods_type_tv.setText(screenMap.get(screenMap.get("gds_type")));
                id_goods_type_tv.setTag(screenMap.get("gds_type"));
            }

            // Tags are matched by name: the id stored under "gds_tag" is looked up for its name,
            // and the first FilterItem whose "ItemText" equals that name is selected.
            if (!StringUtils.isEmpty(screenMap.get("gds_tag"))) {
                for (FilterItem item : tagItems) {
                    if (item.getItemData().get("ItemText").equals(screenMap.get(screenMap.get("gds_tag")))) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the map that restoreSelections reads back. For each row with a tag it stores filter
     * key to id and id to shown text; rows left at "all" add nothing. Only the first selected tag
     * is written. The map is returned as "screen_map" with RESULT_OK, and the screen closes.
     */
    private void returnResult() {
        HashMap<String, String> result = new HashMap<String, String>();

        if (ppV.getTag() != null) {
            result.put("gds_pp", ppV.getTag().toString());
            result.put(ppV.getTag().toString(), ppV.getText().toString());
        }

        if (zzV.getTag() != null) {
            result.put("gds_zt", zzV.getTag().toString());
            result.put(zzV.getTag().toString(), zzV.getText().toString());
        }

        if (ckV.getTag() != null) {
            result.put("gds_ck", ckV.getTag().toString());
            result.put(ckV.getTag().toString(), ckV.getText().toString());
        }
        if (id_goods_type_tv.getTag() != null) {
            result.put("gds_type", id_goods_type_tv.getTag().toString());
            result.put(id_goods_type_tv.getTag().toString(), id_goods_type_tv.getText().toString());
        }
        for (FilterItem item : tagItems) {
            if (item.isSelected()) {
                result.put("gds_tag", item.getValue());
                result.put(item.getValue(), item.getItemData().get("ItemText").toString());
                break;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("screen_map", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.rs.push.R.layout.activity_m_goodslist_screenning);

        ButterKnife.bind(this);

        initViews();

        // A cached JSON string is used directly, so no request is sent. Only a missing cache
        // triggers the fetch.
        if (PrefsUtils.getString(getApplicationContext(), "m_gds_list_screening") != null) {
            parseScreeningResult(PrefsUtils.getString(getApplicationContext(), "m_gds_list_screening"));
        } else {
            requestScreeningData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page view begun in onResume, keeping page start and end paired per visit.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void networkSuccess(int what, Object obj) {
        // Only request 406 is handled. The raw reply is cached before parsing, and
        // parseScreeningResult removes it again if it yields no data.
        if (what == 406) {
            PrefsUtils.putString(getApplicationContext(), "m_gds_list_screening", obj.toString());
            parseScreeningResult(obj.toString());
        }
    }

    @Override
    public void networkFailure(int what, Object obj) {
    }

    @Override
    public void onNetworkError(int what, Object obj, Exception e) {
        // Network errors and permission refusals go to the shared NetworkCallbackHelper.
        NetworkCallbackHelper.handleNetworkError(this, what, obj, e);
    }

    @Override
    public void permissionDenied(org.json.JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * One tag option: itemData holds the name under "ItemText", value holds the tag id, and
     * selected is both the grid highlight and the choice returnResult sends.
     */
    private class FilterItem {
        private Map<String, ?> itemData;
        private boolean selected;
        private String value;

        public Map<String, ?> getItemData() {
            return itemData;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setItemData(Map<String, ?> itemData) {
            this.itemData = itemData;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
