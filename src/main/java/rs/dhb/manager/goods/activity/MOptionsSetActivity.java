/*
 * Lets the user choose one option group for a goods item, toggle option values within it, and
 * return the chosen options to the caller. onCreate reads the intent extras and posts a request
 * for the groups and their options. networkSuccess dispatches each reply by request code, filling
 * multiList (the vertical group list) and optionsMap (group id to option list), then redraws both
 * views. Tapping a group changes which option list the tag flow shows, a null group click or the
 * footer tag opens a name dialog that posts an add request, and leaving by back press or the back
 * button packs the selected options into the result.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import collection.ListUtils;
import rs.dhb.manager.adapter.MultiItemAdapter;
import rs.dhb.manager.goods.model.MOptionsResult;
import rs.dhb.manager.view.SimpleInputDialog;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 选择商品的规格
 */
public class MOptionsSetActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request codes passed to ZenviDexNet.doPost and matched in networkSuccess to tell which reply
     * arrived, so they must stay distinct.
     */
    private static final int REQUEST_GET_OPTIONS_LIST = 404;
    private static final int REQUEST_ADD_MULTI = 461;
    private static final int REQUEST_ADD_OPTIONS = 462;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.multi_lv)
    RecyclerView mMultiLv;
    /**
     * Created once in refreshMultiList over multiList; later changes only call
     * notifyDataSetChanged, so once the adapter exists multiList has to be changed in place rather
     * than replaced.
     */
    private MultiItemAdapter multiAdapter;
    /**
     * Groups from the server plus one trailing blank item with no id; inserted groups go before
     * that last slot, and a size of 1 means there is no real group yet.
     */
    private List<MOptionsResult.MOptionsMultiItem> multiList;
    /**
     * Id of the group whose options are shown; when the intent gives none, setMultiListData picks
     * the first selectable group.
     */
    private String selectedMultiId;
    /**
     * Together with selectedOptions, set on a group switch to the group being left and its option
     * list, so the next tag tap can clear that group's picks through deselectUnchecked.
     */
    private String lastSelectedId;
    private List<MOptionsResult.MOptionsItem> selectedOptions;
    @BindView(R.id.multi_flowlayout)
    TagFlowLayout mMultiFlowlayout;
    private String goodsId;
    /**
     * Group id to its option list; refreshOptionFlow appends the blank footer item into these same
     * lists, which is why appendOption strips it before adding.
     */
    private Map<String, List<MOptionsResult.MOptionsItem>> optionsMap;
    /**
     * The list currently bound to the tag flow, normally the same object as
     * optionsMap.get(selectedMultiId); the tag click listener and collectSelectedOptions read it
     * at call time.
     */
    private List<MOptionsResult.MOptionsItem> options;
    /**
     * Option ids passed in by the caller, marked selected once in setOptionsMap and only within
     * the initial group.
     */
    private List<String> selectedOptionIds;
    /**
     * Group that clicks ignore and that the default selection skips when it comes first.
     */
    private String cantSelectedMultiId;
    private com.zhy.view.flowlayout.TagAdapter<MOptionsResult.MOptionsItem> flowAdapter;

    /**
     * Handles group list clicks: a non-null value is a group id to switch to, and null opens a
     * dialog to name a new group.
     */
    private AdapterEventCallback optionClickListener = new AdapterEventCallback() {
        @Override
        public void valueChange(int flag, Object value) {

        }

        @Override
        public void adapterViewClicked(int flag, View view, Object value) {
            if (value != null) {
                if (value.toString().equals(cantSelectedMultiId)) {
                    return;
                }
                //选定当前的操作
                selectedOptions = options;
                lastSelectedId = selectedMultiId;
                selectedMultiId = value.toString();
                setMultiListData(null);
                refreshMultiList();
                refreshOptionFlow();
            } else {
                new SimpleInputDialog.Builder(MOptionsSetActivity.this)
                        .setCallback(new CodedCallback() {
                            @Override
                            public void callBack(int flag, Object object) {
                                //添加到多选选项列表中并且立即显示
                                requestAddMulti(object.toString());
                            }
                        })
                        .build()
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_set_layout);
        ButterKnife.bind(this);
        // initView must run before requestOptions because it sets goodsId, which the request
        // sends.
        initView();
        requestOptions();
    }

    private void initView() {
        // The extras are the initially selected group, the goods id, a serializable list of option
        // ids to preselect, and a group that may not be chosen; any of them may be absent.
        selectedMultiId = getIntent().getStringExtra("selected_multi_id");
        goodsId = getIntent().getStringExtra("goods_id");
        selectedOptionIds = (List<String>)getIntent().getSerializableExtra("options_id");
        cantSelectedMultiId = getIntent().getStringExtra("cant_selected_multi_id");
        if (StringUtils.isEmpty(goodsId)) {
            goodsId = 56 + "";
        }
        mHomeTitle.setText(getString(R.string.xuanzeguige_h6h));
        mMultiLv.setLayoutManager(new DHBLinearLayoutManager(this, DHBLinearLayoutManager.VERTICAL, false));
    }

    /**
     * 添加多选列表
     *
     * @param multiName 多选列表名称
     */
    private void requestAddMulti(String multiName) {
        // The parameters are serialized to JSON under val, with c and a naming the server action;
        // the reply comes back to networkSuccess under REQUEST_ADD_MULTI.
        LoadingDialog.show(this, "加载中...");
        String requestUrl = C.BaseUrl;
        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("skey", AppUtils.extraStringTwo);
        paramsMap.put("multi_name", multiName);
        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", "addMulti");
        params.put("val", JsonUtil.mapToJsonString(paramsMap));
        // 请求网络
        ZenviDexNet.doPost(this, this, requestUrl, REQUEST_ADD_MULTI, params);
    }

    /**
     * Posts a new option name tagged with the group selected when the request is sent; the reply
     * is handled under REQUEST_ADD_OPTIONS.
     */
    private void requestAddOption(String optionName) {
        LoadingDialog.show(this, "加载中...");
        String requestUrl = C.BaseUrl;
        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("skey", AppUtils.extraStringTwo);
        paramsMap.put("options_name", optionName);
        paramsMap.put("multi_id", selectedMultiId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", "addOptions");
        params.put("val", JsonUtil.mapToJsonString(paramsMap));
        // 请求网络
        ZenviDexNet.doPost(this, this, requestUrl, REQUEST_ADD_OPTIONS, params);
    }

    /**
     * Always finishes with RESULT_OK; select_options and multi_name are added only when at least
     * one real option is selected, so an intent without them means nothing was chosen.
     */
    private void submitResult() {
        List<MOptionsResult.MOptionsItem> result = collectSelectedOptions();
        Intent intent = new Intent();
        if (!ListUtils.isEmpty(result)) {
            intent.putExtra("select_options", (Serializable) result);
            intent.putExtra("multi_name", getSelectedMultiName());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 将没有点击确定的项目进行中状态的擦除并回归正常显示状态
     */
    private void deselectUnchecked() {
        // Clears the selected flag on every real option of the previously shown group; the blank
        // footer item, which has no id, is left untouched.
        if (!ListUtils.isEmpty(selectedOptions)) {
            for (MOptionsResult.MOptionsItem optionsItem : selectedOptions) {
                if (!StringUtils.isEmpty(optionsItem.getOptions_id())) {
                    optionsItem.setSelected(false);
                }
            }
        }
    }

    /**
     * Linear search of multiList for the selected group's name; returns null when no group
     * matches.
     */
    private String getSelectedMultiName() {
        for (MOptionsResult.MOptionsMultiItem item : multiList) {
            if (selectedMultiId.equals(item.getMulti_id())) {
                return item.getMulti_name();
            }
        }
        return null;
    }

    /**
     * Only the shown group's list is scanned, and the id check drops the blank footer. Example:
     * options 7 (selected), 8, footer gives [7].
     */
    private List<MOptionsResult.MOptionsItem> collectSelectedOptions() {
        List<MOptionsResult.MOptionsItem> result = new ArrayList<>();
        if (!ListUtils.isEmpty(options)) {
            for (MOptionsResult.MOptionsItem optionsItem : options) {
                if (!StringUtils.isEmpty(optionsItem.getOptions_id()) && optionsItem.isSelected()) {
                    result.add(optionsItem);
                }
            }
        }
        return result;
    }

    /**
     * 获取多选列表
     */
    private void requestOptions() {
        // Fetches every group and its options for goodsId; this reply drives the first render.
        LoadingDialog.show(this, "加载中...");
        String requestUrl = C.BaseUrl;
        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("skey", AppUtils.extraStringTwo);
        paramsMap.put("goods_id", goodsId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", "getMultiOptions");
        params.put("val", JsonUtil.mapToJsonString(paramsMap));
        // 请求网络
        ZenviDexNet.doPost(this, this, requestUrl, REQUEST_GET_OPTIONS_LIST, params);
    }

    /**
     * Stores the map, then marks preselected ids in the selected group only, so setMultiListData
     * must already have chosen a default group. Example: ids [7, 9] against options 7, 8, 9 marks
     * 7 and 9; the break stops at the first match for each id.
     */
    private void setOptionsMap(Map<String, List<MOptionsResult.MOptionsItem>> optionsid) {
        this.optionsMap = optionsid;
        if (selectedOptionIds != null && selectedOptionIds.size() > 0 && optionsMap != null && optionsMap.get(selectedMultiId) != null) {
            //进行已选规格的遍历比较
            for (String id : selectedOptionIds) {
                for (MOptionsResult.MOptionsItem item : optionsMap.get(selectedMultiId)) {
                    if (id.equals(item.getOptions_id())) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds a server-created option to the selected group's list. If the list ends with the blank
     * footer it is removed first so the new option lands before it, and refreshOptionFlow adds the
     * footer back; a missing map or list is created.
     */
    private void appendOption(MOptionsResult.MOptionsItem optionsItem) {
        List<MOptionsResult.MOptionsItem> options = null;
        if (optionsMap != null) {
            options = optionsMap.get(selectedMultiId);
        } else {
            optionsMap = new HashMap<>();
        }
        if (!ListUtils.isEmpty(options) && StringUtils.isEmpty(options.get(options.size() - 1).getOptions_id())) {
            options.remove(options.size() - 1);
        }
        if (options == null) {
            options = new ArrayList<>();
            options.add(optionsItem);
            optionsMap.put(selectedMultiId, options);
        } else {
            options.add(optionsItem);
        }
    }

    /**
     * Merges fetched groups into multiList with a blank item at the end, then picks a default
     * group and syncs each item's selected flag. Called with null from a group click, it skips the
     * merge and only re-marks the flags.
     */
    private void setMultiListData(List<MOptionsResult.MOptionsMultiItem> data) {
        if (!ListUtils.isEmpty(data)) {
            if (ListUtils.isEmpty(multiList)) {
                multiList = data;
                multiList.add(new MOptionsResult.MOptionsMultiItem());
            } else {
                multiList.addAll(multiList.size() - 2, data);
            }
        } else {
            if (ListUtils.isEmpty(data) && ListUtils.isEmpty(multiList)) {
                multiList = new ArrayList<>();
                multiList.add(new MOptionsResult.MOptionsMultiItem());
            }
        }
        // Without an incoming selection, the first group is taken unless it is the forbidden one,
        // in which case the second is taken. Example: [A (forbidden), B, blank] selects B.
        if (multiList.size() > 1) {
            if (StringUtils.isEmpty(selectedMultiId)) {
                if (multiList.get(0).getMulti_id().equals(cantSelectedMultiId)) {
                    if (multiList.size() > 1) {
                        multiList.get(1).setSelected(true);
                        selectedMultiId = multiList.get(1).getMulti_id();
                    }
                } else {
                    multiList.get(0).setSelected(true);
                    selectedMultiId = multiList.get(0).getMulti_id();
                }
            }
            for (MOptionsResult.MOptionsMultiItem multiItem : multiList) {
                // The trailing blank row has no id and is never the selected group.
                if (multiItem.getMulti_id() != null && multiItem.getMulti_id().equals(selectedMultiId)) {
                    multiItem.setSelected(true);
                } else {
                    multiItem.setSelected(false);
                }
            }
        }
    }

    private void refreshMultiList() {
        if (multiAdapter == null) {
            multiAdapter = new MultiItemAdapter(multiList);
            multiAdapter.setCallback(optionClickListener);
            mMultiLv.setAdapter(multiAdapter);
        } else {
            multiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is drawn until a real group exists; otherwise the selected group's list is bound to
     * the flow with exactly one blank footer at its end.
     */
    private void refreshOptionFlow() {
        if (multiList == null || multiList.size() == 1) {
            return;
        }
        if (optionsMap != null) {
            options = optionsMap.get(selectedMultiId);
        }
        if (options == null) {
            options = new ArrayList<>();
        }
        // The footer is added only when the list is empty or its last item has an id, so repeated
        // refreshes do not stack blanks. Example: [7, 8] becomes [7, 8, blank]; [7, 8, blank]
        // stays as it is.
        if (ListUtils.isEmpty(options) || !StringUtils.isEmpty(options.get(options.size() - 1).getOptions_id())) {
            options.add(new MOptionsResult.MOptionsItem());
        }
        if (flowAdapter == null) {
            // Registered once; it reads the options field at click time, so it follows later group
            // switches without being registered again.
            mMultiFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The last position is the footer, which gets its own click handler in
                    // getView.
                    if (position != options.size() - 1) {
                        //要进行设置为空的情况是，已经有一个正在编辑，那么原来的已存储的编辑状态要强行刷掉
                        if (!StringUtils.isEmpty(lastSelectedId) && !ListUtils.isEmpty(selectedOptions)) {
                            deselectUnchecked();
                        }
                        TextView tv = (TextView) view;
                        // Toggles both the view's look and the model flag; the model flag is what
                        // collectSelectedOptions reads on exit.
                        if (tv.isSelected()) {
                            tv.setBackgroundResource(R.drawable.btn_rect_black_wt_bg);
                            tv.setTextColor(getResources().getColor(R.color.new_black_text_color));
                            tv.setSelected(false);
                            options.get(position).setSelected(false);
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        } else {
                            tv.setBackgroundResource(R.drawable.btn_rect_blue_wt_bg);
                            tv.setTextColor(getResources().getColor(R.color.bg_m_home_bg1));
                            tv.setSelected(true);
                            options.get(position).setSelected(true);
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }
                    return true;
                }
            });
        }
        // A fresh adapter per refresh picks up the current options list; positions match list
        // indexes, so the last index is the footer.
        flowAdapter = new com.zhy.view.flowlayout.TagAdapter<MOptionsResult.MOptionsItem>(options) {
            @Override
            public View getView(FlowLayout parent, int position, MOptionsResult.MOptionsItem optionsItem) {
                View view;
                if (position == options.size() - 1) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.option_item_footer_layout, parent, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SimpleInputDialog.Builder(MOptionsSetActivity.this)
                                    .setCallback(new CodedCallback() {
                                        @Override
                                        public void callBack(int flag, Object object) {
                                            //添加到当前的多选列表中并且立即显示
                                            requestAddOption(object.toString());
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_options_layout, parent, false);
                    TextView tv = (TextView) view;
                    tv.setText(optionsItem.getOptions_name());
                    tv.setTag(optionsItem.getOptions_id());
                    // The look is rebuilt from the model flag, so marks from setOptionsMap or
                    // earlier taps survive a redraw.
                    if (optionsItem.isSelected()) {
                        tv.setBackgroundResource(R.drawable.btn_rect_blue_wt_bg);
                        tv.setTextColor(getResources().getColor(R.color.bg_m_home_bg1));
                        tv.setSelected(true);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tv.setBackgroundResource(R.drawable.btn_rect_black_wt_bg);
                        tv.setTextColor(getResources().getColor(R.color.new_black_text_color));
                        tv.setSelected(false);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                return view;
            }
        };
        mMultiFlowlayout.setAdapter(flowAdapter);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQUEST_GET_OPTIONS_LIST:
                // setMultiListData has to choose the default group before setOptionsMap marks
                // preselected ids in it, and both have to finish before the views refresh.
                MOptionsResult optionsResult = (MOptionsResult) JsonUtil.parseObject(result.toString(), MOptionsResult.class);
                if (optionsResult != null && optionsResult.getData() != null) {
                    setMultiListData(optionsResult.getData().getMulti_list());
                    setOptionsMap(optionsResult.getData().getOptions_id());
                    refreshMultiList();
                    refreshOptionFlow();
                }
                break;
            case REQUEST_ADD_MULTI:
                String multiId = JsonUtil.getJsonValue(result.toString(), "data", "multi_id").toString();
                String multiName = JsonUtil.getJsonValue(result.toString(), "data", "multi_name").toString();
                if (multiId != null && multiName != null) {
                    MOptionsResult.MOptionsMultiItem item = new MOptionsResult.MOptionsMultiItem();
                    item.setSelected(false);
                    item.setMulti_id(multiId);
                    item.setMulti_name(multiName);
                    // Inserted before the trailing blank item so it stays last; the new group is
                    // not selected.
                    multiList.add(multiList.size() - 1, item);
                    refreshMultiList();
                }
                break;
            case REQUEST_ADD_OPTIONS:
                multiId = JsonUtil.getJsonValue(result.toString(), "data", "multi_id").toString();
                String optionsId = JsonUtil.getJsonValue(result.toString(), "data", "options_id").toString();
                String optionsName = JsonUtil.getJsonValue(result.toString(), "data", "options_name").toString();
                String optionsNum = JsonUtil.getJsonValue(result.toString(), "data", "options_num").toString();
                if (multiId != null && optionsId != null && optionsName != null && optionsNum != null) {
                    MOptionsResult.MOptionsItem newOption = new MOptionsResult.MOptionsItem();
                    newOption.setSelected(false);
                    newOption.setMulti_id(multiId);
                    newOption.setOptions_id(optionsId);
                    newOption.setOptions_name(optionsName);
                    newOption.setOptions_num(optionsNum);
                    // Goes into the selected group's list, not the group named by the reply's
                    // multi_id.
                    appendOption(newOption);
                    refreshOptionFlow();
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object err) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onNetworkError(int requestCode, Object result, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, requestCode, result, e);
    }

    @Override
    public void onBackPressed() {
        submitResult();
    }

    @OnClick({com.rs.bhjkyy.com.R.id.ibtn_back})
    public void onClick() {
        submitResult();
    }
}
