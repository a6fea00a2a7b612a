/*
 * Lets the user pick which print fields appear in the top, middle and bottom sections and how
 * items are sorted, saving each change to the server. onCreate submits a null bean, which posts
 * setPrintInfo. Its 2000 reply is parsed by networkSuccess into contentList: one header row per
 * section, then that section's field rows, all shown through one adapter that also carries a
 * sort-choice header. Sort changes, back and the preview button each run buildPrintBean then
 * submitPrintBean. The finishOnSave and openPreview flags decide whether a finished save closes
 * the screen, opens MPrintPreviewActivity, or refills the list.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import collection.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

import rs.dhb.manager.adapter.MPrintSettingAdapter;
import rs.dhb.manager.me.model.MPrintSettingContent;
import rs.dhb.manager.me.model.MSettingResult;
import rs.dhb.manager.order.model.PrintComefromType;

/**
 * 设置内容
 */
@Deprecated
public class MPrintContentSettingActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Print source read from the come_from extra, with Come_From_MOrder_Detail as the default; its
     * getDec() value is sent as subject and the value itself is forwarded to the preview.
     */
    PrintComefromType comeFrom;
    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.ibtn_right) ImageButton mIbtnRight;
    @BindView(R.id.tv_right) TextView mTvRight;
    @BindView(R.id.rv_print_devices) RecyclerView mRvPrintDevices;
    /**
     * Created on the first successful load and reused afterwards, so later loads only notify it.
     */
    private MPrintSettingAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so fillContentList clears and refills it in
     * place instead of replacing it.
     */
    private List<MPrintSettingContent> contentList = new ArrayList<>();
    /**
     * Set by the preview button and cleared by a sort change. While true, an empty bean or a
     * successful save opens MPrintPreviewActivity instead of refilling the list.
     */
    private boolean openPreview;
    /**
     * Sort mode sent as print_order; only "default" and "category" are ever assigned, either by
     * the radio group or from the loaded result.
     */
    private String printOrder = "default";
    /**
     * Set by back navigation and never cleared, so the next empty bean or successful save finishes
     * the activity.
     */
    private boolean finishOnSave;
    @Override public void onError(int resultCode, Object message, Exception e) {
        NetworkCallbackHelper.handleError(this, resultCode, message, e);
    }

    /**
     * Rebuilds the request bean from contentList by routing each row's t into head, body or
     * bottom, comparing the row's header text with the top and middle strings; any other header
     * goes to bottom. fillContentList sets t only on field rows, and remove(null) drops at most
     * the first null in each list, such as one left by a header row. Example: rows [top header, A,
     * B, middle header, C] give head [A, B], body [C], bottom empty.
     */
    private MSettingResult.DataBean.PrintBean buildPrintBean() {
        MSettingResult.DataBean.PrintBean printBean = new MSettingResult.DataBean.PrintBean();
        List<MSettingResult.DataBean.PrintBean.SettingContentBean> headList
                = new ArrayList<>();
        List<MSettingResult.DataBean.PrintBean.SettingContentBean> bodyList
                = new ArrayList<>();
        List<MSettingResult.DataBean.PrintBean.SettingContentBean> bottomList
                = new ArrayList<>();
        for (MPrintSettingContent printSettingContent : contentList) {
            MSettingResult.DataBean.PrintBean.SettingContentBean settingContentBean = printSettingContent.t;
            if (printSettingContent.header.equals(getString(R.string.dingbu_wd8))) {
                headList.add(settingContentBean);
            } else if (printSettingContent.header.equals(getString(R.string.zhongbu_s7z))) {
                bodyList.add(settingContentBean);
            } else {
                bottomList.add(settingContentBean);
            }
        }
        printBean.setPrint_order(printOrder);
        headList.remove(null);
        printBean.setHead(headList);
        bodyList.remove(null);
        printBean.setBody(bodyList);
        bottomList.remove(null);
        printBean.setBottom(bottomList);
        return printBean;
    }

    /**
     * Inflates the sort-choice header with attachToRoot false, because the adapter adds it later.
     * Any change of the checked button stores the new print order, clears openPreview so the save
     * ends in a list refill rather than a preview, and submits the current bean at once.
     */
    private View createSortHeader() {
        View sortHeader = getLayoutInflater().inflate(R.layout.item_printsetting_sort_layout, mRvPrintDevices, false);
        RadioGroup radioGroup = (RadioGroup) sortHeader.findViewById(R.id.printsetting_sort_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.printsetting_sort_order_rb:
                        printOrder = "default";
                        Log.e("sortStyle", "onCheckedChanged: order");
                        break;
                    case R.id.printsetting_sort_category_rb:
                        printOrder = "category";
                        Log.e("sortStyle", "onCheckedChanged: category");
                        break;
                    // An unknown id keeps the previous printOrder but still reaches the save
                    // below.
                    default:
                        break;
                }
                openPreview = false;
                submitPrintBean(buildPrintBean());
            }
        });
        return sortHeader;
    }

    /**
     * Flattens the three server lists into contentList, one header row followed by one row per
     * field for each section. It inserts null at index 0 of the result's own head, body and bottom
     * lists, which changes the result object. Index 0 of each loop therefore becomes the header
     * row, and fields start at index 1. Example: head [A, B] becomes [null, A, B] and yields top
     * header, A, B.
     */
    private void fillContentList(MSettingResult result) {
        // Clearing first keeps a refill from appending duplicates to the list the adapter shows.
        contentList.clear();

        result.getData().getPrint().getHead().add(0, null);
        result.getData().getPrint().getBody().add(0, null);
        result.getData().getPrint().getBottom().add(0, null);

        for (int i = 0; i < result.getData().getPrint().getHead().size(); i++) {
            MSettingResult.DataBean.PrintBean.SettingContentBean contentBean = result.getData().getPrint().getHead().get(i);
            MPrintSettingContent printSettingContent;
            if (i == 0) {
                printSettingContent = new MPrintSettingContent(true, getString(R.string.dingbu_wd8));
            } else {
                printSettingContent = new MPrintSettingContent(false,  getString(R.string.dingbu_wd8));
                printSettingContent.t = contentBean;
            }
            contentList.add(printSettingContent);
        }

        for (int i = 0; i < result.getData().getPrint().getBody().size(); i++) {
            MSettingResult.DataBean.PrintBean.SettingContentBean contentBean = result.getData().getPrint().getBody().get(i);
            MPrintSettingContent printSettingContent;
            if (i == 0) {
                printSettingContent = new MPrintSettingContent(true, getString(R.string.zhongbu_s7z));
            } else {
                printSettingContent = new MPrintSettingContent(false, getString(R.string.zhongbu_s7z));
                printSettingContent.t = contentBean;
            }
            contentList.add(printSettingContent);
        }

        for (int i = 0; i < result.getData().getPrint().getBottom().size(); i++) {
            MSettingResult.DataBean.PrintBean.SettingContentBean contentBean = result.getData().getPrint().getBottom().get(i);
            MPrintSettingContent printSettingContent;
            if (i == 0) {
                printSettingContent = new MPrintSettingContent(true, getString(R.string.dibu_f9s));
            } else {
                printSettingContent = new MPrintSettingContent(false, getString(R.string.dibu_f9s));
                printSettingContent.t = contentBean;
            }
            contentList.add(printSettingContent);
        }
    }

    /**
     * Wires back and the right text button (labelled as preview) to onClick, hides the right image
     * button and gives the list its layout manager.
     */
    private void initView() {
        mBtnBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.shezhida_s3h));
        mIbtnRight.setVisibility(View.GONE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.yulan_ynr));
        mRvPrintDevices.setLayoutManager(new DHBLinearLayoutManager(this));
    }

    @Override public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * 设置完成
     */
    public void submitPrintBean(MSettingResult.DataBean.PrintBean printBean) {
        // needRefresed stays true only when printBean is null or head, body and bottom are all
        // empty; only then can the finish and preview shortcuts below skip the server. A non-empty
        // bean is always posted, and so is a null one when neither flag is set; the flags are then
        // acted on in networkSuccess.
        boolean needRefresed = true;
        if (printBean != null && (!(ListUtils.isEmpty(printBean.getBottom()) &&
                ListUtils.isEmpty(printBean.getHead()) &&
                ListUtils.isEmpty(printBean.getBody())))) {//内容不为空，请求设置
            needRefresed = false;
        }
        if (finishOnSave && needRefresed) {
            finish();
            return;
        }
        if (openPreview && needRefresed) {//跳转预览
            Intent intent2 = new Intent(this, MPrintPreviewActivity.class);
            intent2.putExtra("company_id", getIntent().getStringExtra("company_id"));
            intent2.putExtra("come_from", comeFrom);
            // The incoming extra is read as orders_id but forwarded as order_id, the key the
            // preview reads. visible is not set, so the preview hides its print button.
            intent2.putExtra("order_id", getIntent().getStringExtra("orders_id"));
            AppUtils.startActivityWithAnim(intent2, this);
            return;
        }
        LoadingDialog.showLoading(this, "加载中...");
        // c and a name the server action. val carries the inner map's toString text in HashMap's
        // {key=value, ...} form, and print is the bean as JSON.
        Map<String, String> osparam = new HashMap<String, String>();
        Map<String, String> sparam = new HashMap<String, String>();
        sparam.put("skey", AppUtils.extraStringTwo);
        sparam.put("print", JsonUtil.toJsonString(printBean));
        sparam.put("subject", comeFrom.getDec());
        osparam.put("c", "MyManager");
        osparam.put("a", "setPrintInfo");
        osparam.put("val", sparam.toString());
        // Request code 2000 is the one networkSuccess matches.
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, 2000, osparam);
    }

    /**
     * After a save with a flag set, the 2000 reply finishes the screen or opens the preview.
     * Otherwise the reply is parsed as MSettingResult and the list is refreshed.
     */
    @Override public void networkSuccess(int resultCode, Object message) {
        if (2000 == resultCode) {
            if (finishOnSave) {
                finish();
                return;
            }
            if (openPreview) {
                Intent intent2 = new Intent(this, MPrintPreviewActivity.class);
                intent2.putExtra("company_id", getIntent().getStringExtra("company_id"));
                intent2.putExtra("order_id", getIntent().getStringExtra("orders_id"));
                intent2.putExtra("come_from", comeFrom);
                AppUtils.startActivityWithAnim(intent2, this);
                return;
            }
            MSettingResult result = (MSettingResult) JsonUtil.parseObject(message.toString(), MSettingResult.class);
            if (result != null && result.getData() != null) {
                fillContentList(result);
                // The first load builds the adapter, the toggle listener and the sort header;
                // later loads reuse them and only notify.
                if (adapter == null) {
                    adapter = new MPrintSettingAdapter(R.layout.item_printsetting_layout,
                            R.layout.item_printsetting_head_layout,
                            contentList);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Tapping a row's child flips is_selected: "T" becomes "F", and any
                            // other value becomes "T". The change stays in memory until the next
                            // submit.
                            MPrintSettingContent s = contentList.get(position);
                            if (s.t.getIs_selected().equals("T")) {
                                s.t.setIs_selected("F");
                            } else {
                                s.t.setIs_selected("T");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // check() runs after the listener is attached, so if it changes the selection,
                    // onCheckedChanged fires and submits a save. A print_order other than default
                    // or category leaves printOrder and the radio group as they were.
                    View sortHeader = createSortHeader();
                    if ("default".equals(result.getData().getPrint().getPrint_order())) {
                        RadioGroup sortRg = (RadioGroup) sortHeader.findViewById(R.id.printsetting_sort_rg);
                        sortRg.check(R.id.printsetting_sort_order_rb);
                        printOrder = "default";
                    } else if ("category".equals(result.getData().getPrint().getPrint_order())) {
                        RadioGroup sortRg = (RadioGroup) sortHeader.findViewById(R.id.printsetting_sort_rg);
                        sortRg.check(R.id.printsetting_sort_category_rb);
                        printOrder = "category";
                    }
                    adapter.addHeaderView(sortHeader);
                    mRvPrintDevices.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Left empty: a failed request neither finishes nor opens the preview, so the screen stays as
     * it is.
     */
    @Override public void networkFailure(int resultCode, Object message) {

    }

    /**
     * Does not call super. The activity closes through finishOnSave, at once when there is nothing
     * to save or after the save succeeds.
     */
    @Override
    public void onBackPressed() {
        finishOnSave = true;
        submitPrintBean(buildPrintBean());
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishOnSave = true;
                submitPrintBean(buildPrintBean());
                break;
            case R.id.tv_right:
                // Preview saves first; networkSuccess then opens the preview screen.
                openPreview = true;
                submitPrintBean(buildPrintBean());
                break;
            default:
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_printcontent_setting);
        ButterKnife.bind(this);
        comeFrom = getIntent().getSerializableExtra("come_from") != null ? (PrintComefromType) getIntent().getSerializableExtra("come_from") : PrintComefromType.Come_From_MOrder_Detail;
        initView();
        // Both flags are still false, so a null bean skips the shortcuts and posts setPrintInfo;
        // its reply fills the list.
        submitPrintBean(null);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "MPrintContentSettingActivity";
}
