/*
 * Edit screen for one account field; it shows the old value, prompts with the field label and, on
 * OK, posts the new text to the server. The label passed to newInstance decides which server field
 * name is sent, so labels and the mapping in onCreateView must stay in step. Replies come back
 * through NetworkCallback under request code 607: success shows a toast, hides the keyboard and
 * presses the host MMeActivity's back button, while failure only shows a toast.
 */
package rs.dhb.manager.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;

//编辑个人信息
public class MChangeInfoFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.fd_msg_remak)
    EditText infoV;
    @BindView(R.id.fd_msg_ok)
    Button okBtn;
    private String oldValue;
    private String hint;
    private static final String pageName = "MChangeInfoFragment";
    /**
     * Server field name sent as "name"; it is set only when hint equals one of the five labels in
     * onCreateView and stays null otherwise.
     */
    private String fieldKey;

    /**
     * @param oldValue 赋值
     * @param hint     提示语
     */
    public static MChangeInfoFragment newInstance(String oldValue, String hint) {
        MChangeInfoFragment fragment = new MChangeInfoFragment();
        Bundle args = new Bundle();
        args.putString("oldValue", oldValue);
        args.putString("hint", hint);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        // A null or empty old value leaves the box blank, so the hint shows instead.
        if (!StringUtils.isEmpty(oldValue)) {
            infoV.setText(oldValue);
        }
        // The hint is the "please enter" prefix followed by the field label.
        infoV.setHint(getString(R.string.qingshuru_xa2) + hint);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    /**
     * Sends the skey, fieldKey as "name" and the box text as "value" with no checks; empty text
     * goes out as "". The reply returns as code 607.
     */
    private void saveInfo(){
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
        String method_url = C.BaseUrl;
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("skey", AppUtils.extraStringTwo);
        mapParam.put("name", fieldKey);
        mapParam.put("value", infoV.getText().toString());
        Map<String, String> mapS = new HashMap<String, String>();
        mapS.put("c", "MyManager");
        mapS.put("a", "saveMyAccount");
        mapS.put("val", JsonUtil.mapToJsonString(mapParam));
        ZenviDexNet.doPostWithHandleError(this, method_url, 607, mapS);
    }


    /**
     * Hides the keyboard only when the input method reports it is active, using the window token
     * of the given view.
     */
    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 是否处于活跃状态
        // 如果输入法处于活跃状态，则隐藏
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 607:
                ToastUtils.show(getContext(), getString(R.string.xiugaichenggong_cgx));
                hideKeyboard(infoV);
                ((MMeActivity) getActivity()).backBtn.performClick();
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        switch (requestCode) {
            // Failure only shows a toast, so the text stays in the box and the user can retry.
            case 607:
                ToastUtils.show(getContext(), getString(R.string.xiugaishibai_rc2));
                break;
        }
    }

    /**
     * 获取界面布局资源文件
     * 并绑定butterknife
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_chg_if, null);
        ButterKnife.bind(this, view);
        oldValue = getArguments().getString("oldValue");
        hint = getArguments().getString("hint");
        // Maps the display label to its server key; for example, hint "QQ" gives fieldKey "qq",
        // and any label outside these five leaves fieldKey null.
        switch (hint) {
            case "姓名":
                fieldKey = "staff_name";
                break;
            case "职位":
                fieldKey = "title";
                break;
            case "手机号":
                fieldKey = "mobile";
                break;
            case "QQ":
                fieldKey = "qq";
                break;
            case "邮箱":
                fieldKey = "email";
                break;
        }
        // Runs after both arguments are read, because initViews uses oldValue and hint.
        initViews();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
