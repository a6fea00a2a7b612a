/*
 * Shows a full-screen picker for a combo package with up to two option groups, and reports the
 * chosen price entry through a callback. The constructor restores an earlier choice from a map.
 * onCreate inflates the layout, sets the enable flags and fills the views. Each tag tap runs the
 * matching click handler, which toggles the selection and narrows the other group, and then
 * refreshAdapters redraws both groups. The fields priceId, wholePrice, selectedNames and
 * selectedIds hold the current choice that the handlers and submit share. In the handlers a single
 * value of "F" means two linked groups priced through the id maps; otherwise the tapped first
 * option carries its own price.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.adapter.ComboOptionAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import collection.ListUtils;
import prefs.ToastUtils;
import com.rs.dhb.promotion.model.ComboOptionsResult;
import util.StringUtils;
import com.rs.dhb.utils.CommonUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComboOptionsDialog extends Dialog {
    @BindView(R.id.img)
    SimpleDraweeView mImg;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.option1)
    TextView mOption1;
    @BindView(R.id.options1)
    TagFlowLayout mOptions1;
    @BindView(R.id.option2)
    TextView mOption2;
    @BindView(R.id.options2)
    TagFlowLayout mOptions2;
    @BindView(R.id.count)
    TextView mCount;
    /**
     * The same option lists are handed to the adapters, so setting selected or enabled flags on
     * these beans and then calling notifyDataChanged is enough to redraw them.
     */
    private ComboOptionsResult.DataBean data;
    private CodedCallback resultCallback;
    private ComboOptionAdapter firstOptionsAdapter;
    private ComboOptionAdapter secondOptionsAdapter;
    /**
     * Price entry for the current full choice. submit reports nothing until both this and
     * wholePrice are non-empty. In "F" mode, deselecting either option clears both.
     */
    private String priceId;
    private String wholePrice;
    /**
     * Display names of the chosen first and second option at index 0 and 1. A restored choice
     * comes from a comma split, so its length follows the stored string.
     */
    private String[] selectedNames = new String[2];
    /**
     * Holds the keys "option1_id" and "option2_id". A handler looks a price up only when both keys
     * are present.
     */
    private Map<String, String> selectedIds = new HashMap<>();

    /**
     * When defaultSelectPrice is given, its options_name is split on commas, so "Red,L" restores
     * the names Red and L, and its price_id and whole_price let submit succeed without any tap.
     */
    public ComboOptionsDialog(@NonNull Context context, ComboOptionsResult.DataBean dataBean, Map<String, String> defaultSelectPrice) {
        super(context, R.style.Translucent_NoTitle);
        data = dataBean;
        if (defaultSelectPrice != null) {
            priceId = defaultSelectPrice.get("price_id");
            wholePrice = defaultSelectPrice.get("whole_price");
            selectedNames = defaultSelectPrice.get("options_name").split(",");
        }
        // Without a restored price id there is no pair to find, so selectedIds stays empty.
        if (StringUtils.isEmpty(priceId))
            return;
        // first_map maps each first-option id to a map from second-option id to a price map. The
        // scan stores the pair whose price map has the restored price_id, for example first A and
        // second B, and skips entries that are not maps.
        if (dataBean != null && !"T".equals(data.getSingle())) {
            for (String f_id : data.getFirst_map().keySet()) {
                for (String s_id : (Set<String>) ((Map) data.getFirst_map().get(f_id)).keySet()) {
                    if (((Map) data.getFirst_map().get(f_id)).get(s_id) instanceof Map && priceId.equals(((Map) ((Map) data.getFirst_map().get(f_id)).get(s_id)).get("price_id"))) {
                        selectedIds.put("option1_id", f_id);
                        selectedIds.put("option2_id", s_id);
                        break;
                    }
                }
                // The inner break only ends the scan of one first option, so this check stops the
                // outer scan once a pair is stored.
                if (selectedIds.size() != 0) break;
            }
        }

    }

    public void setResultCallback(CodedCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_combo_detail_layout);
        ButterKnife.bind(this);
        // Makes the dialog window cover the whole screen, so the outer layout, whose tap
        // dismisses, fills it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Enable flags must be set before populateViews builds the adapters from the same beans.
        applyOptionEnabled();
        populateViews();
    }

    private void applyOptionEnabled() {
        if (!ListUtils.isEmpty(data.getFirst_options())) {
            for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getFirst_options()) {
                // With single "T", an out-of-stock first option starts disabled. In any other mode
                // every first option starts enabled, and picking a second option narrows the group
                // later.
                optionsBean.setEnable(!"T".equals(data.getSingle()) || !optionsBean.is_out_of_stock());
            }
        }
        if (!ListUtils.isEmpty(data.getSecond_options())) {
            // Every second option starts enabled; in "F" mode, picking a first option later
            // disables each second option that has no price pair with it.
            for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getSecond_options()) {
                optionsBean.setEnable(true);
            }
        }
    }

    private void setupFirstOptions() {
        if (StringUtils.isEmpty(data.getFirst_options_name())) {
            mOption1.setVisibility(View.GONE);
            mOptions1.setVisibility(View.GONE);
        } else {
            mOption1.setText(data.getFirst_options_name());
            firstOptionsAdapter = new ComboOptionAdapter(data.getFirst_options());
            mOptions1.setAdapter(firstOptionsAdapter);
            mOptions1.setOnTagClickListener((view, position, parent) -> {
                // A tap on a disabled tag returns false and changes nothing. An enabled tap
                // updates the state first and then redraws both groups and the price.
                if (!view.isEnabled()) {
                    return false;
                }
                onFirstOptionClick(position);
                refreshAdapters();
                return true;
            });
        }
    }

    private void setupSecondOptions() {
        if (StringUtils.isEmpty(data.getSecond_options_name())) {
            mOption2.setVisibility(View.GONE);
            mOptions2.setVisibility(View.GONE);
        } else {
            mOption2.setText(data.getSecond_options_name());
            secondOptionsAdapter = new ComboOptionAdapter(data.getSecond_options());
            mOptions2.setAdapter(secondOptionsAdapter);
            mOptions2.setOnTagClickListener((view, position, parent) -> {
                // Same gate as the first group: a disabled tag ignores the tap.
                if (!view.isEnabled()) {
                    return false;
                }
                onSecondOptionClick(position);
                refreshAdapters();
                return true;
            });
        }
    }

    private void populateViews() {
        mImg.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        // Starts with the goods picture; picking a first option may switch the image to that
        // option's picture.
        updateImage(null, false);

        mName.setText(data.getGoods_name());
        updatePrice();

        mUnit.setText("/ " + data.getBase_units());
        setupFirstOptions();
        setupSecondOptions();
        // Joins goods_number and base_units directly, then appends a fixed string resource.
        mCount.setText(data.getGoods_number() + data.getBase_units() + AppUtils.appContext.getString(R.string.tao_h51));
    }

    /**
     * Both groups are redrawn after a tap in either one, because a tap changes the other group's
     * enable flags.
     */
    private void refreshAdapters() {
        if (secondOptionsAdapter != null)
            secondOptionsAdapter.notifyDataChanged();
        if (firstOptionsAdapter != null)
            firstOptionsAdapter.notifyDataChanged();
        updatePrice();
    }

    /**
     * Uses the option's picture only while selecting and only if it is non-empty; otherwise it
     * falls back to the goods picture, which never gets the resize suffix. An option picture on
     * one of the two listed hosts, with no processing parameter yet, gets a padded 250 by 250
     * resize: "a.jpg" becomes "a.jpg?x-oss-process=..." and "a.jpg?v=1" becomes
     * "a.jpg?v=1&x-oss-process=...".
     */
    private void updateImage(ComboOptionsResult.DataBean.OptionsBean selectedOption, boolean isSelect) {
        String imgUrl = null;
        if (isSelect && selectedOption != null) {
            imgUrl = selectedOption.getGoods_picture();
        }
        boolean hasImg = true;
        if (StringUtils.isEmpty(imgUrl)) {
            hasImg = false;
            imgUrl = data.getGoods_picture();
        }
        if (hasImg && (imgUrl.contains("img.dhb168.com") || imgUrl.contains("img.newdhb.com")) && !imgUrl.contains("x-oss-process")) {
            imgUrl = imgUrl + (imgUrl.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_pad,w_" + 250 + ",h_" + 250;
        }

        mImg.setImageURI(Uri.parse(imgUrl));
    }

    /**
     * Always shows the package price, not the chosen wholePrice. In text mode the policy's custom
     * text replaces the price and the unit is hidden.
     */
    private void updatePrice() {

        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        if (policy.isTextMode()) {
            mPrice.setText(ConfigHelper.formatPriceTextMode(policy.customText));
            mUnit.setVisibility(View.GONE);
        } else {
            mPrice.setText(CommonUtil.getSpanPrice(data.getPackage_price(), R.dimen.dimen_22_dip));
            mUnit.setVisibility(View.VISIBLE);
            mUnit.setText("/ " + data.getBase_units());
        }

    }

    @OnClick({R.id.layout, R.id.close_btn, R.id.btn})
    public void onViewClicked(View view) {
        // The outer layout and the close button dismiss; the confirm button submits.
        switch (view.getId()) {
            case R.id.layout:
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.btn:
                submit();
                break;
        }
    }

    /**
     * Makes the tapped second option the only selected one in its group, or clears it if it was
     * already selected. Ids and price change only when single is "F". second_map maps the second
     * id to a map keyed by first ids, and each first option stays enabled only if its id is a key
     * there. For example, picking second B with first A already chosen reads the price map at
     * second_map[B][A].
     */
    private void onSecondOptionClick(int position) {
        String s_id = data.getSecond_options().get(position).getOptions_id();
        boolean isSelect = !data.getSecond_options().get(position).isSelected();

        if (isSelect)
            selectedNames[1] = data.getSecond_options().get(position).getOptions_name();
        else
            selectedNames[1] = null;
        for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getSecond_options()) {
            optionsBean.setSelected(false);
        }
        data.getSecond_options().get(position).setSelected(isSelect);

        if ("F".equals(data.getSingle())) {
            if (isSelect) {
                selectedIds.put("option2_id", s_id);
                Map<String, Object> firsts = data.getSecond_map().get(s_id);
                if (selectedIds.size() == 2 && !StringUtils.isEmpty(selectedIds.get("option1_id"))) {
                    Map fir = (Map) firsts.get(selectedIds.get("option1_id"));
                    if (fir != null) {
                        wholePrice = (String) fir.get("whole_price");
                        priceId = (String) fir.get("price_id");
                    }
                }
                for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getFirst_options()) {
                    boolean enable = false;
                    // The loop keeps scanning after a match; enable ends true if any key equals
                    // this option's id.
                    for (String fid : firsts.keySet()) {
                        if (StringUtils.isNotEmpty(fid) && fid.equals(optionsBean.getOptions_id()))
                            enable = true;
                    }
                    optionsBean.setEnable(enable);
                }
            } else {
                // Deselecting removes every limit on the first group and clears the price, but
                // option1_id is kept.
                for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getFirst_options()) {
                    optionsBean.setEnable(true);
                }

                selectedIds.remove("option2_id");
                wholePrice = null;
                priceId = null;
            }
        }
    }

    /**
     * Mirrors onSecondOptionClick through first_map and also swaps the image. Outside "F" mode,
     * the tapped option's own whole_price and price_id become the choice, or are cleared on
     * deselect.
     */
    private void onFirstOptionClick(int position) {
        String f_id = data.getFirst_options().get(position).getOptions_id();
        boolean isSelect = !data.getFirst_options().get(position).isSelected();

        if (isSelect)
            selectedNames[0] = data.getFirst_options().get(position).getOptions_name();
        else
            selectedNames[0] = null;
        for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getFirst_options()) {
            optionsBean.setSelected(false);
        }
        ComboOptionsResult.DataBean.OptionsBean select = data.getFirst_options().get(position);
        select.setSelected(isSelect);
        // Deselecting passes false, which restores the goods picture.
        updateImage(select, isSelect);

        if ("F".equals(data.getSingle())) {
            if (isSelect) {
                selectedIds.put("option1_id", f_id);
                Map<String, Object> seconds = data.getFirst_map().get(f_id);
                // If option2_id is absent, priceId and wholePrice keep their earlier values.
                if (selectedIds.size() == 2 && !StringUtils.isEmpty(selectedIds.get("option2_id"))) {
                    Map sec = (Map) seconds.get(selectedIds.get("option2_id"));
                    if (sec != null) {
                        wholePrice = (String) sec.get("whole_price");
                        priceId = (String) sec.get("price_id");
                    }
                }
                for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getSecond_options()) {
                    boolean enable = false;
                    for (String fid : seconds.keySet()) {
                        if (StringUtils.isNotEmpty(fid) && fid.equals(optionsBean.getOptions_id()))
                            enable = true;
                    }
                    optionsBean.setEnable(enable);
                }
            } else {
                for (ComboOptionsResult.DataBean.OptionsBean optionsBean : data.getSecond_options()) {
                    optionsBean.setEnable(true);
                }
                selectedIds.remove("option1_id");
                wholePrice = null;
                priceId = null;
            }
        } else {
            if (isSelect) {
                wholePrice = data.getFirst_options().get(position).getWhole_price();
                priceId = data.getFirst_options().get(position).getPrice_id();
            } else {
                wholePrice = null;
                priceId = null;
            }
        }
    }

    /**
     * Does nothing when no callback is set. A missing price shows a prompt toast and keeps the
     * dialog open. Otherwise it reports code 0 with the price id, whole price, joined names and
     * goods number, then closes; names Red and L are joined as "Red, L".
     */
    private void submit() {
        if (resultCallback != null) {

            if (StringUtils.isEmpty(wholePrice) || StringUtils.isEmpty(priceId)) {
                ToastUtils.show(getContext(), AppUtils.appContext.getString(R.string.qingxuanze_umv));
            } else {
                String nameStr = "";
                if (selectedNames != null) {
                    if (selectedNames.length >= 1 && !StringUtils.isEmpty(selectedNames[0]))
                        nameStr += selectedNames[0];
                    if (selectedNames.length >= 2 && !StringUtils.isEmpty(selectedNames[1]))
                        nameStr += ", " + selectedNames[1];
                }

                resultCallback.callBack(0, new String[]{priceId, wholePrice, nameStr, data.getGoods_number()});
                dismiss();
            }
        }
    }
}
