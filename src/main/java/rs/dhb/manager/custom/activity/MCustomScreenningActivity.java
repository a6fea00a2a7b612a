/*
 * Runs a customer filter screen. It pre-fills a keyword box and three selectors (type, area,
 * status) from the incoming "screen_map" extra. It then fetches the selectable options from the
 * server under request code 1003. Each selector's dialog or popup reports back through
 * filterCallback. That callback stores the display name as the TextView's text and the id as its
 * tag. On confirm, the tags and texts are packed into a new "screen_map" and returned with
 * RESULT_OK. The map uses the same key layout that initViews reads, so a later launch can restore
 * the previous choices.
 */
package rs.dhb.manager.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.view.CustomFilterDialog;
import rs.dhb.manager.view.MultiChoiceAreaPopup;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Passing this to ZenviDexNet makes the activity the receiver of the network callbacks below.
 */
public class MCustomScreenningActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.dialog2_btn_cancel)
    Button clearBtn;
    @BindView(R.id.dialog2_btn_ok)
    Button okBtn;
    @BindView(R.id.com_account_name)
    ClearEditText inputV;
    @BindView(R.id.layout2)
    RelativeLayout typeLayout;
    @BindView(R.id.layout3)
    RelativeLayout areaLayout;
    @BindView(R.id.layout4)
    RelativeLayout statusLayout;
    @BindView(R.id.agent)
    TextView agentV;
    @BindView(R.id.alongarea)
    TextView areaV;
    @BindView(R.id.status)
    TextView statusV;
    @BindView(R.id.home_nav)
    RelativeLayout navgationBar;
    @BindView(R.id.home_title)
    TextView tvTitle;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;

    /**
     * typeOptions and statusOptions stay null until parseResult runs on the 1003 response.
     */
    private List<MCustomScreenningResult.MNameValue> typeOptions;
    private List<MCustomScreenningResult.MNameValue> statusOptions;
    /**
     * screenData is passed to the area popup when that popup is first built.
     */
    private MCustomScreenningResult.MScreenningData screenData;
    /**
     * selectedId is the third element of the area callback's array. It is carried through the
     * result map as "selectID" so the popup can be rebuilt with the same choice.
     */
    private String selectedId;
    /**
     * filterPopup is created lazily and reused on every area tap. resetFilters sets it to null so
     * the next tap builds a fresh popup without the old choice.
     */
    private MultiChoiceAreaPopup filterPopup;

    private static final String PAGE_NAME = "MScreenningActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_custom_screenning);
        // Binding must precede initViews, because the @BindView fields are null until it runs.
        ButterKnife.bind(this);
        initViews();
        requestScreening();
    }


    /**
     * 筛选按钮监听
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog2_btn_cancel:
                    resetFilters();
                    break;

                case R.id.dialog2_btn_ok:

                    submitResult();
                    break;
                case com.rs.bhjkyy.com.R.id.ibtn_back:

                    finish();
                    break;
                // The third constructor argument is the tag that filterCallback switches on: 0
                // routes the picked MNameValue to the type row. The current row text is passed in
                // as well.
                case R.id.layout2: { //客户类别

                    CustomFilterDialog filterDialog = new CustomFilterDialog(typeOptions, filterCallback, 0, agentV.getText().toString(), true, getString(R.string.kehuleixing_eiv), MCustomScreenningActivity.this, R.style.Translucent_NoTitle);
                    filterDialog.setWindowAnimation(R.style.dialog_anim);
                    filterDialog.show();
                    break;
                }

                // Status dialog uses tag 2, so filterCallback writes the choice into statusV.
                case R.id.layout4: {


                    CustomFilterDialog filterDialog = new CustomFilterDialog(statusOptions, filterCallback, 2, statusV.getText().toString(), true, getString(R.string.zhanghaozhuangtai_zfq), MCustomScreenningActivity.this, R.style.Translucent_NoTitle);
                    filterDialog.setWindowAnimation(R.style.dialog_anim);
                    filterDialog.show();
                    break;
                }

                case R.id.layout3:

                    // The popup answers with tag 1 and later with 9000, which restores the title
                    // changed on the line below.
                    if (filterPopup == null) {
                        filterPopup = new MultiChoiceAreaPopup(MCustomScreenningActivity.this, screenData, selectedId, filterCallback, 1);
                    }
                    filterPopup.toggle(navgationBar);
                    tvTitle.setText(getString(R.string.xuanzegui_icd));

                    break;

            }
        }
    }


    /**
     * 展示界面
     */
    private void initViews() {

        tvTitle.setText(getString(R.string.kehushaixuan_msq));

        // Expected layout, for example {"custom_type":"3", "3":"Retail"}. Here "3" is the selected
        // id and also the key of its display name. This gives agentV the text "Retail" and the tag
        // "3".
        Map<String, String> screenData = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
        if (screenData != null) {
            inputV.setText(StringUtils.isEmpty(screenData.get("search_content")) ? "" : screenData.get("search_content"));
            if (StringUtils.isEmpty(screenData.get("custom_type"))) {
                agentV.setText(getString(R.string.quanbu_jps));
            } else {
                agentV.setText(screenData.get(screenData.get("custom_type")));
                agentV.setTag(screenData.get("custom_type"));
            }

            if (StringUtils.isEmpty(screenData.get("along_area"))) {
                areaV.setText(getString(R.string.quanbu_jps));
            } else {
                areaV.setText(screenData.get(screenData.get("along_area"))); // 地区
                areaV.setTag(screenData.get("along_area"));
                // selectedId is restored only when an area was chosen, matching submitResult,
                // which writes "selectID" only when it is non-empty.
                selectedId = screenData.get("selectID");
            }


            // The status row falls back to a different "all" string resource than the type and
            // area rows; resetFilters uses the same pairing.
            if (StringUtils.isEmpty(screenData.get("account_status"))) {
                statusV.setText(getString(R.string.quanbubuhan_jps));
            } else {
                statusV.setText(screenData.get(screenData.get("account_status")));
                statusV.setTag(screenData.get("account_status"));
            }

        }
        ibtnBack.setOnClickListener(new ButtonClickListener());
        clearBtn.setOnClickListener(new ButtonClickListener());
        okBtn.setOnClickListener(new ButtonClickListener());
        typeLayout.setOnClickListener(new ButtonClickListener());
        areaLayout.setOnClickListener(new ButtonClickListener());
        statusLayout.setOnClickListener(new ButtonClickListener());
    }

    /**
     * 请求筛选条件
     */
    private void requestScreening() {
        // The loading dialog is shown here, and the post goes out with request code 1003. That
        // code is the value networkSuccess checks before parsing.
        LoadingDialog.showLoading(this, "");
        String url = C.BaseUrl;
        Map bizmap = new HashMap();
        bizmap.put("skey", AppUtils.extraStringTwo);
        Map<String, String> param = new HashMap<>();
        param.put("c", "ClientManager");
        param.put("a", "clientScreening");
        // val carries bizmap serialized as JSON; c and a are sent as plain form fields beside it.
        param.put("val", JsonUtil.toJson(bizmap));
        ZenviDexNet.doPostWithHandleError(this, url, 1003, param);
    }


    /**
     * 确认筛选
     */
    private void submitResult() {
        Map resultMap = new HashMap<String, String>();
        resultMap.put("search_content", inputV.getText().toString());

        // Only rows with a tag are written. A row still showing "all" has no tag, so its keys are
        // absent and initViews falls back to the "all" text on the next launch.
        if (agentV.getTag() != null) {
            resultMap.put("custom_type", agentV.getTag().toString());
            // Writing the id as a key that maps to the display name is what lets initViews show
            // the name again from the map alone.
            resultMap.put(agentV.getTag().toString(), agentV.getText().toString());
        }

        if (areaV.getTag() != null) {
            resultMap.put("along_area", areaV.getTag().toString());
            resultMap.put(areaV.getTag().toString(), areaV.getText().toString());
        }

        if (statusV.getTag() != null) {
            resultMap.put("account_status", statusV.getTag().toString());
            resultMap.put(statusV.getTag().toString(), statusV.getText().toString());
        }

        if (!StringUtils.isEmpty(selectedId)) {
            resultMap.put("selectID", selectedId);
        }


        Intent data = new Intent();
        // The cast works because HashMap is Serializable; the caller reads the map back under the
        // same "screen_map" key.
        data.putExtra("screen_map", (Serializable) resultMap);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Clearing the tags is what makes submitResult omit all three selector keys. Only
     * search_content is then returned, as an empty string.
     */
    private void resetFilters() {
        inputV.setText("");
        agentV.setText(getString(R.string.quanbu_jps));
        agentV.setTag(null);
        areaV.setText(getString(R.string.quanbu_jps));
        areaV.setTag(null);
        statusV.setText(getString(R.string.quanbubuhan_jps));
        statusV.setTag(null);
        selectedId = null;
        filterPopup = null;
    }


    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int tag, Object arg) {
            switch (tag) {
                case 0:
                    // Tag 0 delivers an MNameValue: its name is shown and its value is kept as the
                    // tag.
                    MCustomScreenningResult.MNameValue person = (MCustomScreenningResult.MNameValue) arg;
                    agentV.setText(person.getName());
                    agentV.setTag(person.getValue());
                    break;
                case 1:
                    // The area array is read as [id, display name, selection id]; all three
                    // indexes are required.
                    String[] array = (String[]) arg;
                    String cityId = array[0];
                    String name = array[1];
                    areaV.setText(name);
                    areaV.setTag(cityId);
                    selectedId = array[2];
                    break;
                case 2:
                    MCustomScreenningResult.MNameValue branch = (MCustomScreenningResult.MNameValue) arg;
                    statusV.setText(branch.getName());
                    statusV.setTag(branch.getValue());
                    break;
                // 9000 restores the title that the area tap replaced.
                case 9000:
                    tvTitle.setText(getString(R.string.kehushaixuan_msq));
                    break;
            }
        }
    };


    private void parseResult(String json) {
        MCustomScreenningResult result = JsonUtil.fromJson(json, MCustomScreenningResult.class);
        // A null parse result leaves the option lists and screenData untouched.
        if (result != null) {
            screenData = result.getData();

            typeOptions = new ArrayList<>();
            statusOptions = new ArrayList<>();
            // Fresh lists are created on each parse, so a repeated response replaces the options
            // rather than appending to them.
            statusOptions.addAll(result.getData().getStatus());
            typeOptions.addAll(result.getData().getType());
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 1003) {
            parseResult(result.toString());
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }

    @Override
    public void onRequestError(int i, Object o, Exception e) {
        // Request errors and permission denials are handed to shared helpers with this activity as
        // context.
        NetworkCallbackHelper.handleRequestError(this, i, o, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end and page-start calls pair with onResume, so analytics time this screen only
        // while it is in the foreground.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }
}
