/*
 * Shows a full-screen side sheet dialog for picking a brand, split type, unit or category, or for
 * adding a new unit. It hands the picked values back through a CodedCallback, keyed by the ordinal
 * of the dialog type. The Builder or the setters must supply the context, type, data, params and
 * title before the dialog is first shown, because onCreate binds the views and only then does
 * applyDialogType read these fields. The params map marks the current choice in the list
 * beforehand, each list adapter writes the user's pick into the shared result map, and the btn
 * button sends that map and closes the dialog. Adding a unit posts to the server, and the network
 * callback inserts the returned unit at the top of the list.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import collection.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;

import number.NumberUtils;

import prefs.ToastUtils;

import rs.dhb.manager.adapter.MSideSlipAdapter;
import rs.dhb.manager.goods.activity.MCategoryTreeAdapter;
import rs.dhb.manager.goods.model.SideSlipBean;

import util.StringUtils;

public class CommonSideslipDialog extends Dialog {

    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;
    @BindView(R.id.options_add_btn)
    ImageView mOptionsAddBtn;
    @BindView(R.id.options_edt)
    EditText mOptionsEdt;
    @BindView(R.id.options_layout)
    RelativeLayout mOptionsLayout;
    @BindView(R.id.root_layout)
    FrameLayout mRootLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tag_layout)
    LinearLayout mTagLayout;
    @BindView(R.id.tag_selected)
    TextView mTagSelected;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.title)
    TextView mTitleV;
    @BindView(R.id.unit_add_btn)
    ImageView mUnitAddBtn;
    @BindView(R.id.unit_edt)
    EditText mUnitEdt;
    @BindView(R.id.unit_layout)
    RelativeLayout mUnitLayout;

    /**
     * Backing list for the flat list adapters. For list types it is replaced by the caller's own
     * list object, so selection flags and added units change that same list.
     */
    private List<SideSlipBean> items = new ArrayList<>();
    /**
     * Holds the values picked so far, keyed by field, and is sent whole to the callback. The
     * adapters write only when exactly one bean is selected, so deselecting leaves the earlier
     * entry in place.
     */
    private Map<String, String> result = new HashMap<>();

    private Context hostContext;
    private CodedCallback callback;
    /**
     * The adapter currently on the RecyclerView, which stays null until a setup method runs.
     * netCallback checks it to choose between building the unit list and refreshing it.
     */
    private RecyclerView.Adapter adapter;

    private SideslipDialogType dialogType;
    private Object data;
    private Map<String, String> params;
    private String title;
    private CategoryResult.CategoryData categoryData;

    public CommonSideslipDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * An empty name is rejected with a toast and nothing is sent. Otherwise it shows a loading
     * dialog and posts with request code 2018, the code netCallback matches to handle the reply.
     * The unit name and AppUtils.extraStringTwo travel as a JSON string in the val field, beside
     * the c and a fields set to GoodsManager and goodsUnitsSave.
     */
    private void addUnit() {
        String unitName = mUnitEdt.getText().toString();
        if (StringUtils.isEmpty(unitName)) {
            ToastUtils.showToast(hostContext, AppUtils.appContext.getString(R.string.danweibu_cjg));
            return;
        }
        LoadingDialog.showLoading(hostContext, "加载中...");
        String add_url = C.BaseUrl;
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("skey", AppUtils.extraStringTwo);
        commonMap.put("units", unitName);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "goodsUnitsSave");
        map.put("val", JsonUtil.mapToJsonString(commonMap));
        ZenviDexNet.doPost(hostContext, netCallback, add_url, 2018, map);
    }

    /**
     * Only sets the layout manager and shortens the item animations. The adapters and dividers are
     * added later by the setup methods.
     */
    private void initRecyclerView() {
        DHBLinearLayoutManager linearLayoutManager = new DHBLinearLayoutManager(hostContext, RecyclerView.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.getItemAnimator().setAddDuration(100);
        mRv.getItemAnimator().setRemoveDuration(100);
        mRv.getItemAnimator().setMoveDuration(200);
        mRv.getItemAnimator().setChangeDuration(100);
    }

    /**
     * Runs once from onCreate, and a null type leaves every section hidden. ORDER_LIMITED and
     * SALE_LIMITED have no case, so they only get the title and the empty list setup. For list
     * types the cast relies on the caller passing a List of SideSlipBean. The select step runs
     * before setup so the adapter starts with the current choice marked, and with null data no
     * adapter is built.
     */
    private void applyDialogType() {
        if (dialogType == null) return;
        initRecyclerView();
        mTitleV.setText(title);
        switch (dialogType) {
            case ADD_NEW_OPTIONS:
                mOptionsLayout.setVisibility(View.VISIBLE);
                break;
            case ADD_NEW_UNIT:
                mUnitLayout.setVisibility(View.VISIBLE);
                if (data != null) {
                    items = (List<SideSlipBean>) data;
                    selectUnits();
                    setupUnitList();
                }
                break;
            case TAG_SET:
                mTagLayout.setVisibility(View.VISIBLE);
                break;
            case BRAND_SET:
                if (data != null) {
                    items = (List<SideSlipBean>) data;
                    selectBrand();
                    setupBrandList();
                }
                break;
            case CATEGORY_SET:
                categoryData = (CategoryResult.CategoryData) data;
                selectCategory();
                setupCategoryTree();
                break;
            case SPLIT_TYPE:
                if (data != null) {
                    items = (List<SideSlipBean>) data;
                    selectSplitType();
                    setupSplitList();
                }
                break;
        }
    }

    /**
     * Marks only the first bean whose id equals the brand_id in params, then stops. If nothing
     * matches, every bean stays unselected.
     */
    private void selectBrand() {
        if (params == null) return;
        String id = params.get("brand_id");
        if (StringUtils.isEmpty(id)) return;
        for (SideSlipBean item : items) {
            if (item.getId().equals(id)) {
                item.setSelected(true);
                return;
            }
        }
    }

    /**
     * level_num, parsed by NumberUtils.toInteger, picks which list to search. Level 1 uses the
     * flat first_category list, and levels 2 to 5 look up the children of parent_id in that
     * level's map. For example, level_num 3 with parent_id 12 searches third_category.get("12").
     * Any other level keeps the empty list and returns. The match is flagged with is_selected "T"
     * before the tree adapter is built.
     */
    private void selectCategory() {
        if (categoryData == null) return;
        if (params == null) return;
        String level = params.get("level_num");
        String parentId = params.get("parent_id");
        String categoryId = params.get("category_id");
        if (level == null || parentId == null || categoryId == null) return;
        int levelInt = NumberUtils.toInteger(level).intValue();
        List<CategoryResult.CategoryItem> items = new ArrayList<>();
        switch (levelInt) {
            case 1:
                items = categoryData.first_category;
                break;
            case 2:
                items = categoryData.second_category.get(parentId);
                break;
            case 3:
                items = categoryData.third_category.get(parentId);
                break;
            case 4:
                items = categoryData.four_category.get(parentId);
                break;
            case 5:
                items = categoryData.five_category.get(parentId);
                break;
        }
        if (ListUtils.isEmpty(items)) return;
        for (CategoryResult.CategoryItem item : items) {
            if (categoryId.equals(item.category_id)) {
                item.is_selected = "T";
                break;
            }
        }
    }

    /**
     * Uses the same first-match rule as selectBrand, but compares ids against the split_type value
     * in params.
     */
    private void selectSplitType() {
        if (params == null) return;
        String splitType = params.get("split_type");
        if (StringUtils.isEmpty(splitType)) return;
        for (SideSlipBean item : items) {
            if (item.getId().equals(splitType)) {
                item.setSelected(true);
                return;
            }
        }
    }

    /**
     * Matches by name rather than by id and does not stop at the first hit, so every bean whose
     * name equals the units value in params is marked.
     */
    private void selectUnits() {
        if (params == null) return;
        String units = params.get("units");
        if (StringUtils.isEmpty(units)) return;
        for (SideSlipBean item : items) {
            if (item.getName().equals(units)) {
                item.setSelected(true);
            }
        }
    }

    /**
     * The list is single-select. The callback stores the brand id and name only when exactly one
     * bean is selected.
     */
    private void setupBrandList() {
        MSideSlipAdapter sideSlipAdapter = new MSideSlipAdapter(items);
        sideSlipAdapter.setMultiSelect(false);
        sideSlipAdapter.setCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int position, View view, Object o) {

            }

            @Override
            public void valueChange(int position, Object o) {
                List<SideSlipBean> data = (List<SideSlipBean>) o;
                if (!ListUtils.isEmpty(data) && data.size() == 1) {
                    result.put("brand_id", data.get(0).getId());
                    result.put("brand_name", data.get(0).getName());
                }
            }
        });
        mRv.addItemDecoration(new DividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL));
        mRv.setAdapter(sideSlipAdapter);
        adapter = sideSlipAdapter;
    }

    /**
     * The listener writes the same four keys that selectCategory reads from params, so passing a
     * result back as params on the next open marks the same category again. After storing them it
     * refreshes the whole tree. The rows built for a null parent are inserted at position 0 after
     * the adapter is attached.
     */
    private void setupCategoryTree() {
        MCategoryTreeAdapter category5Adapter = new MCategoryTreeAdapter(hostContext, categoryData);
        category5Adapter.setSelectionListener(new Category5Adapter.CategorySelectListener() {
            @Override
            public void onCategorySelected(String category_id, String category, String category_level, String parent_id) {
                result.put("category_id", category_id);
                result.put("category", category);
                result.put("level_num", category_level);
                result.put("parent_id", parent_id);
                category5Adapter.notifyDataSetChanged();
            }
        });
        mRv.setAdapter(category5Adapter);
        category5Adapter.insertItems(category5Adapter.buildChildren(null), 0);
        adapter = category5Adapter;
    }

    /**
     * On a single selection it stores both split_type and split_type_name, and selectSplitType
     * reads split_type back.
     */
    private void setupSplitList() {
        MSideSlipAdapter sideSlipAdapter = new MSideSlipAdapter(items);
        sideSlipAdapter.setMultiSelect(false);
        sideSlipAdapter.setCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int position, View view, Object o) {

            }

            @Override
            public void valueChange(int position, Object o) {
                List<SideSlipBean> data = (List<SideSlipBean>) o;
                if (!ListUtils.isEmpty(data) && data.size() == 1) {
                    result.put("split_type", data.get(0).getId());
                    result.put("split_type_name", data.get(0).getName());
                }
            }
        });
        mRv.addItemDecoration(new DividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL));
        mRv.setAdapter(sideSlipAdapter);
        adapter = sideSlipAdapter;
    }

    /**
     * Stores only the unit name under units, which is also the field selectUnits matches on. The
     * bean's id is not put into result.
     */
    private void setupUnitList() {
        MSideSlipAdapter sideSlipAdapter = new MSideSlipAdapter(items);
        sideSlipAdapter.setMultiSelect(false);
        sideSlipAdapter.setCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int position, View view, Object o) {

            }

            @Override
            public void valueChange(int position, Object o) {
                List<SideSlipBean> data = (List<SideSlipBean>) o;
                if (!ListUtils.isEmpty(data) && data.size() == 1) {
                    result.put("units", data.get(0).getName());
                }
            }
        });
        mRv.addItemDecoration(new DividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL));
        mRv.setAdapter(sideSlipAdapter);
        adapter = sideSlipAdapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Collects the options and copies them into the dialog through its setters in build.
     * dialogType defaults to CATEGORY_SET if it is never set, and the same context becomes both
     * the dialog's context and its hostContext.
     */
    public static class Builder {
        private Context context;
        private SideslipDialogType dialogType = SideslipDialogType.CATEGORY_SET;
        private CodedCallback callback;
        private Map<String, String> params;
        private String title;
        private Object data;

        public Builder(Context context) {
            this.context = context;
        }

        public CommonSideslipDialog build() {
            CommonSideslipDialog sideslipDialog = new CommonSideslipDialog(context);
            sideslipDialog.setHostContext(context);
            sideslipDialog.setCallback(callback);
            sideslipDialog.setDialogType(dialogType);
            sideslipDialog.setData(data);
            sideslipDialog.setParams(params);
            sideslipDialog.setDialogTitle(title);
            return sideslipDialog;
        }

        public Builder setCallback(CodedCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setDialogTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDialogType(SideslipDialogType dialogType) {
            this.dialogType = dialogType;
            return this;
        }
    }

    /**
     * Pins the window to the top left and sets its animation. The layout attributes are read and
     * then written back unchanged.
     */
    public void applyWindowStyle(int animId) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        dialogWindow.setWindowAnimations(animId);
        dialogWindow.setAttributes(lp);
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    public void setHostContext(Context hostContext) {
        this.hostContext = hostContext;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @OnClick(2131296661)
    public void onClick() {
    }

    /**
     * Binding must follow setContentView and come before applyDialogType, which uses the bound
     * views. The window is stretched to fill the screen, so the root layout covers everything
     * behind the sheet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_categor_layout);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        applyDialogType();
    }

    public void setDialogType(SideslipDialogType dialogType) {
        this.dialogType = dialogType;
    }

    public enum SideslipDialogType {
        ADD_NEW_OPTIONS,
        ADD_NEW_UNIT,
        ORDER_LIMITED,
        SALE_LIMITED,
        TAG_SET,
        CATEGORY_SET,
        BRAND_SET,
        SPLIT_TYPE
    }

    /**
     * Handles only request code 2018, which comes from addUnit, and drops the reply if the id or
     * name is empty. Otherwise the new unit goes unselected to the top of items. If no adapter
     * exists yet, as when ADD_NEW_UNIT opened with null data, the unit list is built now;
     * otherwise the existing adapter is refreshed. Failures are ignored.
     */
    private NetworkCallback netCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestCode, Object ret) {
            switch (requestCode) {
                case 2018:
                    String units_id = JsonUtil.getJsonValue(ret.toString(), "data", "units_id").toString();
                    String units_name = JsonUtil.getJsonValue(ret.toString(), "data", "units_name").toString();
                    if (StringUtils.isEmpty(units_id) || StringUtils.isEmpty(units_name)) return;
                    items.add(0, new SideSlipBean(units_id, units_name, false));
                    if (adapter == null) {
                        setupUnitList();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int requestCode, Object errMsg) {
        }
    };

    /**
     * Handled by the R.id names in the switch. root_layout closes the dialog without a callback,
     * and unit_add_btn starts addUnit and keeps the dialog open. back_btn, for ADD_NEW_UNIT only,
     * replaces result with a single units entry holding the weishezhi_sqx string and reports it
     * before closing; other types close without a callback. btn reports result as it stands for
     * any type.
     */
    @OnClick({2131296661, 2131300667, 2131299386, 2131301419, 2131296750, 2131300171})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
            case R.id.back_btn:
                if (callback != null && dialogType != null) {
                    if (dialogType == SideslipDialogType.ADD_NEW_UNIT) {
                        result.clear();
                        result.put("units", getContext().getString(R.string.weishezhi_sqx));
                        callback.callBack(dialogType.ordinal(), result);
                    }
                }
                dismiss();
                break;
            case R.id.btn:
                if (callback != null && dialogType != null) {
                    callback.callBack(dialogType.ordinal(), result);
                }
                dismiss();
                break;
            case R.id.unit_add_btn:
                addUnit();
                break;
        }
    }
}
