/*
 * Full-screen filter dialog with three condition rows, for job_type, service_type and cost_center,
 * each showing its chosen value. Tapping a row hides the button area and lists that category's
 * options; picking one stores it in selectedConditions under the category key, updates the row
 * label and closes the list. Builder sets the data, callback and highlight flag, and
 * showWithConditions supplies the current selections before show so that onCreate can label the
 * rows. Save hands the map to the callback with code 0 and dismisses; clear empties the map,
 * unselects options and resets the labels.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.shoppingcar.model.ConditionResult;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.WorkSideSlipAdapter;
import collection.ListUtils;

public class WorkStaskSideslipDialog extends Dialog {
    private Context context;
    @BindView(com.rs.bhjkyy.com.R.id.rv)
    RecyclerView mRv;
    /**
     * Maps each category key to its chosen option. showWithConditions replaces it with the
     * caller's map, which may be null, so several uses check for null and valueChange recreates
     * it.
     */
    private Map<String,ConditionResult.DataBean.TypeBean>  selectedConditions=new HashMap<>();
    private ConditionResult.DataBean data;
    @BindView(R.id.cben)
    TextView cben;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.hetong)
    TextView hetong;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    @BindView(R.id.btn)
    Button saveBtn;
    private CodedCallback callback;
    /**
     * When true, onCreate gives the save button the blue gradient background.
     */
    private boolean saveHighlighted=false;

    /**
     * Code "-1" marks the "全部" entry that showOptions prepends, so only its name is shown. Other
     * options read as code, four spaces, then name, e.g. "A1" and "X" give "A1    X".
     */
    private String formatValue(String c,String n){
        String a="";
        if("-1".equals(c)){
            a=n;
        }else {
            a=c+"    "+n;
        }
        return a;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Pins the window to the top-left corner and applies the given window animation style.
     */
    public void setAnimationStyle(int animStyle) {
        Window w = getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        w.setGravity(Gravity.TOP | Gravity.LEFT);
        w.setWindowAnimations(animStyle);
        w.setAttributes(params);
    }

    @OnClick({R.id.back_btn,R.id.clear_btn, R.id.htlayout, R.id.service_layout, R.id.cben_layout,R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // isShown is true only while the options list is visible, so back first closes the
            // list and only a second press dismisses the dialog.
            case R.id.back_btn:
                if(mRv.isShown()){
                    showPanel(false,null);
                }else {
                    dismiss();
                }
                break;
            // Does not change which panel is visible, and the labels return to the placeholder
            // text even when data is null.
            case R.id.clear_btn:
                if(selectedConditions!=null){
                    selectedConditions.clear();
                }
                if(data!=null) {
                    clearSelection(data.getCost_center());
                    clearSelection(data.getService_type());
                    clearSelection(data.getJob_type());
                }
                hetong.setText("请选择");
                cben.setText("请选择");
                service.setText("请选择");
                break;
            // Each row opens its own category: htlayout shows job_type into hetong, service_layout
            // shows service_type into service, and cben_layout shows cost_center into cben.
            case R.id.htlayout:
                showPanel(true,"job_type");
                break;
            case R.id.service_layout:
                showPanel(true,"service_type");

                break;
            case R.id.cben_layout:
                showPanel(true,"cost_center");

                break;
            case R.id.btn:
                // The callback receives the live map, the same object that was passed to
                // showWithConditions.
                if(callback!=null){
                    callback.callBack(0,selectedConditions);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first selected option, which is enough because the adapter runs in
     * single-select mode.
     */
    private void clearSelection(List<ConditionResult.DataBean.TypeBean> dataList) {
        if(dataList!=null){
            for (ConditionResult.DataBean.TypeBean typeBean:dataList){
                if(typeBean.isSelected()){
                    typeBean.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * b chooses between the options list and the button area. A null type only switches
     * visibility, a known type needs data to be set, and an unknown type string shows nothing new.
     */
    private void showPanel(boolean b,String type) {
        if(b){
            mRv.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        }else {
            mRv.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        }
        if (type == null) return;
        switch (type) {
            case "job_type":
                showOptions(data.getJob_type(),type);
                break;
            case "service_type":
                showOptions(data.getService_type(),type);
                break;
            case "cost_center":
                showOptions(data.getCost_center(),type);
                break;
        }
    }

    private void showOptions(List<ConditionResult.DataBean.TypeBean> dataList,String key) {
        // Requires a non-empty list. The "全部" entry with code "-1" is inserted into the data's own
        // list, and the check on index 0 keeps repeated openings from adding it twice.
        if(!"全部".equals(dataList.get(0).getName())){
            ConditionResult.DataBean.TypeBean typeBean=new ConditionResult.DataBean.TypeBean();
            typeBean.setName("全部");
            typeBean.setCode("-1");
            dataList.add(0,typeBean);
        }
        // Marks the first option whose code matches the stored choice, so reopening a category
        // shows the earlier pick.
        if (selectedConditions != null) {
            ConditionResult.DataBean.TypeBean selected1 = selectedConditions.get(key);
            if (selected1 != null) {
                for (ConditionResult.DataBean.TypeBean t : dataList) {
                    if (t.getCode().equals(selected1.getCode())) {
                        t.setSelected(true);
                        break;
                    }
                }
            }
        }
        // A new adapter is built for each opening and tied to this category's key through the
        // listener below.
        WorkSideSlipAdapter workSideSlipAdapter = new WorkSideSlipAdapter(dataList);
        workSideSlipAdapter.setMultiSelect(false);
        workSideSlipAdapter.setCallback(new AdapterEventCallback() {
            @Override
            public void adapterViewClicked(int viewId, View view, Object item) {
            }

            @Override
            public void valueChange(int position, Object data) {
                List valueList = (List) data;
                if (ListUtils.isEmpty(valueList))return;
                if (valueList.size()==1) {
                    if (selectedConditions == null) {
                        selectedConditions = new HashMap<>();
                    }
                    selectedConditions.put(key, (ConditionResult.DataBean.TypeBean) valueList.get(0));
                    showPanel(false,null);
                    switch (key) {
                        case "job_type":
                            hetong.setText(formatValue(((ConditionResult.DataBean.TypeBean) valueList.get(0)).getCode(),((ConditionResult.DataBean.TypeBean) valueList.get(0)).getName()));
                            break;
                        case "service_type":
                            service.setText(formatValue(((ConditionResult.DataBean.TypeBean) valueList.get(0)).getCode(),((ConditionResult.DataBean.TypeBean) valueList.get(0)).getName()));
                            break;
                        case "cost_center":
                            cben.setText(formatValue(((ConditionResult.DataBean.TypeBean) valueList.get(0)).getCode(),((ConditionResult.DataBean.TypeBean) valueList.get(0)).getName()));
                            break;
                    }
                }
            }
        });
        // The count check adds the divider only once, so repeated openings do not stack dividers.
        if (mRv.getItemDecorationCount() == 0) mRv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRv.setAdapter(workSideSlipAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_work_sides_layout);
        // Binding must come before any view access below.
        ButterKnife.bind(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //设置窗口充满屏幕
        // Labels the rows from the map that showWithConditions stored before show; with a null
        // map, the rows keep the layout's text.
        if (selectedConditions != null) {
            if(selectedConditions.get("job_type")!=null){
                hetong.setText(formatValue(selectedConditions.get("job_type").getCode(), selectedConditions.get("job_type").getName()));
            }
            if(selectedConditions.get("service_type")!=null){
                service.setText(formatValue(selectedConditions.get("service_type").getCode(), selectedConditions.get("service_type").getName()));
            }
            if(selectedConditions.get("cost_center")!=null){
                cben.setText(formatValue(selectedConditions.get("cost_center").getCode(), selectedConditions.get("cost_center").getName()));
            }
        }
        if(saveHighlighted){
            saveBtn.setBackgroundResource(R.drawable.button_gradient_bg_blue);
        }
        setupRecyclerView();
    }

    /**
     * Shortens item animations: add, remove and change take 100 ms, and move takes 200 ms.
     */
    private void setupRecyclerView() {
        DHBLinearLayoutManager linearLayoutManager = new DHBLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.getItemAnimator().setAddDuration(100);
        mRv.getItemAnimator().setRemoveDuration(100);
        mRv.getItemAnimator().setMoveDuration(200);
        mRv.getItemAnimator().setChangeDuration(100);
    }

    /**
     * Collects settings and copies them into a new dialog in build. build does not show the
     * dialog; that is left to showWithConditions or show.
     */
    public static class Builder {
        Context context;
        ConditionResult.DataBean data;
        CodedCallback callback;
        boolean highlighted;

        public Builder(Context context) {
            this.context = context;
        }

        public WorkStaskSideslipDialog build() {
            WorkStaskSideslipDialog dialog = new WorkStaskSideslipDialog(context);
            dialog.setData(data);
            dialog.setCallback(callback);
            dialog.setSaveHighlighted(highlighted);
            return dialog;
        }

        public Builder setData(ConditionResult.DataBean data) {
            this.data = data;
            return this;
        }

        public Builder setCallback(CodedCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setSaveHighlighted(boolean b) {
            this.highlighted = b;
            return this;
        }
    }

    /**
     * These setters are private, so Builder is the only way to set the data, callback and
     * highlight flag.
     */
    private void setCallback(CodedCallback callBack) {
        this.callback = callBack;
    }

    private void setSaveHighlighted(boolean saveHighlighted) {
        this.saveHighlighted = saveHighlighted;
    }

    private void setData(ConditionResult.DataBean data) {
        this.data = data;
    }

    /**
     * The map is kept by reference, so selections and clear write into the caller's map.
     */
    public void showWithConditions(Map<String,ConditionResult.DataBean.TypeBean>conditions){
        // set before showing, since onCreate reads the conditions during the first show
        this.selectedConditions = conditions;
        super.show();
    }

    /**
     * Private, so instances come only through Builder. The context is kept for the layout manager
     * and the divider, and both back and outside taps cancel the dialog.
     */
    private WorkStaskSideslipDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }
}
