/*
 * Drives the combo detail screen. The model loads the combo data, and the response callback stores
 * it, builds one fragment per combo and hands the fragments and tab titles to the view. The view
 * then reports which fragment or page the user is on: onFragmentSelected keeps that fragment's
 * spec choice, onItemSelected switches packageId and updates the submit button, and submitPackage
 * turns the kept choice into a submit item. dataBean, packageId, position and selectedSpec are
 * shared across these calls, so onItemSelected needs the detail response to have arrived.
 */
package com.rs.dhb.promotion.presenter;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.promotion.activity.ComboDetailFragment;
import com.rs.dhb.promotion.model.ComboDetailModel;
import com.rs.dhb.promotion.model.ComboDetailResult;
import com.rs.dhb.promotion.model.ComboSubmitItem;

import data.dhb.db.PackageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import contract.ComboDetailContract;
import com.zenvidex.dhbplugin.json.JsonUtil;
import collection.ListUtils;
import network.NetworkCallback;
import number.NumberUtils;

public class ComboDetailPresenter implements ComboDetailContract.ComboDetailPresenterContract {
    private ComboDetailResult.DataBean dataBean;
    private List<ComboDetailFragment> fragments;
    private Map<String, Map<String, String>> selectedSpec;
    private int position;
    private PackageItem packageItem;
    private ComboDetailModel model;
    private ComboDetailContract.ComboDetailViewContract view;
    private String packageId;
    private double number;

    /**
     * Reacts only to request code 3001. Other codes, a null result and every failure are ignored,
     * so the screen gets no fragments or tabs.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestCode, Object object) {
            if (requestCode == 3001) {
                ComboDetailResult result = JsonUtil.fromJson(object.toString(), ComboDetailResult.class);
                if (result != null && result.getData() != null) {
                    dataBean = result.getData();
                    // Only when the caller passed no package id: the first combo's id is taken, if
                    // the list holds at least one entry.
                    if (packageId == null && !ListUtils.isEmpty(dataBean.getList())) {
                        packageId = dataBean.getList().get(0).getPackage_id();
                    }
                    // The fragments are built before the tabs because showSpecDialog passes them
                    // to the view. The count field, not the list size, decides how many tab titles
                    // there are.
                    createFragments(dataBean.getList());
                    showSpecDialog(NumberUtils.parseNumber(dataBean.getCount()).intValue());
                }

            }
        }

        @Override
        public void networkFailure(int requestCode, Object object) {

        }

    };

    public ComboDetailPresenter(ComboDetailActivity view) {
        this.view = view;
        model = new ComboDetailModel(view, networkCallback);
    }

    @Override
    public void loadDetail(String packageId, String comboId, int position) {
        // When the given id is null, the response callback fills it from the first combo. position
        // is the page the view opens on, and fillPackageItem also reads it.
        this.packageId = packageId;
        model.loadDetailData(packageId, comboId);
        this.position = position;
    }

    /**
     * Builds the package item for the combo at the current position.
     */
    private void fillPackageItem(String packageId, String packages, int step_down_account_number) {

        // The packageId argument becomes the combo id and the packageId field becomes the package
        // id. Price and kind come from the combo at position, with kind being that combo's goods
        // count. number is the quantity last given to submitPackage.
        packageItem = new PackageItem();
        packageItem.setComboId(packageId);
        packageItem.setPackagePrice(NumberUtils.parseNumber(dataBean.getList().get(position).getPackage_amount()));
        packageItem.setPackageId(this.packageId);
        packageItem.setNumber(number);
        packageItem.setPackages(packages);
        packageItem.setKind(dataBean.getList().get(position).getGoods_list().size());
        packageItem.setAcount(step_down_account_number);
        packageItem.setAccountId(AppUtils.accountsId);
    }

    /**
     * Each map entry becomes a ComboItem carrying only its price_id, and the goods_number values
     * are summed. The price ids are parsed as integers, sorted and joined onto the package id.
     * Example: package P with price_id 12 (goods_number 2) and 5 (goods_number 1) gives
     * package_key P_5_12 and goods_number 3. Because of the sort, the key does not depend on the
     * map's iteration order.
     */
    private ComboSubmitItem buildSubmitItem(Map<String, Map<String, String>> skuMap) {
        ComboSubmitItem comboItem = new ComboSubmitItem();
        comboItem.package_id = packageId;
        comboItem.number = number + "";
        List<ComboSubmitItem.ComboItem> list = new ArrayList<>();
        double count = 0;
        List<Integer> hashCodes = new ArrayList<>();
        for (String key : skuMap.keySet()) {
            ComboSubmitItem.ComboItem item = new ComboSubmitItem.ComboItem();
            item.goods_id = "";
            item.price_id = skuMap.get(key).get("price_id");
            list.add(item);
            count += NumberUtils.parseNumber(skuMap.get(key).get("goods_number"));
            hashCodes.add(NumberUtils.parseNumber(item.price_id).intValue());

        }
        comboItem.packages = list;
        Collections.sort(hashCodes);
        StringBuilder builder = new StringBuilder();
        for (Integer hashcode : hashCodes) {
            builder.append("_").append(hashcode);
        }
        comboItem.package_key = comboItem.package_id + builder.toString();
        comboItem.goods_number = NumberUtils.formatNumber(count);
        return comboItem;
    }

    /**
     * Fragment indexes match the list indexes. A null list leaves fragments empty.
     */
    private void createFragments(List<ComboDetailResult.DataBean.ListBean> list) {
        fragments = new ArrayList<>();
        ComboDetailFragment fragment;
        for (int i = 0; list != null && i < list.size(); i++) {
            fragment = ComboDetailFragment.newInstance(list.get(i));
            fragments.add(fragment);
        }
    }

    /**
     * A count of 0 gives the view a null title array. Otherwise each title is the taocan_z7o
     * string followed by 1 up to count.
     */
    private void showSpecDialog(int count) {
        if (count == 0) {
            view.showPackageTabs(position, null, fragments);
            return;
        }
        String[] tabArray = new String[count];
        for (int i = 0; i < count; i++) {
            tabArray[i] = AppUtils.appContext.getString(R.string.taocan_z7o) + (i + 1);
        }
        view.showPackageTabs(position, tabArray, fragments);
    }

    @Override
    public void onFragmentSelected(int fragmentIndex) {
        // Any exception, such as an index outside fragments, is swallowed and leaves selectedSpec
        // unchanged.
        try {
            if (ListUtils.isEmpty(fragments) || fragments.get(fragmentIndex) == null) {
                return;
            }

            Map<String, Map<String, String>> chosenSpec = fragments.get(fragmentIndex).getCompleteOptions();
            // A null result keeps the earlier selectedSpec and only shows the qingxuanze_umv
            // prompt.
            if (chosenSpec == null) {
                view.showMessage(AppUtils.appContext.getString(R.string.qingxuanze_umv));
            } else {
                this.selectedSpec = chosenSpec;
                view.computeGoodsSavings();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void submitPackage(int number) {
        // number is stored before the guard, so it changes even when nothing is submitted.
        // buildSubmitItem reads it from the field.
        this.number = number;
        if (selectedSpec == null || selectedSpec.size() == 0) return;
        List<ComboSubmitItem> submitList = new ArrayList<>();
        submitList.add(buildSubmitItem(selectedSpec));
        model.submitPackage(submitList);
    }

    @Override
    public void onItemSelected(int pos) {
        // An empty or missing combo list still reaches here through setupPages; nothing to show.
        if (ListUtils.isEmpty(dataBean.getList())) {
            return;
        }
        // Switching pages also switches packageId, which buildSubmitItem later uses as the package
        // id and key prefix.
        packageId = dataBean.getList().get(pos).getPackage_id();
        boolean shouQing = !dataBean.getList().get(pos).isIs_out_of_stock();
        String bostatus = dataBean.getList().get(pos).getPackage_status();
        boolean isJin = AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(dataBean.getList().get(pos).getPackage_status());
        // Out of stock replaces the status with quehuo_w8a, and a jinxingzhong_kwa status is shown
        // as jiarugou_lu7. The button is enabled only when the status is jinxingzhong_kwa and the
        // combo is in stock. Example: in stock with jinxingzhong_kwa gives enabled with
        // jiarugou_lu7; out of stock gives disabled with quehuo_w8a.
        String status = shouQing ? bostatus : AppUtils.appContext.getString(R.string.quehuo_w8a);
        status = AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(status) ? AppUtils.appContext.getString(R.string.jiarugou_lu7) : status;
        view.updateSubmitButton(isJin & shouQing, status);
    }
}
