/*
 * A full-screen dialog that lists name/value options and reports the user's choice through a
 * CodedCallback tagged with the caller's type. In single-select mode, a tap records the row's
 * name, fires the callback and dismisses. In multi-select mode, taps toggle values in a set, and a
 * confirm button added at runtime submits them joined by commas. An optional search box filters
 * the shown list against a copy of the options taken when the dialog is created. setMultiSelect
 * and setSearchEnabled must be called before the dialog is first shown, because onCreate reads
 * them once to build the views.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.zenvidex.dhbplugin.view.ClearEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rs.dhb.manager.custom.model.MCustomScreenningResult;
import util.StringUtils;

public class CustomFilterDialog extends Dialog {
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.custom_listv)
    ListView listV;
    @BindView(R.id.custom_filter_title)
    TextView titleV;
    @BindView(R.id.id_search_rl)
    View id_search_rl;
    @BindView(R.id.id_search_cet)
    ClearEditText id_search_cet;
    @BindView(R.id.id_search_ok)
    TextView id_search_ok;
    /**
     * Name of the single-select choice. Null or empty means nothing is chosen, which highlights
     * the leading "all" row when there is one.
     */
    private String selectedName;
    private Set<String> selectedValues = new HashSet<>(); // 多选支持
    private boolean multiSelect = false; // 是否开启多选模式
    private boolean hasAllOption; // 是否包含"全部"选项

    private OptionAdapter adapter;
    private List<MCustomScreenningResult.MNameValue> items;
    private CodedCallback callback;
    private int type;
    private String title;
    private boolean searchEnabled;
    /**
     * Copy of the options made in setupSearch. It is non-null only when search is enabled, and it
     * is the list that search filters and submitSelection walks.
     */
    private List<MCustomScreenningResult.MNameValue> searchResult;
    public CustomFilterDialog(Context context) {
        super(context);
    }

    public CustomFilterDialog(List<MCustomScreenningResult.MNameValue> items,
                              CodedCallback callback, int type, String name, boolean hasAllOption, String title, Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        selectedName = name;
        // A null list is replaced by an empty one. Each insert below needs at least one existing
        // item, so no "all" row is added to an empty list.
        if(items==null){
            items = new ArrayList<>();
        }
        this.items = items;
        this.callback = callback;
        this.type = type;
        this.hasAllOption = hasAllOption;
        this.title = title;
        // Inserts a value-less "all" row at the front of the list object the caller passed in, but
        // only when hasAllOption is set and the first item's name is not already that label, so a
        // list that already starts with it gets no duplicate. Type 2 with a title matching
        // R.string.zhanghaozhuangtai_zfq uses the R.string.quanbubuhan_jps label; every other case
        // uses R.string.quanbu_jps.
        if(type==2){
            if(AppUtils.appContext.getString(R.string.zhanghaozhuangtai_zfq).equals(title)){
                if(items.size()>0 && !items.get(0).getName().equals(AppUtils.appContext.getString(R.string.quanbubuhan_jps))&&hasAllOption){
                    MCustomScreenningResult.MNameValue mNameValue = new MCustomScreenningResult.MNameValue();
                    mNameValue.setName(AppUtils.appContext.getString(R.string.quanbubuhan_jps));
                    this.items.add(0,mNameValue);
                }
            }else{
                if(items.size()>0 && !items.get(0).getName().equals(AppUtils.appContext.getString(R.string.quanbu_jps))&&hasAllOption){
                    MCustomScreenningResult.MNameValue mNameValue = new MCustomScreenningResult.MNameValue();
                    mNameValue.setName(AppUtils.appContext.getString(R.string.quanbu_jps));
                    this.items.add(0,mNameValue);
                }
            }
        }else{
            if(items.size()>0 && !items.get(0).getName().equals(AppUtils.appContext.getString(R.string.quanbu_jps))&&hasAllOption){
                MCustomScreenningResult.MNameValue mNameValue = new MCustomScreenningResult.MNameValue();
                mNameValue.setName(AppUtils.appContext.getString(R.string.quanbu_jps));
                this.items.add(0,mNameValue);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_filter);
        // Stretches the window to fill the screen so the outer layout covers the area around the
        // list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // Read before setupViews so that rows drawn by the adapter already have the highlight
        // color.
        selectedColor = getContext().getResources().getColor(R.color.manager_text_blue);

        setupViews();
        setupSearch();

    }
    public void disableSoftKeyboard(EditText editText) {
        // 两个方法名分别对应不同的系统版本，不存在时忽略
        try {
            // getMethod finds only public methods. Invoking with false stops a focused field from
            // raising the soft keyboard, and any failure leaves the default behavior.
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }
        try {
            Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", Boolean.TYPE);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }
    }
    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder stored as the view's tag, so the text color,
            // selection state and click listener are all reset on every bind.
            ViewHolder holder = null;
            View view;
            if (null == convertView) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_custom_layout, null);

                holder.label = view.findViewById(R.id.pp_lv_tv);
                holder.likeIcon = view.findViewById(R.id.pp_lv_like);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            MCustomScreenningResult.MNameValue item = items.get(position);
            holder.label.setText(item.getName());

            // 设置选中状态
            if (multiSelect) {
                // 多选模式
                boolean isSelected;
                // The "all" row counts only at position 0 with a null value, and it shows as
                // selected exactly when no value is chosen. Example: with selectedValues {a}, the
                // "all" row and a row with value b are unselected, and the row with value a is
                // selected.
                if (position == 0 && hasAllOption && item.getValue() == null) {
                    // "全部"选项
                    isSelected = selectedValues.isEmpty();
                } else {
                    isSelected = item.getValue() != null && selectedValues.contains(item.getValue());
                }
                holder.label.setTextColor(isSelected ? selectedColor : Color.parseColor("#333333"));
                holder.likeIcon.setSelected(isSelected);
            } else {
                // 单选模式
                if (StringUtils.isNullOrEmpty(selectedName)) {
                    // With no stored name, position 0 is highlighted only if hasAllOption is set;
                    // otherwise no row is highlighted.
                    if (position == 0 && hasAllOption) {
                        holder.label.setTextColor(selectedColor);
                        holder.likeIcon.setSelected(true);
                    } else {
                        holder.label.setTextColor(Color.parseColor("#333333"));
                        holder.likeIcon.setSelected(false);
                    }
                } else if (selectedName.equals(item.getName())) {
                    holder.label.setTextColor(selectedColor);
                    holder.likeIcon.setSelected(true);
                } else {
                    holder.label.setTextColor(Color.parseColor("#333333"));
                    holder.likeIcon.setSelected(false);
                }
            }

            // A new listener is set on each bind so that it captures the current position and item
            // of this recycled row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multi-select mode, a tap only updates the set and redraws; nothing is
                    // reported until the confirm button is pressed. Tapping the "all" row clears
                    // every chosen value.
                    if (multiSelect) {
                        // 多选模式
                        if (position == 0 && hasAllOption && item.getValue() == null) {
                            // 点击"全部"
                            selectedValues.clear();
                        } else {
                            // Any other row toggles its value in or out of the set, and a row with
                            // a null value is ignored.
                            String value = item.getValue();
                            if (value != null) {
                                if (selectedValues.contains(value)) {
                                    selectedValues.remove(value);
                                } else {
                                    selectedValues.add(value);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // 单选模式
                        selectedName = item.getName();
                        adapter.notifyDataSetChanged();

                        // The callback receives the tapped item itself, and it runs before
                        // dismiss.
                        callback.callBack(type, item);
                        dismiss();
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            TextView label;
            TextView likeIcon;
        }



    }

    /**
     * Highlight color for chosen rows. It stays zero until onCreate reads it.
     */
    int selectedColor;

    private void setupViews() {
        titleV.setText(title);
        // Clicking the outer layout closes the dialog without firing the callback.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new OptionAdapter();
        listV.setAdapter(adapter);

        // 多选模式：添加确定按钮
        if (multiSelect) {
            // The confirm button is added only if the order_filter_layout2 container exists in the
            // layout. The button is pinned to the bottom, and the list is placed above it through
            // a freshly generated id.
            RelativeLayout container = findViewById(R.id.order_filter_layout2);
            if (container != null) {
                RelativeLayout.LayoutParams listvParams = (RelativeLayout.LayoutParams) listV.getLayoutParams();

                Button confirmBtn = new Button(getContext());
                confirmBtn.setId(View.generateViewId());
                confirmBtn.setText("确定");
                confirmBtn.setTextColor(Color.WHITE);
                confirmBtn.setTextSize(15);
                confirmBtn.setBackgroundColor(getContext().getResources().getColor(R.color.manager_text_blue));

                // Height is 48 dp converted to pixels, for example 144 px at density 3.0; the cast
                // truncates any fraction.
                RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (48 * getContext().getResources().getDisplayMetrics().density));
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                container.addView(confirmBtn, btnParams);

                listvParams.addRule(RelativeLayout.ABOVE, confirmBtn.getId());
                listV.setLayoutParams(listvParams);

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitSelection();
                    }
                });
            }
        }
    }

    /**
     * 提交多选结果：通过 callback 回调选中的名称和值
     */
    private void submitSelection() {
        // An empty set is reported as a new item labeled R.string.quanbu_jps whose value is null.
        if (selectedValues.isEmpty()) {
            // 没有选中任何项 = 全部
            MCustomScreenningResult.MNameValue allItem = new MCustomScreenningResult.MNameValue();
            allItem.setName(AppUtils.appContext.getString(R.string.quanbu_jps));
            allItem.setValue(null);
            callback.callBack(type, allItem);
        } else {
            StringBuilder names = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // Output follows list order, not tap order, and selected values missing from the
            // full, unfiltered option list are left out. For example, {b,a} over items A:a,
            // B:b gives names "A,B" and values "a,b".
            for (MCustomScreenningResult.MNameValue item : searchResult != null ? searchResult : items) {
                if (item.getValue() != null && selectedValues.contains(item.getValue())) {
                    if (names.length() > 0) { names.append(","); values.append(","); }
                    names.append(item.getName());
                    values.append(item.getValue());
                }
            }
            // A fresh item carries the joined strings; the original rows are not passed back.
            MCustomScreenningResult.MNameValue resultItem = new MCustomScreenningResult.MNameValue();
            resultItem.setName(names.toString());
            resultItem.setValue(values.toString());
            callback.callBack(type, resultItem);
        }
        dismiss();
    }

    /**
     * 初始化已选的值（从逗号分隔字符串解析）
     */
    public void setSelectedValues(String commaSeparatedValues) {
        // Replaces the previous selection rather than merging with it. Each comma-separated part
        // is trimmed, so " a, b" yields {a, b}. Repeated values collapse into one entry in the
        // set. Null or empty input leaves the set empty.
        selectedValues.clear();
        if (commaSeparatedValues != null && !commaSeparatedValues.isEmpty()) {
            for (String v : commaSeparatedValues.split(",")) {
                selectedValues.add(v.trim());
            }
        }
    }

    /**
     * 开启多选模式
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * 设置窗口显示动画
     *
     * @param animationResource 风格ID
     */
    public void setWindowAnimation(int animationResource) {
        // Anchors the window at the top-left and sets its enter and exit animation. The attributes
        // object is read and written back unchanged.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(animationResource);
        window.setAttributes(params);
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    private void setupSearch() {
        try {
            if(searchEnabled){
                 // A JSON round trip builds a separate list of new item objects, so the search
                 // source still holds every option after updateItems empties and refills items.
                 searchResult = JSON.parseArray(JSON.toJSONString(items), MCustomScreenningResult.MNameValue.class);
                id_search_rl.setVisibility(View.VISIBLE);
                id_search_cet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        //判断是否是搜索键
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // The keyboard's search action goes through the OK button's click, so
                            // both paths run the same filter.
                            id_search_ok.performClick();
                            return true;
                        }
                        return false;
                    }
                });

                id_search_cet.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
                    @Override
                    public void onClearClick() {
                        // Clearing only empties the text; the list stays filtered until the user
                        // searches again.
                        id_search_cet.setText("");
                    }
                });

                id_search_ok.setOnClickListener(new View.OnClickListener() {

                    private void search(String type) {
                        if (searchResult != null) {
                            List<MCustomScreenningResult.MNameValue> list = new ArrayList<>();
                            for (MCustomScreenningResult.MNameValue pos : searchResult) {
                                    // Case-sensitive substring match on names. Rows with empty
                                    // names never match, and an empty query shows every named
                                    // option. Example: query "ab" over names "abc", "xab" and "b"
                                    // keeps the first two.
                                    if(!TextUtils.isEmpty(pos.getName()) && pos.getName().contains(type)){
                                        list.add(pos);
                                    }
                            }
                            updateItems(list);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        search(id_search_cet.getText().toString());
                    }
                });
            }else{
                id_search_rl.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any exception while wiring the search views is printed, and the dialog goes on
            // without the rest of the search setup.
            e.printStackTrace();
        }
    }

    private void updateItems(List<MCustomScreenningResult.MNameValue> list) {
        // Refills the same list object the adapter reads, so a notify is enough to redraw without
        // setting a new adapter.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
