/*
 * A goods-share settings screen whose three-field form is built in code inside a SimplePage. Both
 * the load and the save are ZenviDexNet posts, and their answers come back to networkSuccess told
 * apart by request code. On open it fetches the stored values into the fields; 保存 posts the filled
 * fields and closes with RESULT_OK once the save answer arrives.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import prefs.ToastUtils;
import util.StringUtils;

/**
 * 商品分享设置(管理端): the shop name, contact and mobile shown on a shared goods page. Loads
 * with ShareManager/shareGoodsSet (request 456) and saves with shareGoodsSetSave (request 455);
 * blank fields are left out of the save.
 */
public class MGoodsShareActivity extends DHBActivity implements NetworkCallback {

    /**
     * The two codes tell the load answer from the save answer in networkSuccess.
     */
    private static final int REQUEST_LOAD = 456;
    private static final int REQUEST_SAVE = 455;

    private EditText shopNameV;
    private EditText contactV;
    private EditText phoneV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, "分享设置");
        page.rightView.setText("保存");
        page.rightView.setOnClickListener(v -> saveSettings());
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        shopNameV = addField(form, "店铺名称");
        contactV = addField(form, "联系人");
        phoneV = addField(form, "联系电话");
        // Phone input type, so the keyboard offers digits for the mobile number.
        phoneV.setInputType(InputType.TYPE_CLASS_PHONE);
        page.content.addView(form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page.root);
        loadSettings();
    }

    private EditText addField(LinearLayout form, String hint) {
        EditText edit = new EditText(this);
        edit.setBackgroundColor(0xFFFFFFFF);
        // Each field gets 15dp padding and a 1dp top margin, which leaves a thin gap between
        // fields.
        int pad = SimplePage.dp(this, 15);
        edit.setPadding(pad, pad, pad, pad);
        edit.setHint(hint);
        edit.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SimplePage.dp(this, 1);
        form.addView(edit, lp);
        return edit;
    }

    private void loadSettings() {
        LoadingDialog.show(this, "加载中...");
        Map<String, String> values = new HashMap<>();
        // Both posts send the same skey, taken from AppUtils.extraStringTwo, inside the JSON
        // "val".
        values.put("skey", AppUtils.extraStringTwo);
        Map<String, String> params = new HashMap<>();
        params.put("c", "ShareManager");
        params.put("a", "shareGoodsSet");
        // The arguments go as one JSON string in "val", next to "c" and "a", which name
        // ShareManager and shareGoodsSet.
        params.put("val", JsonUtil.mapToJsonString(values));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, REQUEST_LOAD, params);
    }

    private void saveSettings() {
        LoadingDialog.show(this, "加载中...");
        Map<String, String> values = new HashMap<>();
        values.put("skey", AppUtils.extraStringTwo);
        putIfSet(values, "shop_name", shopNameV);
        putIfSet(values, "contact", contactV);
        // A blank field is left out rather than sent empty; for example, a blank contact gives a
        // val with only skey, shop_name and mobile.
        putIfSet(values, "mobile", phoneV);
        Map<String, String> params = new HashMap<>();
        params.put("c", "ShareManager");
        params.put("a", "shareGoodsSetSave");
        params.put("val", JsonUtil.mapToJsonString(values));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, REQUEST_SAVE, params);
    }

    private static void putIfSet(Map<String, String> map, String key, EditText edit) {
        // The value is trimmed first, so a field holding only spaces counts as blank.
        String value = edit.getText().toString().trim();
        if (!StringUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_LOAD) {
            // The fields are filled from data.shop_name, data.contact and data.mobile in the
            // response text.
            shopNameV.setText(JsonUtil.getJsonString(result.toString(), "data", "shop_name"));
            contactV.setText(JsonUtil.getJsonString(result.toString(), "data", "contact"));
            phoneV.setText(JsonUtil.getJsonString(result.toString(), "data", "mobile"));
        } else if (requestCode == REQUEST_SAVE) {
            ToastUtils.showToast(this, "修改成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}
