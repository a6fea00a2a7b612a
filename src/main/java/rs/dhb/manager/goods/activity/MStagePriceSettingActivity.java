/*
 * Edits up to five quantity/price tiers and returns them to the caller. onCreate binds the views,
 * puts the quantity and price boxes into two arrays indexed by tier, shows the "base_unit" extra
 * beside each tier and fills the boxes from the "number_price" tiers. save() walks the tiers in
 * order and stops at the first empty one. Each tier it keeps must have both values, both must
 * parse as numbers, and its quantity must be above the one before. The kept tiers are returned as
 * "stage_price_list" with RESULT_OK; clear empties the boxes and back finishes with no result.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prefs.ToastUtils;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import util.StringUtils;

/**
 * 阶梯价设置: 最多五档, 每档一个起订数量(第一档从 1 起)和价格.
 * Extras: "number_price" (the tiers already set) and "base_unit" (shown after each quantity).
 * Returns RESULT_OK with "stage_price_list". The views are bound by the tree's
 * MStagePriceSettingActivity_ViewBinding.
 */
public class MStagePriceSettingActivity extends DHBActivity implements View.OnClickListener {

    ImageButton backBtn;
    TextView clearnBtn;
    TextView unit0V;
    TextView unit1V;
    TextView unit2V;
    TextView unit3V;
    TextView unit4V;
    EditText orderPriceEdit1;
    EditText numberEdit2;
    EditText orderPriceEdit2;
    EditText numberEdit3;
    EditText orderPriceEdit3;
    EditText numberEdit4;
    EditText orderPriceEdit4;
    EditText numberEdit5;
    EditText orderPriceEdit5;
    Button okBtn;

    /**
     * Runs parallel to priceEdits; index 0 is null, and each use checks for that null.
     */
    private EditText[] numberEdits;
    private EditText[] priceEdits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_stage_price_setting);
        ButterKnife.bind(this);
        // The first tier always starts at 1, so it has no quantity box.
        numberEdits = new EditText[]{null, numberEdit2, numberEdit3, numberEdit4, numberEdit5};
        priceEdits = new EditText[]{orderPriceEdit1, orderPriceEdit2, orderPriceEdit3, orderPriceEdit4, orderPriceEdit5};

        String baseUnit = getIntent().getStringExtra("base_unit");
        // A missing base_unit shows as blank rather than as "null".
        for (TextView unitV : new TextView[]{unit0V, unit1V, unit2V, unit3V, unit4V}) {
            unitV.setText(baseUnit == null ? "" : baseUnit);
        }
        List<MSinglePriceResult.MSingleNumberPrice> tiers =
                (List<MSinglePriceResult.MSingleNumberPrice>) getIntent().getSerializableExtra("number_price");
        // A missing extra leaves every box empty.
        if (tiers != null) {
            // Tiers after the fifth are not shown, and the first tier's start is skipped because
            // that tier has no quantity box.
            for (int i = 0; i < tiers.size() && i < priceEdits.length; i++) {
                if (numberEdits[i] != null) {
                    numberEdits[i].setText(tiers.get(i).getStart());
                }
                priceEdits[i].setText(tiers.get(i).getPrice());
            }
        }
        backBtn.setOnClickListener(this);
        clearnBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rs.bhjkyy.com.R.id.ibtn_back) {
            finish();
        } else if (id == R.id.clearn_all_btn) {
            // Only clears the boxes; nothing is returned until OK is pressed.
            for (int i = 0; i < priceEdits.length; i++) {
                priceEdits[i].setText("");
                if (numberEdits[i] != null) {
                    numberEdits[i].setText("");
                }
            }
        } else if (id == R.id.ok_btn) {
            save();
        }
    }

    /**
     * 档位按顺序填写: 一档有价格就必须有数量, 数量必须逐档增大; 空着的档位及其后面的不再计入
     */
    private void save() {
        List<MSinglePriceResult.MSingleNumberPrice> result = new ArrayList<>();
        // Starts at 0, so the fixed first start of 1 passes the greater-than check.
        double lastStart = 0;
        for (int i = 0; i < priceEdits.length; i++) {
            String price = priceEdits[i].getText().toString().trim();
            // The first tier always uses "1" as its start.
            String start = numberEdits[i] == null ? "1" : numberEdits[i].getText().toString().trim();
            // The first tier with no price, or any later tier with neither price nor quantity,
            // ends the list; later tiers are then ignored even if filled. With tiers 1 and 2
            // filled, 3 empty and 4 filled, two tiers are returned; an empty first price returns
            // an empty list.
            if (StringUtils.isEmpty(price) && (i == 0 || StringUtils.isEmpty(start))) {
                break;
            }
            // Reached only when exactly one of the two is filled, for example a price without a
            // quantity on tier 3.
            if (StringUtils.isEmpty(price) || StringUtils.isEmpty(start)) {
                ToastUtils.showToast(this, "请完整填写第" + (i + 1) + "档的数量和价格");
                return;
            }
            double startValue;
            try {
                startValue = Double.parseDouble(start);
                // The price is parsed only to check it; the trimmed text is what gets stored.
                Double.parseDouble(price);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(this, "第" + (i + 1) + "档的数量或价格不正确");
                return;
            }
            // Quantities must strictly increase: starts 1, 10, 10 fail at tier 3, and so do 1, 10,
            // 5.
            if (startValue <= lastStart) {
                ToastUtils.showToast(this, "第" + (i + 1) + "档的数量必须大于上一档");
                return;
            }
            lastStart = startValue;
            MSinglePriceResult.MSingleNumberPrice tier = new MSinglePriceResult.MSingleNumberPrice();
            // The level is the tier's position counted from 1.
            tier.setLevel(String.valueOf(i + 1));
            tier.setStart(start);
            tier.setPrice(price);
            result.add(tier);
        }
        Intent intent = new Intent();
        // ArrayList is Serializable, but writing the extra also needs each tier object to be
        // serializable.
        intent.putExtra("stage_price_list", (Serializable) result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
