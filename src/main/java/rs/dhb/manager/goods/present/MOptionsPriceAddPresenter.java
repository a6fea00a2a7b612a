/*
 * Drives a page where a goods item's prices are set per combination of at most two attributes.
 * loadDefaultData stores the goods name and code and asks the model for saved data, which
 * networkSuccess (code 1027) turns into attribute 1 and 2 items, selected option ids and price
 * rows for the view. setMultiId1 and setMultiId2 take new option choices, and groupOptions
 * rebuilds mOptionsList as their cross product. Row clicks reach mCallback, which either opens a
 * price page or deletes a row. setOptionPrice marks rows as priced, and saveMultiOptions sends the
 * rows through the model.
 */
package rs.dhb.manager.goods.present;

import android.content.Intent;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prefs.ToastUtils;

import org.json.JSONObject;

import collection.ListUtils;
import util.StringUtils;

import rs.dhb.manager.goods.activity.MOptionPriceSetActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MOptionsSetActivity;
import rs.dhb.manager.goods.model.MMultiPriceResult;
import rs.dhb.manager.goods.model.MOptionsPriceModel;
import rs.dhb.manager.goods.model.MOptionsResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.view.MOptionsPriceView;

import com.zenvidex.dhbplugin.json.JsonUtil;

import network.NetworkCallback;

/**
 * 多属性设置规格及价格presenter
 */
public class MOptionsPriceAddPresenter implements NetworkCallback {


    private MOptionsPriceAddActivity mActivity;
    private MOptionsPriceView mView;
    private MOptionsPriceModel mModel;
    private String mGoodsId;

    //第一个多属性名称，id
    private String mMultiName1;
    private String mMultiId1;
    private String mMultiName2;
    private String mMultiId2;

    //第一个多属性包含的按钮
    private List<MOptionsResult.MOptionsItem> mOptionsItems1;
    private List<MOptionsResult.MOptionsItem> mOptionsItems2;
    private List<MMultiPriceResult.MOptionsList> mOptionsList;


    //存储选择的选项
    private List<String> mOptionIds1 = new ArrayList<>();
    private List<String> mOptionIds2 = new ArrayList<>();

    private List<MMultiPriceResult.MMultiList> mMultiList;
    private String mGoodsNum;
    private String mGoodsName;
    private MUnitSetResult.DataBean mUnitData;
    private boolean isEdit;

    /**
     * The activity serves as both view and context; mUnitData and isEdit are only passed on to the
     * price page.
     */
    public MOptionsPriceAddPresenter(MOptionsPriceAddActivity activity, String goodsid,boolean isEdit,MUnitSetResult.DataBean data) {
        mView = activity;
        mGoodsId = goodsid;
        mActivity = activity;
        mUnitData = data;
        mModel = new MOptionsPriceModel();
        this.isEdit = isEdit;

    }

    /**
     * 比较两个多属性包含的按钮是否全部相同
     * @param optionsItems1
     * @param optionsItems2
     * @return
     */
    private boolean allSame(List<MOptionsResult.MOptionsItem> optionsItems1, List<MOptionsResult.MOptionsItem> optionsItems2) {
        for (MOptionsResult.MOptionsItem items1:optionsItems1) {
            int subcount = 0;
            for (MOptionsResult.MOptionsItem items2:optionsItems2) {
                if (items1.getOptions_id().equals(items2.getOptions_id())) {
                    subcount++;
                }
            }
            if (subcount == 0) {
                return false;
            }
        }

        return true;

    }

    /**
     * Resets attribute 1 and hides its name; mOptionIds1 and the rows in mOptionsList are not
     * touched here.
     */
    private void clearnMultiId1() {
        mOptionsItems1 = null;
        mMultiName1 = null;
        mMultiId1 = null;

        mView.showMulti1(null);
    }

    private void clearnMultiId2() {
        mOptionsItems2 = null;
        mMultiName2 = null;
        mMultiId2 = null;

        mView.showMulti2(null);


    }

    /**
     * 生成笛卡尔积
     */
    private void groupOptions() {
        if (mOptionsList != null) {
            mOptionsList.clear();
        }
        else {
            mOptionsList = new ArrayList<>();
        }

        // With one attribute, each of its options is a row; with neither, the list stays empty.
        if (!ListUtils.isEmpty(mOptionsItems1) && ListUtils.isEmpty(mOptionsItems2)) {
            for (MOptionsResult.MOptionsItem optionitem1: mOptionsItems1) {
                String options_goods_num = mGoodsNum+"-"+optionitem1.getOptions_num();
                MMultiPriceResult.MOptionsList list = new MMultiPriceResult.MOptionsList(optionitem1.getOptions_id(), optionitem1.getOptions_name(), options_goods_num, "F");
                mOptionsList.add(list);
            }
        }
        else if (!ListUtils.isEmpty(mOptionsItems2) && ListUtils.isEmpty(mOptionsItems1)) {
            for (MOptionsResult.MOptionsItem optionitem2: mOptionsItems2) {
                String options_goods_num = mGoodsNum+"-"+optionitem2.getOptions_num();
                MMultiPriceResult.MOptionsList list = new MMultiPriceResult.MOptionsList(optionitem2.getOptions_id(), optionitem2.getOptions_name(),options_goods_num, "F");
                mOptionsList.add(list);
            }
        }
        else if (!ListUtils.isEmpty(mOptionsItems1) && !ListUtils.isEmpty(mOptionsItems2)) {
            for (MOptionsResult.MOptionsItem optionitem1: mOptionsItems1) {
                String options_id = optionitem1.getOptions_id();
                String options_name = optionitem1.getOptions_name();
                String options_goods_num = mGoodsNum+"-"+optionitem1.getOptions_num();
                for (MOptionsResult.MOptionsItem optionitem2: mOptionsItems2) {
                    String id = options_id + "," +optionitem2.getOptions_id();
                    String name = options_name + "," + optionitem2.getOptions_name();
                    String item_goods_num = options_goods_num+"-"+optionitem2.getOptions_num();
                    // Every rebuilt row starts with flag "F", so any "T" set by setOptionPrice is
                    // lost on a rebuild.
                    MMultiPriceResult.MOptionsList item = new MMultiPriceResult.MOptionsList(id, name,item_goods_num,"F");
                    mOptionsList.add(item);
                }

            }
        }

        mView.showOptions(mOptionsList, mCallback);



    }

    /**
     * 默认选中的选项
     */
    private void setDefaultSelectedOptions() {
        if (!ListUtils.isEmpty(mOptionsItems1)) {
            mMultiId1 = mOptionsItems1.get(0).getMulti_id();
            for(MOptionsResult.MOptionsItem item: mOptionsItems1) {
                mOptionIds1.add(item.getOptions_id());
            }

        }

        if (!ListUtils.isEmpty(mOptionsItems2)) {
            mMultiId2 = mOptionsItems2.get(0).getMulti_id();
            for(MOptionsResult.MOptionsItem item: mOptionsItems2) {
                mOptionIds2.add(item.getOptions_id());
            }
        }

    }

    @Override
    public void onExceptionCaught(int requestCode, Object obj, Exception e) {
        NetworkCallback.super.onExceptionCaught(requestCode, obj, e);
    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {

        switch (requestCode) {
            case 1027:
                // Code 1027 is the load result. Rows come from the server as they are, not from
                // groupOptions, so their price flags are kept. multi_options_list maps an
                // attribute id to its items: the first entry of multi_list becomes attribute 1 and
                // the second becomes attribute 2.
                MMultiPriceResult result = (MMultiPriceResult) JsonUtil.parseObject(obj.toString(), MMultiPriceResult.class);
                if (result != null) {
                    if (result.getData() != null) {
                        mMultiList = result.getData().getMulti_list();

                        mOptionsList = result.getData().getOptions_list();

                        if(result.getData().getMulti_options_list() != null && mMultiList != null && mMultiList.size() > 0) {
                            mOptionsItems1 = result.getData().getMulti_options_list().get(mMultiList.get(0).getMulti_id());
                        }
                        if(result.getData().getMulti_options_list() != null && mMultiList != null && mMultiList.size() > 1) {
                            mOptionsItems2 = result.getData().getMulti_options_list().get(mMultiList.get(1).getMulti_id());
                        }


                        setDefaultSelectedOptions();

                        mView.showDefault(mMultiList);
                        mView.showOptions(mOptionsList, mCallback);
                    }

                }
                break;

            case 404:

                // Code 404 is the save result, passed to the view as success or failure.
                if (JsonUtil.isSuccess(obj.toString())) {
                    mView.showSuccess(true);
                }
                else {
                    mView.showSuccess(false);
                }
                break;

            default:
                break;


        }

    }

    @Override
    public void networkFailure(int requestCode, Object obj) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
    }

    /**
     * options_goods_num becomes mGoodsNum, the prefix for every row code that groupOptions builds.
     */
    public void loadDefaultData(String goodsName, String options_goods_num) {
        mGoodsNum = options_goods_num;
        mGoodsName = goodsName;

        mModel.loadDefaultData(mActivity, mGoodsId, this);
    }

    /**
     * 跳转到选择多属性的页面
     * @param multiid 点击是哪个多属性
     */
    public void jump2OptionsSet(int multiid) {
        Intent ittent = new Intent(mActivity, MOptionsSetActivity.class);
        ittent.putExtra("goods_id", mGoodsId);
        if (multiid == 100) {
            ittent.putExtra("options_id", (Serializable) mOptionIds1);
            ittent.putExtra("cant_selected_multi_id", mMultiId2);
            ittent.putExtra("selected_multi_id", mMultiId1);
        }
        else {
            ittent.putExtra("options_id", (Serializable) mOptionIds2);
            ittent.putExtra("cant_selected_multi_id", mMultiId1);
            ittent.putExtra("selected_multi_id", mMultiId2);
        }
        AppUtils.startActivityForResultWithAnim(ittent, mActivity, multiid == 100 ? 100:200);

    }

    /**
     * An empty list clears attribute 1 and rebuilds the rows. A change in size replaces the items
     * and rebuilds the rows. The same size with different ids does the same. In every branch
     * mOptionIds1 ends up as the ids of options_list.
     */
    public void setMultiId1(List<MOptionsResult.MOptionsItem> options_list, String options_name) {
        mOptionIds1.clear();

        if (ListUtils.isEmpty(options_list)) {
            clearnMultiId1();
           groupOptions();

        }
        else if ((ListUtils.isEmpty(mOptionsItems1) && !ListUtils.isEmpty(options_list))||(!ListUtils.isEmpty(mOptionsItems1) && ListUtils.isEmpty(options_list)) || (mOptionsItems1.size() != options_list.size())) {
            mOptionsItems1 = options_list;
            mMultiName1 = options_name;
            for(MOptionsResult.MOptionsItem optionitem1: options_list) {
                // Set once per item, so mMultiId1 ends as the attribute id of the last item.
                mMultiId1 = optionitem1.getMulti_id();
                mOptionIds1.add(optionitem1.getOptions_id());
            }

            mView.showMulti1(mMultiName1);

            groupOptions();
        }
        else {
            // Same size and same ids: only the ids are taken again; the rows are left alone, so the
            // flags set on them stay.
            if (allSame(mOptionsItems1, options_list)){
                for(MOptionsResult.MOptionsItem optionitem1: options_list) {
                    mOptionIds1.add(optionitem1.getOptions_id());
                }
            }
            else {
                mOptionsItems1 = options_list;
                mMultiName1 = options_name;

                for(MOptionsResult.MOptionsItem optionitem1: options_list) {
                    mMultiId1 = optionitem1.getMulti_id();
                    mOptionIds1.add(optionitem1.getOptions_id());
                }

                mView.showMulti1(mMultiName1);

                groupOptions();
            }
        }

    }

    /**
     * Mirrors setMultiId1 for attribute 2.
     */
    public void setMultiId2(List<MOptionsResult.MOptionsItem> options_list, String options_name) {
        mOptionIds2.clear();

        if (ListUtils.isEmpty(options_list)) {
            clearnMultiId2();
           groupOptions();


        }
        else if ((ListUtils.isEmpty(mOptionsItems2) && !ListUtils.isEmpty(options_list)) || (!ListUtils.isEmpty(mOptionsItems2) && ListUtils.isEmpty(options_list)) || (mOptionsItems2.size() != options_list.size())) {
            mOptionsItems2 = options_list;
            mMultiName2 = options_name;
           for(MOptionsResult.MOptionsItem optionitem2: options_list) {
               mMultiId2 = optionitem2.getMulti_id();
               mOptionIds2.add(optionitem2.getOptions_id());
           }

           mView.showMulti2(mMultiName2);
           groupOptions();
        }
        else {
            if (allSame(mOptionsItems2, options_list)){
                for(MOptionsResult.MOptionsItem optionitem2: options_list) {
                    mOptionIds2.add(optionitem2.getOptions_id());
                }
            }
            else {
                mOptionsItems2 = options_list;
                mMultiName2 = options_name;
                for(MOptionsResult.MOptionsItem optionitem2: options_list) {
                    mMultiId2 = optionitem2.getMulti_id();
                    mOptionIds2.add(optionitem2.getOptions_id());
                }

                mView.showMulti2(mMultiName2);

                groupOptions();

            }

        }

    }

    /**
     * Removes one row. With id2 null the row id is id1 alone (the option of whichever attribute is
     * chosen); with both, the row id is "id1,id2". The option ids are then dropped from mOptionIds1
     * and mOptionIds2, and an attribute whose id list ends up empty is cleared. mOptionsItems1 and
     * mOptionsItems2 are left as they are.
     */
    public void deleteOptions(String id1, String id2) {
        // For clicked text "a,b" this removes row "a,b", then a from mOptionIds1 and b from
        // mOptionIds2. For "a" alone it removes row "a" and a from whichever id list holds it.
        String removeId = id1;
        if (id1 != null && id2 != null) {
            removeId = id1 + "," + id2;
        }
        // Only the first match is removed. The break right after each remove ends the for-each
        // before its iterator runs again on the changed list.
        for (MMultiPriceResult.MOptionsList items : mOptionsList) {
            if (items.getOptions_id().equals(removeId)) {
                mOptionsList.remove(items);
                break;
            }
        }

        for (String  codes: mOptionIds1
             ) {
            if (id1.equals(codes)) {
                mOptionIds1.remove(codes);
                break;
            }
        }

        for (String  codes: mOptionIds2
                ) {
            if (codes.equals(id2 != null ? id2 : id1)) {
                mOptionIds2.remove(codes);
                break;
            }
        }

        if (ListUtils.isEmpty(mOptionIds1)) {
            clearnMultiId1();

        }
        if (ListUtils.isEmpty(mOptionIds2)) {
            clearnMultiId2();

        }

        // The view is redrawn from the shortened list without rebuilding it, so the flags of the
        // remaining rows stay.
        mView.showOptions(mOptionsList, mCallback);
    }

    /**
     * Row clicks from the list adapter. A row object opens its price page. Any other item is read
     * as comma-separated option ids and deletes that row: two parts mean a two-attribute row,
     * otherwise only the first part is used.
     */
    private AdapterEventCallback mCallback = new AdapterEventCallback() {

        @Override
        public void valueChange(int position, Object value) {

        }

        @Override
        public void adapterViewClicked(int position, View view, Object item) {

            if (item instanceof MMultiPriceResult.MOptionsList) {
                MMultiPriceResult.MOptionsList list = (MMultiPriceResult.MOptionsList) item;
                jump2OptionsPriceSet(list.getOptions_id(), list.getOptions_name(), list.getOptions_goods_num());
            }
            else {
                String[] codes = item.toString().split(",");
                if (codes.length == 2) {
                    deleteOptions(codes[0], codes[1]);
                }
                else {
                    deleteOptions(codes[0], null);
                }

            }

        }
    };

    /**
     * Prices a single row under request code 300, passing its id, name and goods code.
     */
    public void jump2OptionsPriceSet(String options_id, String optionsName, String options_goods_num) {
        Intent intent = new Intent(mActivity, MOptionPriceSetActivity.class);
        intent.putExtra("goods_id", mGoodsId);
        intent.putExtra("options_id", options_id);
        intent.putExtra("goods_name", mGoodsName);
        intent.putExtra("option_name", optionsName);
        intent.putExtra("option_num", options_goods_num);
        intent.putExtra("unit_data", mUnitData);
        intent.putExtra("is_edit", isEdit);
        AppUtils.startActivityForResultWithAnim(intent, mActivity, 300);
    }

    /**
     * 跳转批量设置多属性的价格和库存
     */
    public void jump2OptionsPriceSet() {
        // Stops on an empty row list, which also keeps deleteCharAt from running on an empty
        // buffer.
        if (ListUtils.isEmpty(mOptionsList)) {
            ToastUtils.showToast(mActivity,AppUtils.appContext.getString(R.string.qingxianshe_aov));
            return;
        }

        // Row ids are joined with "|", as in "r1,s1|r1,m1", and deleteCharAt drops the trailing
        // "|".
        StringBuffer sBuffer = new StringBuffer();
        for (MMultiPriceResult.MOptionsList items: mOptionsList) {
            sBuffer.append(items.getOptions_id());
            sBuffer.append("|");
        }

        sBuffer.deleteCharAt(sBuffer.length()-1);
        // 批量设置
        Intent intent = new Intent(mActivity, MOptionPriceSetActivity.class);
        intent.putExtra("goods_id", mGoodsId);
        intent.putExtra("goods_name", mGoodsName);
        intent.putExtra("option_ids", sBuffer.toString());
        intent.putExtra("unit_data", mUnitData);
        intent.putExtra("is_edit", isEdit);
        // Request code 400 marks the batch price page.
        AppUtils.startActivityForResultWithAnim(intent, mActivity, 400 );
    }

    /**
     * The rows are sent with their current price flags.
     */
    public void saveMultiOptions() {
        mModel.saveMultiOptions(mActivity, mGoodsId, mOptionsList, this);
    }

    /**
     * A non-empty id marks only the first row with that id as "T"; an empty id marks every row.
     * notifyOptions redraws the list without replacing it.
     */
    public void setOptionPrice(String options_id) {
        if (!StringUtils.isEmpty(options_id)) {
            for (MMultiPriceResult.MOptionsList item:mOptionsList) {
                if (item.getOptions_id().equals(options_id)) {
                    item.setIs_set_type_price("T");
                    break;
                }
            }
        }
        else {
            for (MMultiPriceResult.MOptionsList item:mOptionsList) {
                item.setIs_set_type_price("T");
            }
        }
        mView.notifyOptions();
    }
}
