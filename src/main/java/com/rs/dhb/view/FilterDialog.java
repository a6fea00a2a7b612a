/*
 * Runs a full-window "more filters" dialog for a goods list. It builds a tag grid, a topic grid,
 * brand, collaborator and goods-type pick lists, and a price range from a ScreeningData object,
 * then restores earlier choices from initialParams. When OK is pressed, the chosen values go to a
 * CodedCallback with code 300. onCreate runs initData before initViews because the views read the
 * lists and indexes that initData prepares. The main form and a single popup list share the
 * dialog: showPanel switches between them, and the popup's FilterListAdapter writes the picked
 * position into brandIndex, collaboratorIndex or tagIndex, which the main labels and the OK
 * handler read.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.goods.helper.GoodsCombinedPriceHelper;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.RealHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;
import prefs.ToastUtils;

/**
 * @功能 更多筛选弹窗
 */
public class FilterDialog extends Dialog {

    /**
     * Panel codes passed to showPanel and FilterListAdapter: PANEL_MAIN shows the filter form, and
     * each other code opens the popup list for one group.
     */
    public static final int PANEL_MAIN = 1;
    public static final int PANEL_BRAND = 2;
    public static final int PANEL_COLLABORATOR = 3;
    public static final int PANEL_TAG = 4;
    EditText minPriceEdit, maxPriceEdit;
    SkinTextView brandText, collaboratorText, tagText;
    ImageView backButton;
    /**
     * TextView of the highlighted tag button. OK maps its text to an id through tagIdMap, so when
     * this is null no "id" key is sent. TagAdapter.getView and TagItemClickListener set it, and
     * Cancel clears it.
     */
    TextView selectedView;
    LinearLayout buttonLayout;
    RelativeLayout contentLayout;
    ListView popupList;
    /**
     * One entry per server tag in server order, so a grid position is also an index here; each
     * entry's selected flag drives the highlight in TagAdapter.
     */
    private List<TagItem> tagItems = new ArrayList<TagItem>();
    private TagAdapter tagAdapter;
    private TopicAdapter topicAdapter;
    private List<ScreeningItemResult.Topic> topics;
    private List<ScreeningItemResult.ScreenBrand> brands;
    private List<ScreeningItemResult.Collaborator> collaborators;
    private List<ScreeningItemResult.ScreeningTag> tags;
    /**
     * Index into brands. After initData the "all" entry sits at 0, so 0 means all brands;
     * collaboratorIndex works the same way whenever collaborators is non-null.
     */
    private int brandIndex = 0;
    private int collaboratorIndex = 0;
    /**
     * Index straight into tags, which gets no "all" entry, so 0 is the first goods type.
     */
    private int tagIndex = 0;
    /**
     * Id of the chosen topic, or null when none is chosen; OK puts it under "topic_id" even when
     * it is null.
     */
    private String topicId;
    private ScreeningItemResult.ScreeningData screeningData;
    private CodedCallback callback;
    /**
     * Maps a tag's display name to its id. Because the key is the name, two tags with the same
     * name keep only the id that was put last.
     */
    private Map<String, String> tagIdMap;
    /**
     * Earlier filter values, keyed like the map OK builds ("id", "topic_id", "price1", "price2",
     * "brand", "collaborator_id", "type"); when null, every control starts at its default.
     */
    private Map<String, String> initialParams;
    /**
     * Last on-screen Y of the button bar; 0 means not measured yet, so the first layout pass only
     * records it.
     */
    private int lastLocationY;

    /**
     * Only stores the arguments. screeningData is not read until onCreate, which Dialog runs when
     * the dialog is first shown, so the lists and views exist only from then on.
     */
    public FilterDialog(Context context, int theme, ScreeningItemResult.ScreeningData screeningData, Map<String, String> initialParams, CodedCallback callback) {
        super(context, theme);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.screeningData = screeningData;
        this.callback = callback;
        this.initialParams = initialParams;
    }

    /**
     * Builds tagItems and tagIdMap from the server tags, then prepends an "all" entry with id
     * "0000" to the brand list and to a non-empty collaborator list, inserting into the lists the
     * getters return.
     */
    private void initData() {
        tagIdMap = new HashMap<String, String>();
        List<Map<String, String>> standbyMaps = new ArrayList<Map<String, String>>();
        // getTags() must not be null. Each tag becomes a one-key map under "ItemText", the key
        // that TagAdapter and the id lookups in initViews and OK read.
        for (ScreeningItemResult.ScreeningTag groupTag : screeningData.getTags()) {
            Map<String, String> tagMap = new HashMap<String, String>();
            tagMap.put("ItemText", groupTag.getTags_name());
            standbyMaps.add(tagMap);
            TagItem tagItem = new TagItem();
            tagItem.setSelected(false);
            tagItem.setData(tagMap);
            tagItems.add(tagItem);
            tagIdMap.put(groupTag.getTags_name(), groupTag.getTags_id());
        }
        topics = screeningData.getTopic();
        if (initialParams != null) {
            // Only the id is kept here; initViews later marks the matching topic so its button
            // shows as selected.
            topicId = initialParams.get("topic_id");
        }

        brands = screeningData.getBrand();
        // The "all" brand is always inserted, so getBrand() must not be null. With id "0000", OK
        // sends brand "0000" when no specific brand is picked. showPanel compares the label with
        // the quanbu_jps string to pick the grey colour.
        ScreeningItemResult.ScreenBrand brand1 = new ScreeningItemResult.ScreenBrand();
        brand1.setBrand_id("0000");
        brand1.setBrand_name(AppUtils.appContext.getString(R.string.quanbu_jps));
        brands.add(0, brand1);

        // Only a non-empty collaborator list gets an "all" entry; otherwise collaborators stays
        // null, and every collaborator read in the dialog checks for null first.
        if (screeningData.getCollaborator() != null
                && screeningData.getCollaborator().size() != 0) {
            collaborators = screeningData.getCollaborator();
            ScreeningItemResult.Collaborator allCollaborator = new ScreeningItemResult.Collaborator();
            allCollaborator.setCollaborator_id("0000");
            allCollaborator.setCollaborator_name(AppUtils.appContext.getString(R.string.quanbu_jps));
            collaborators.add(0, allCollaborator);
        }

        // No "all" entry is added here, so tagIndex 0 is the first goods type from the server.
        // showPanel and the OK button both read tags.get(tagIndex), so they skip the goods type
        // when the list is missing or empty.
        tags = screeningData.getGoodsTypes();
    }

    /**
     * Binds the views, wires the clicks that swap panels, hides rows that have nothing to offer,
     * restores initialParams into the indexes, flags and price fields, and only then attaches the
     * two grid adapters.
     */
    private void initViews() {
        brandText = (SkinTextView) findViewById(R.id.dialog2_pp_stv);
        collaboratorText = (SkinTextView) findViewById(R.id.dialog2_yls_stv);
        tagText = (SkinTextView) findViewById(R.id.id_dialog_goods_type_tv);
        buttonLayout = (LinearLayout) findViewById(R.id.dialog2_btn_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.dialog2_xml1);
        popupList = (ListView) findViewById(R.id.dialog2_pp_listv);
        backButton = (ImageView) findViewById(R.id.back);
        // Called before any restore, so the labels first show index 0 ("all" brand, "all"
        // collaborator, first goods type); it needs the brands list that initData prepared.
        showPanel(PANEL_MAIN);
        RelativeLayout brandLayout = (RelativeLayout) findViewById(R.id.dialog2_pp);
        brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPanel(PANEL_BRAND);
            }
        });
        RelativeLayout goodsTypeLayout = (RelativeLayout) findViewById(R.id.id_dialog_goods_type_rl);
        // Hiding affects only the row; when tags is non-empty, OK still sends its "type".
        if (!GoodsCombinedPriceHelper.isGroupGoodsEnabled(false)){
            goodsTypeLayout.setVisibility(View.GONE);
        }
        goodsTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPanel(PANEL_TAG);
            }
        });
        RelativeLayout yuanlingshouLayout = (RelativeLayout) findViewById(R.id.dialog2_yls);
        yuanlingshouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPanel(PANEL_COLLABORATOR);
            }
        });
        TextView yuanlingshouLine = (TextView) findViewById(R.id.dialog2_line44);
        // Hides the collaborator row and its divider when config hides collaborators or when
        // initData left the list null; a non-empty list can still be hidden by config.
        if (AppConfigFlagsKt.isCollaboratorOrderHidden()
                || collaborators == null || collaborators.size() == 0) {
            yuanlingshouLayout.setVisibility(View.GONE);
            yuanlingshouLine.setVisibility(View.GONE);
        }

        // With no topics, the topic divider, title and grid are all hidden; TopicAdapter also
        // reports 0 items for a null list.
        if (topics == null || topics.size() == 0) {
            findViewById(R.id.dialog2_line5).setVisibility(View.GONE);
            findViewById(R.id.topic).setVisibility(android.view.View.GONE);
            findViewById(R.id.dialog2_filter2).setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(PANEL_MAIN);
            }
        });

        RealHeightGridView filterGrid1 = (RealHeightGridView) findViewById(R.id.dialog2_filter1);
        GridView filterGrid2 = (GridView) findViewById(R.id.dialog2_filter2);
        Button cancelButton = (Button) findViewById(R.id.dialog2_btn_cancel);
        SkinTextView okButton = (SkinTextView) findViewById(R.id.dialog2_btn_ok);
        cancelButton.setOnClickListener(new ButtonClickListener());
        okButton.setOnClickListener(new ButtonClickListener());
        minPriceEdit = (EditText) findViewById(R.id.dialog2_price1);
        maxPriceEdit = (EditText) findViewById(R.id.dialog2_price2);
        // Both price fields get the same DecimalInputFilter settings, which take 2 as the decimal
        // count, so the text OK later parses with Float.valueOf is already constrained while
        // typing.
        minPriceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(2, 100000000)});
        maxPriceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(2, 100000000)});
        // Tapping the outer layout closes the dialog without calling the callback, so nothing is
        // applied.
        findViewById(R.id.dialog2_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shift the content up while the soft keyboard pushes the buttons up, and back when it closes
        buttonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads the bar's current screen position on every layout pass and compares it
                // with lastLocationY.
                int[] locations = new int[2];
                buttonLayout.getLocationOnScreen(locations);
                if (lastLocationY == 0)
                    lastLocationY = locations[1];
                // A smaller Y means the keyboard pushed the bar up. For example, if the bar is
                // first seen at 1800 and moves to 1100, then 1800 > 1100 sets a -100 top margin
                // and stores 1100. When it returns to 1800, the branch below restores margin 0. An
                // equal Y changes nothing, so repeated layout passes do not relayout.
                if (lastLocationY > locations[1]) {
                    Logger.d("tag", AppUtils.appContext.getString(R.string.jianpandan_slz));
                    ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).setMargins(0, -100, 0, 0);
                    contentLayout.requestLayout();
                    lastLocationY = locations[1];
                } else if (lastLocationY < locations[1]) {
                    Logger.d("tag", AppUtils.appContext.getString(R.string.jianpanshou_hqs));
                    ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                    contentLayout.requestLayout();
                    lastLocationY = locations[1];
                }
            }
        });

        if (initialParams != null) {
            // Restores the tag by turning each tag's name back into its id and comparing it with
            // "id"; only the first match is flagged. Every name comes from tagIdMap, so the lookup
            // returns a non-null id.
            if (null != initialParams.get("id")) {
                for (int i = 0; i < tagItems.size(); i++) {
                    TagItem tagItem = tagItems.get(i);
                    String ft_id = tagIdMap.get(tagItem.getData().get("ItemText"));
                    if (ft_id.equals(initialParams.get("id"))) {
                        tagItems.get(i).setSelected(true);
                        break;
                    }
                }
            }

            // Flags the first topic whose id equals topicId with setShow(true), which TopicAdapter
            // reads to highlight it.
            if (topicId != null && topics != null) {
                for (int i = 0; i < topics.size(); i++) {
                    ScreeningItemResult.Topic topic = topics.get(i);
                    String topic_id = topic.getTopic_id();
                    if (topicId.equals(topic_id)) {
                        topics.get(i).setShow(true);
                        break;
                    }
                }
            }

            // A missing min price shows "0" and a missing max shows empty text; OK reads both back
            // exactly as they then read.
            if (initialParams.get("price1") != null) {
                minPriceEdit.setText(initialParams.get("price1"));
            } else {
                minPriceEdit.setText("0");
            }
            if (initialParams.get("price2") != null) {
                maxPriceEdit.setText(initialParams.get("price2"));
            } else {
                maxPriceEdit.setText("");
            }

            // Matches by id across the list that includes the "all" entry, so "0000" restores
            // index 0. With no match, brandIndex keeps 0. showPanel redraws the label after a hit.
            String brandId = initialParams.get("brand");
            if (brandId != null) {
                int i = 0;
                for (ScreeningItemResult.ScreenBrand brand : brands) {
                    if (brand.getBrand_id().equals(brandId)) {
                        brandIndex = i;
                        showPanel(PANEL_MAIN);
                        break;
                    }
                    i++;
                }
            }

            String initCollaborator = initialParams.get("collaborator_id");
            // Runs only when initData kept a collaborator list; the "all" entry's "0000" id
            // restores index 0 here too.
            if (initCollaborator != null && collaborators != null) {
                int j = 0;
                for (ScreeningItemResult.Collaborator yls : collaborators) {
                    if (yls.getCollaborator_id().equals(initCollaborator)) {
                        collaboratorIndex = j;
                        showPanel(PANEL_MAIN);
                        break;
                    }
                    j++;
                }
            }

            String type = initialParams.get("type");
            // Empty "type" values are ignored, and tags with empty ids can never match.
            if (!TextUtils.isEmpty(type) && tags != null) {
                int k = 0;
                for (ScreeningItemResult.ScreeningTag tag : tags) {
                    if (!TextUtils.isEmpty(tag.getTags_id()) && tag.getTags_id().equals(type)) {
                        tagIndex = k;
                        showPanel(PANEL_MAIN);
                        break;
                    }
                    k++;
                }
            }
        }
        // Attached after the restore so that the first draw already shows the restored tag and
        // topic flags.
        tagAdapter = new TagAdapter(getContext(), tagItems);
        filterGrid1.setAdapter(tagAdapter);
        filterGrid1.setOnItemClickListener(new TagItemClickListener());
        topicAdapter = new TopicAdapter(getContext(), topics);
        filterGrid2.setAdapter(topicAdapter);
        filterGrid2.setOnItemClickListener(new TopicItemClickListener());
        // The brand row is hidden when goods_brand is empty or "F", but OK still sends the brand
        // id, which then stays at the "all" value "0000" unless it was restored from
        // initialParams.
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null) {
            if (StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getGoods_brand())
                    || "F".equals(DhbApplication.appConfig.getGoods_set().getGoods_brand())) {
                brandLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true shows the popup list and back button and makes the form and button bar INVISIBLE, which
     * keeps their space reserved; false reverses this and removes the list and back button with
     * GONE.
     */
    private void setButtonsVisible(boolean topButton) {
        if (topButton) {
            buttonLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
            popupList.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            popupList.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * For PANEL_MAIN, refreshes the three labels from the current indexes, greying any label that
     * shows the "all" text and using the logo colour otherwise. Each other code opens the popup
     * with a new FilterListAdapter for that group. Any other value does nothing.
     */
    private void showPanel(int panelNumber) {
        if (panelNumber == PANEL_MAIN) {
            setButtonsVisible(false);
            brandText.setText(brands.get(brandIndex).getBrand_name());
            // The colour is chosen by the shown text, so a server item whose name equals the "all"
            // string is also greyed.
            if (AppUtils.appContext.getString(R.string.quanbu_jps).equals(brandText.getText().toString())) {
                brandText.setSkinTextColor(R.color.skin_gray9);
            } else {
                brandText.setSkinTextColor(R.color.skin_logo);
            }

            if (collaborators != null) {
                collaboratorText.setText(collaborators.get(collaboratorIndex).getCollaborator_name());
                if (AppUtils.appContext.getString(R.string.quanbu_jps).equals(collaboratorText.getText().toString())) {
                    collaboratorText.setSkinTextColor(R.color.skin_gray9);
                } else {
                    collaboratorText.setSkinTextColor(R.color.skin_logo);
                }
            }

            if (tags != null && tags.size() > 0) {
                // tags has no "all" entry, so this shows a real goods type name, the first one by
                // default.
                tagText.setText(tags.get(tagIndex).getTags_name());
                if (AppUtils.appContext.getString(R.string.quanbu_jps).equals(tagText.getText().toString())) {
                    tagText.setSkinTextColor(R.color.skin_gray9);
                } else {
                    tagText.setSkinTextColor(R.color.skin_logo);
                }
            }
        } else if (panelNumber == PANEL_BRAND) {
            setButtonsVisible(true);
            popupList.setAdapter(new FilterListAdapter(panelNumber));
        } else if (panelNumber == PANEL_COLLABORATOR) {
            setButtonsVisible(true);
            popupList.setAdapter(new FilterListAdapter(panelNumber));
        } else if (panelNumber == PANEL_TAG) {
            setButtonsVisible(true);
            popupList.setAdapter(new FilterListAdapter(panelNumber));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog2_filter);
        // Stretches the window to the whole screen; setWindowPosition can offset it later.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Order matters: initViews reads brands, collaborators, topics, tags, tagItems and
        // tagIdMap, which initData builds.
        initData();
        initViews();
    }

    /**
     * Anchors the window at the top-left corner and applies the given animation style; the
     * attributes are read and written back unchanged.
     */
    public void setWindowAnimation(int resId) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(resId);
        window.setAttributes(params);
    }

    /**
     * With LEFT|TOP gravity, x and y act as offsets from the top-left corner. This also sets
     * R.style.dialog_anim, replacing any animation set earlier through setWindowAnimation.
     */
    public void setWindowPosition(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(R.style.dialog_anim);
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }

    /**
     * Single choice: every flag is cleared, then the clicked one is set. selectedView takes the
     * cell's first child now and is set again to the highlighted button when TagAdapter redraws.
     * Clicking the chosen tag again keeps it chosen; only Cancel clears it.
     */
    private class TagItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            selectedView = (TextView) ((RelativeLayout) view).getChildAt(0);
            for (TagItem tagItem : tagItems) {
                tagItem.setSelected(false);
            }
            tagItems.get(position).setSelected(true);
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows each topic as a button highlighted by its isShow flag. It holds the same list as the
     * dialog, so flags set by the listener or by Cancel appear after notifyDataSetChanged.
     */
    private class TopicAdapter extends BaseAdapter {
        private Context context;
        private List<ScreeningItemResult.Topic> topics;

        public TopicAdapter(Context context, List<ScreeningItemResult.Topic> topics) {
            this.context = context;
            this.topics = topics;
        }

        @Override
        public int getCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScreeningItemResult.Topic topic = topics.get(position);
            String topic_name = topics.get(position).getTopic_name();
            // A new view is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.button_filte2r, parent, false);
            SkinTextView button = (SkinTextView) view.findViewById(R.id.btn_filter);
            button.setText(topic_name);
            if (topic.isShow()) {
                button.setSelected(true);
                button.setSkinTextColor(R.color.skin_logo);
            } else {
                button.setSelected(false);
                button.setTextColor(Color.parseColor("#222222"));
            }
            return view;
        }
    }

    /**
     * Shows tagItems as buttons. It holds the same list object as the dialog, so flag changes made
     * elsewhere appear on notifyDataSetChanged.
     */
    private class TagAdapter extends BaseAdapter {
        private Context context;
        private List<TagItem> tagItems;

        public TagAdapter(Context context, List<TagItem> tagItems) {
            this.context = context;
            this.tagItems = tagItems;
        }

        @Override
        public int getCount() {
            return tagItems.size();
        }

        @Override
        public Object getItem(int position) {
            return tagItems.get(position).getData().get("ItemText");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagItem tagItem = tagItems.get(position);
            String tagName = tagItems.get(position).getData().get("ItemText").toString();
            // Inflated without a parent and without reusing convertView, on every call.
            View view = LayoutInflater.from(context).inflate(R.layout.button_filte2r, null);
            SkinTextView button = (SkinTextView) view.findViewById(R.id.btn_filter);
            button.setText(tagName);
            if (tagItem.isSelected()) {
                button.setSelected(true);
                button.setSkinTextColor(R.color.skin_logo);
                // Side effect: the highlighted button becomes selectedView, which is the view
                // whose text OK reads.
                selectedView = button;
            } else {
                button.setSelected(false);
                button.setTextColor(Color.parseColor("#222222"));
            }
            return view;
        }
    }

    /**
     * Pairs one tag's {"ItemText": name} map with the selected flag used for the single-choice
     * highlight.
     */
    private class TagItem {
        private Map<String, ?> data;
        private boolean selected;

        public Map<String, ?> getData() {
            return data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setData(Map<String, ?> data) {
            this.data = data;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

    /**
     * OK validates the price range, builds the result map and sends it. Cancel resets every choice
     * but leaves the dialog open without sending anything.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog2_btn_ok) {
                Map<String, String> data = new HashMap<String, String>();
                // With no tag highlighted, the map gets no "id" key.
                if (selectedView != null) {
                    String tag = selectedView.getText().toString();
                    String ft_id = tagIdMap.get(tag);
                    Logger.d("tag--->", tag + "---" + ft_id);
                    data.put("id", ft_id);
                }
                if (minPriceEdit.getText() != null) {
                    String price1 = minPriceEdit.getText().toString();
                    Logger.d("price1--->", price1);
                    data.put("price1", price1);
                }
                if (maxPriceEdit.getText() != null) {
                    String price2 = maxPriceEdit.getText().toString();
                    Logger.d("price2--->", price2);
                    data.put("price2", price2);
                }
                // An empty price counts as 0. The check needs both fields filled: min "50" with
                // max "20" gives 50 > 20, shows a toast and returns with the dialog still open.
                // Min "50" with an empty max passes.
                float price1 = !StringUtils.isEmpty(data.get("price1")) ? Float.valueOf(data.get("price1")) : 0;
                float price2 = !StringUtils.isEmpty(data.get("price2")) ? Float.valueOf(data.get("price2")) : 0;
                if (!StringUtils.isEmpty(data.get("price1")) && !StringUtils.isEmpty(data.get("price2")) && price1 > price2) {
                    ToastUtils.show(getContext(), AppUtils.appContext.getString(R.string.zuixiaozhi_cbm));
                    return;
                }
                // The brand is always sent: index 0 gives the "all" id "0000".
                ScreeningItemResult.ScreenBrand brand = brands.get(brandIndex);
                String brandName = brand.getBrand_name();
                String brandId = brand.getBrand_id();
                Logger.d("brand--->", brandName + "---" + brandId);
                data.put("brand", brandId);
                data.put("topic_id", topicId);
                if (collaborators != null) {
                    // collaboratorIndex is 0 or a position picked from this same list, so it stays
                    // in range while the list is unchanged.
                    ScreeningItemResult.Collaborator yuanlingshou = collaborators.get(collaboratorIndex);
                    if (yuanlingshou != null) {
                        String yuanlingshouName = yuanlingshou.getCollaborator_name();
                        data.put("collaborator_id", yuanlingshou.getCollaborator_id());
                        data.put("collaborator_name", yuanlingshouName);
                    }
                }
                // "type" is sent whenever tags is non-empty, even if the goods-type row is hidden,
                // and it defaults to the first goods type.
                if (tags != null && tags.size() > 0) {
                    ScreeningItemResult.ScreeningTag tag = tags.get(tagIndex);
                    data.put("type", tag.getTags_id());
                }
                callback.callBack(300, data);
                dismiss();
            } else if (id == R.id.dialog2_btn_cancel) {
                // Resets to defaults: "all" brand and collaborator, the first goods type, no tag,
                // no topic and empty prices. The labels are redrawn here, but the cleared filters
                // reach the caller only if OK is then pressed.
                brandIndex = 0;
                collaboratorIndex = 0;
                tagIndex = 0;
                showPanel(PANEL_MAIN);
                for (TagItem tagItem : tagItems) {
                    tagItem.setSelected(false);
                }
                tagAdapter.notifyDataSetChanged();

                if (topics != null) {
                    for (ScreeningItemResult.Topic topic : topics) {
                        topic.setShow(false);
                    }
                }
                // Clearing topicId means a following OK sends a null "topic_id".
                topicId = null;
                tagAdapter.notifyDataSetChanged();
                topicAdapter.notifyDataSetChanged();

                selectedView = null;
                minPriceEdit.setText("");
                maxPriceEdit.setText("");
            }
        }
    }

    /**
     * One adapter for three groups: type picks the list. In getCount and getItem, any type other
     * than brand or collaborator falls through to tags. A row click writes its position into that
     * group's index field.
     */
    private class FilterListAdapter extends BaseAdapter {
        int type;

        public FilterListAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (type == PANEL_BRAND) {
                count = brands.size();
            } else if (type == PANEL_COLLABORATOR) {
                count = collaborators.size();
            } else
                count = tags.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object brand = null;
            if (type == PANEL_BRAND) {
                brand = brands.get(position);
            } else if (type == PANEL_COLLABORATOR) {
                brand = collaborators.get(position);
            } else
                brand = tags.get(position);
            return brand;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            View view = null;
            // Rows are recycled through the ItemHolder kept in the view tag, so each bind must
            // reset both the text and the colour.
            if (convertView == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.dpp_lv_layout, null);
                holder.textView = (SkinTextView) view.findViewById(R.id.pp_lv_tv);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                view = convertView;
            }
            if (type == PANEL_BRAND) {
                if (brands != null && brands.size() > 0) {
                    ScreeningItemResult.ScreenBrand brand = brands.get(position);
                    holder.textView.setText(brand.getBrand_name());
                    if (position == brandIndex) {
                        holder.textView.setSkinTextColor(R.color.skin_logo);
                    } else {
                        holder.textView.setSkinTextColor(R.color.skin_text_gray2);
                    }
                } else {
                    // This branch sets only the colour, because there is no list item to take a
                    // name from.
                    if (position == 0) {
                        holder.textView.setSkinTextColor(R.color.skin_logo);
                    } else {
                        holder.textView.setSkinTextColor(R.color.skin_text_gray2);
                    }
                }
            } else if (type == PANEL_COLLABORATOR) {
                if (collaborators != null && collaborators.size() > 0) {
                    ScreeningItemResult.Collaborator yuanlingshou = collaborators.get(position);
                    holder.textView.setText(yuanlingshou.getCollaborator_name());
                    if (position == collaboratorIndex) {
                        holder.textView.setSkinTextColor(R.color.skin_logo);
                    } else {
                        holder.textView.setSkinTextColor(R.color.skin_text_gray2);
                    }
                } else {
                    if (position == 0) {
                        holder.textView.setSkinTextColor(R.color.skin_logo);
                    } else {
                        holder.textView.setSkinTextColor(R.color.skin_text_gray2);
                    }
                }
            } else if (type == PANEL_TAG) {
                if (tags != null && tags.size() > 0) {
                    ScreeningItemResult.ScreeningTag tag = tags.get(position);
                    holder.textView.setText(tag.getTags_name());
                    if (position == tagIndex) {
                        holder.textView.setSkinTextColor(R.color.skin_logo);
                    } else {
                        holder.textView.setSkinTextColor(R.color.skin_text_gray2);
                    }
                }
            }

            // Each bind attaches a new listener that captures this row's position. A click stores
            // it in the group's index and returns to the main form, which redraws the labels;
            // nothing is sent until OK.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == PANEL_BRAND) {
                        brandIndex = position;
                    } else if (type == PANEL_COLLABORATOR) {
                        collaboratorIndex = position;
                    } else if (type == PANEL_TAG) {
                        tagIndex = position;
                    }
                    showPanel(PANEL_MAIN);
                }
            });

            return view;
        }

        /**
         * Caches the row's text view so recycled rows skip findViewById.
         */
        class ItemHolder {
            SkinTextView textView;
        }
    }

    /**
     * Single choice for topics: records the clicked topic's id in topicId, clears every isShow
     * flag, flags the clicked one and redraws the grid; Cancel is the only way back to no topic.
     */
    private class TopicItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            ScreeningItemResult.Topic topic = topics.get(position);
            topicId = topic.getTopic_id();
            for (ScreeningItemResult.Topic topic_1 : topics) {
                topic_1.setShow(false);
            }
            topics.get(position).setShow(true);
            topicAdapter.notifyDataSetChanged();
        }
    }
}
