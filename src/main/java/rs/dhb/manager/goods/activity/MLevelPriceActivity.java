/*
 * Lets the user set a price for each client type and hands the edited price map back to the
 * caller. onCreate reads the extras into clientTypes, clientPrice and unitData, builds the page in
 * code, then calls showRows to draw one tappable row per type. openSetting starts the setting
 * screen for a row, and onActivityResult stores the price it returns under that type's id and
 * redraws all rows. save returns every entry in clientPrice, including the ones that were not
 * changed.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.CustomTypeResult;
import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import util.StringUtils;

/**
 * 客户售价设置: one row per client type ("list_client_type"), showing the price set for it in
 * "client_price" (keyed by type_id). A row opens MLevelPriceSettingActivity with "type_id",
 * "type_name", "type_price" and "unit_data"; its "level_price" replaces that type's price.
 * 确定 returns RESULT_OK with the whole map as "level_price_list".
 */
public class MLevelPriceActivity extends DHBActivity {

    /**
     * onActivityResult only handles results with this request code, so results for other requests
     * are ignored.
     */
    private static final int REQUEST_LEVEL_PRICE = 100;

    private List<CustomTypeResult.CustomType> clientTypes;
    /**
     * Starts empty so that a type with no price gets null from get(). Because putAll copies the
     * entries into this map, the edits change this map and not the map object passed in the extra.
     */
    private HashMap<String, MGoodsDetailResult.OptionsPrice> clientPrice = new HashMap<>();
    private MUnitSetResult.DataBean unitData;
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast. If the extra is missing, the value is null and showRows shows
        // the single "暂无客户类型" row.
        clientTypes = (List<CustomTypeResult.CustomType>) getIntent().getSerializableExtra("list_client_type");
        Map<String, MGoodsDetailResult.OptionsPrice> prices =
                (Map<String, MGoodsDetailResult.OptionsPrice>) getIntent().getSerializableExtra("client_price");
        // When the extra is absent, the map stays empty and every row reads 未设置.
        if (prices != null) {
            clientPrice.putAll(prices);
        }
        unitData = (MUnitSetResult.DataBean) getIntent().getSerializableExtra("unit_data");

        SimplePage page = new SimplePage(this, "客户售价");
        page.rightView.setText("确定");
        page.rightView.setOnClickListener(v -> save());
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.content.addView(scrollView);
        setContentView(page.root);
        showRows();
    }

    private void showRows() {
        // Clearing first stops a redraw after a result from adding a second copy of the rows.
        listLayout.removeAllViews();
        if (clientTypes == null || clientTypes.isEmpty()) {
            listLayout.addView(SimplePage.row(this, "暂无客户类型"));
            return;
        }
        for (final CustomTypeResult.CustomType type : clientTypes) {
            MGoodsDetailResult.OptionsPrice price = clientPrice.get(type.getType_id());
            TextView row = SimplePage.row(this, type.getType_name() + "    " + describe(price));
            row.setOnClickListener(v -> openSetting(type));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 1px gap below each row.
            lp.bottomMargin = 1;
            listLayout.addView(row, lp);
        }
    }

    /**
     * 已设置的价格显示为 "价格 元/单位"，没有基本单位价格的显示未设置
     */
    private String describe(MGoodsDetailResult.OptionsPrice price) {
        // For example, base_units "12.5" with the unit data's base unit "箱" gives "12.5元/箱".
        // Without unit data, or with a null unit, it gives "12.5元/".
        if (price == null || StringUtils.isEmpty(price.getBase_units())) {
            return "未设置";
        }
        String unit = unitData == null ? "" : unitData.getBase_units();
        return price.getBase_units() + "元/" + (unit == null ? "" : unit);
    }

    private void openSetting(CustomTypeResult.CustomType type) {
        Intent intent = new Intent(this, MLevelPriceSettingActivity.class);
        intent.putExtra("type_id", type.getType_id());
        intent.putExtra("type_name", type.getType_name());
        MGoodsDetailResult.OptionsPrice price = clientPrice.get(type.getType_id());
        // type_price is only put in the intent when a price exists, so the setting screen reads
        // null for a type that has no price yet.
        if (price != null) {
            intent.putExtra("type_price", price);
        }
        intent.putExtra("unit_data", unitData);
        AppUtils.startActivityForResultWithAnim(intent, this, REQUEST_LEVEL_PRICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result with no data leaves the map and the rows unchanged.
        if (requestCode == REQUEST_LEVEL_PRICE && resultCode == RESULT_OK && data != null) {
            String typeId = data.getStringExtra("type_id");
            MGoodsDetailResult.OptionsPrice price = (MGoodsDetailResult.OptionsPrice) data.getSerializableExtra("level_price");
            if (typeId != null && price != null) {
                // Tags the price with its type id so that each entry in the saved map carries its
                // client type.
                price.setClient_type(typeId);
                clientPrice.put(typeId, price);
                showRows();
            }
        }
    }

    private void save() {
        Intent intent = new Intent();
        // HashMap is Serializable, and the cast picks the putExtra(String, Serializable) overload.
        intent.putExtra("level_price_list", (Serializable) clientPrice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
