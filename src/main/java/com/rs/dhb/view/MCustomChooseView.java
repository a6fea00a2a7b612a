/*
 * Shows a search field above a customer list that fills the rest of the height; nothing is loaded
 * until init() is called. init binds the adapter and the text watcher and asks for the list with
 * empty keywords, and every later edit asks again with the trimmed text. Each request gets a new
 * code in lastRequestCode. networkSuccess keeps only the reply to the newest request, refills
 * customers and names side by side and drops the selection.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.home.model.CustomResult;

/**
 * 选择客户（管理端）：a search box over the list of the company's active customers
 * (Admin/AdminClient getList); tapping a customer selects it.
 */
public class MCustomChooseView extends LinearLayout implements NetworkCallback {

    /**
     * Starting value; load increments it before each post, so the first request carries 1002.
     */
    private static final int REQ_CLIENTS = 1001;

    private final EditText searchEt;
    private final ListView listView;
    private final List<CommonMCustom> customers = new ArrayList<>();
    /**
     * Holds the client names in the same order as customers, so a list position indexes both; the
     * adapter shows this list itself.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private CommonMCustom selected;
    private int lastRequestCode = REQ_CLIENTS;

    public MCustomChooseView(Context context) {
        this(context, null);
    }

    public MCustomChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCustomChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        searchEt = new EditText(context);
        searchEt.setHint("搜索客户名称");
        searchEt.setSingleLine(true);
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Loads the customers and wires the search and the list.
     */
    public void init() {
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> selected = customers.get(position));
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                load(s.toString().trim());
            }
        });
        load("");
    }

    /** The customer tapped last, null before */
    public CommonMCustom getSelected() {
        return selected;
    }

    private void load(String keywords) {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        // pageId and step are fixed, so every search asks for the same page whatever the keywords.
        val.put("pageId", "0");
        val.put("step", "50");
        val.put("keywords", keywords);
        val.put("status", "T");
        Map<String, String> params = new HashMap<>();
        params.put("c", "Admin/AdminClient");
        params.put("a", "getList");
        // val travels as one JSON string beside the c and a entries that name the call.
        params.put("val", JsonUtil.mapToJsonString(val));
        // Raising the code before posting makes an earlier, slower reply stale: after init sends
        // 1002, typing a then b sends 1003 and 1004, and a late reply to 1003 is ignored.
        lastRequestCode++;
        ZenviDexNet.doPost(getContext(), this, C.BaseUrl, lastRequestCode, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode != lastRequestCode) {
            return;
        }
        // A null result, or one with no data or no list, leaves both lists empty.
        CustomResult data = (CustomResult) JsonUtil.parseObject(result.toString(), CustomResult.class);
        customers.clear();
        names.clear();
        // The old selection is dropped because its position no longer matches the refilled lists.
        selected = null;
        if (data != null && data.getData() != null && data.getData().getList() != null) {
            for (CommonMCustom custom : data.getData().getList()) {
                customers.add(custom);
                names.add(custom.getClient_name());
            }
        }
        // clearChoices removes the checked mark so it does not land on whichever customer now sits
        // at the old position.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }
}
