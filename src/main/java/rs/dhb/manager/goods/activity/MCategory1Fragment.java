/*
 * Shows a category tree in up to three side-by-side lists and reports the user's choice to the
 * host activity. The flat category list from the arguments is linked into a tree up to five levels
 * deep, and the first list shows the roots. Clicking an item with children opens them in the next
 * list; clicking a leaf or a header row sends one of the CODE_ constants through DualCodeCallback.
 * The two selected indexes remember which root and which second-level item are open, and later
 * clicks use them to find their parent. onCreateView must bind the views and read the arguments
 * before initData runs.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.CategoryAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.goods.model.CategoryItem;
import com.rs.dhb.goods.model.CategoryResult;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.DensityUtils;

/**
 * 商品分类fgm
 * 分类的点击会有三级
 */
public class MCategory1Fragment extends DHBFragment {
    /**
     * Passed to both MobclickAgent calls in onResume and onPause, so the page start and page end
     * are paired under one name.
     */
    private static final String PAGE_NAME = "Category1Fragment";
    /**
     * Sent when a root with no children is clicked. The codes here are 200–204 and do not overlap
     * MCategory2Fragment's 206–208, so one host can tell the two fragments' events apart.
     */
    public static final int CODE_CAT1_ITEM = 200;
    /**
     * Sent when a second-level item with no children is clicked.
     */
    public static final int CODE_CAT2_ITEM = 201;
    /**
     * Sent when a third-list item with no children is clicked; the payload is a name/id array.
     */
    public static final int CODE_CAT3_ITEM = 202;
    /**
     * Sent when a third-list item that has children is clicked; the payload is a map, not an
     * array.
     */
    public static final int CODE_CAT3_GROUP = 203;
    /**
     * Sent when a header row is clicked in any of the three lists; the position passed is -1.
     */
    public static final int CODE_CAT_CONFIRM = 204;
    /**
     * The host activity, cast in onCreateView; every click result goes out through it.
     */
    private DualCodeCallback callback;
    private CategoryResult result;
    /**
     * Root items (parent_id "0") with their children attached by initData. It backs the first list
     * and is where every lookup by the selected indexes starts.
     */
    private List<CategoryItem> categories;

    private CategoryAdapter level1Adapter;
    /**
     * Replaced each time a root with children is clicked. It is kept so that second-list clicks
     * can refresh the selection marks.
     */
    private CategoryAdapter level2Adapter;
    /**
     * Index into categories of the root opened last. Second-list clicks, third-list clicks and
     * their header rows read it.
     */
    private int selectedLevel1;
    /**
     * Index into the open root's children. It is set by second-list clicks and read by the third
     * list and its header.
     */
    private int selectedLevel2;

    @BindView(R.id.goods_cat1_lv1)
    ListView listView1;
    @BindView(R.id.goods_cat1_lv2)
    ListView listView2;
    @BindView(R.id.goods_cat1_lv3)
    ListView listView3;

    /**
     * The header becomes row 0, so every item row's position is one higher than its data index.
     * The cast needs the layout's root view to be a RelativeLayout.
     */
    private void addHeader(int layoutId, ListView listView) {
        listView.addHeaderView((RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    private void initData() {
        // A new result holds only the roots; only its data list is used afterwards.
        CategoryResult listItems = new CategoryResult();
        listItems.setAction_time(result.getAction_time());
        listItems.setCode(result.getCode());
        listItems.setMessage(result.getMessage());

        List<CategoryItem> innerList = new ArrayList<>();

        // getParent_id() is called on every item, so each item needs a non-null parent_id. Roots
        // are the items whose parent is "0".
        for (CategoryItem item : result.getData()) {
            if (item.getParent_id().equals("0")) {
                item.setSelect(false);
                innerList.add(item);
            }
        }
        listItems.setData(innerList);
        categories = listItems.getData();
        // Each root's children are found by scanning the whole flat list. setCategory is only
        // called when at least one child was found, so leaves keep their previous value; the click
        // handlers check for null or empty.
        for (CategoryItem category : categories) {
            List<CategoryItem> categoryList = new ArrayList<>();
            for (CategoryItem subItem : result.getData()) {
                if (category.getCategory_id().equals(subItem.getParent_id())) {
                    subItem.setFatherName(category.getCategory_name());
                    subItem.setSelect(false);
                    categoryList.add(subItem);
                }
            }
            if (categoryList.size() > 0) {
                category.setCategory(categoryList);
            }
        }
        // Builds levels three to five below each second-level item. Example: A(parent 0), B(A),
        // C(B), D(C), E(D) gives root A → B in A's list → C in B's list → D in C's list → E in D's
        // list.
        for (CategoryItem category : categories) {
            if (category.getCategory() == null || category.getCategory().size() <= 0)
                continue;
            for (CategoryItem category2 : category.getCategory()) {
                List<CategoryItem> categoryList2 = new ArrayList<>();
                for (CategoryItem subItem : result.getData()) {
                    if (category2.getCategory_id().equals(subItem.getParent_id())) {
                        subItem.setFatherName(category2.getCategory_name());
                        subItem.setSelect(false);
                        // Unlike the upper levels, the fourth- and fifth-level items found here
                        // keep their select flag unchanged.
                        List sublist3 = new ArrayList();
                        for (CategoryItem item3 : result.getData()) {
                            if (item3.getParent_id().equals(subItem.getCategory_id())) {
                                item3.setFatherName(subItem.getCategory_name());
                                sublist3.add(item3);
                            }
                        }
                        if (sublist3.size() > 0) {
                            subItem.setCategory(sublist3);
                            for (CategoryItem item : subItem.getCategory()) {
                                List sublist4 = new ArrayList();
                                for (CategoryItem item2 : result.getData()) {
                                    if (item2.getParent_id().equals(item.getCategory_id())) {
                                        item2.setFatherName(item.getCategory_name());
                                        sublist4.add(item2);
                                    }
                                }
                                if (sublist4.size() > 0) {
                                    item.setCategory(sublist4);
                                }
                            }
                        }
                        categoryList2.add(subItem);
                    }
                }
                if (categoryList2.size() > 0) {
                    category2.setCategory(categoryList2);
                }
            }
        }

        // Runs only after the tree is complete, because the first adapter is built from
        // categories.
        setupListViews(0);
    }

    /**
     * The result is stored under "result", which onCreateView reads back, so CategoryResult must
     * be Serializable.
     */
    public static MCategory1Fragment newInstance(CategoryResult result) {
        MCategory1Fragment category1Fragment = new MCategory1Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        category1Fragment.setArguments(bundle);

        return category1Fragment;
    }

    /**
     * Gives each list one header and a listener tagged with its level (0, 1 or 2). Only the roots
     * are shown at first; lists two and three stay hidden until a click fills them.
     */
    private void setupListViews(int mode) {
        // 为三级列表创建header
        addHeader(R.layout.category1_header, listView1);
        addHeader(R.layout.category2_header, listView2);
        addHeader(R.layout.category5_header, listView3);
        level1Adapter = new CategoryAdapter(getActivity(), categories, 0);

        listView1.setAdapter(level1Adapter);
        listView1.setOnItemClickListener(new Category1ClickListener(0));
        listView2.setOnItemClickListener(new Category1ClickListener(1));
        listView3.setOnItemClickListener(new Category1ClickListener(2));
        listView2.setVisibility(View.GONE);
        listView3.setVisibility(View.GONE);
    }

    /**
     * One class serves all three lists; level chooses which branch of the tree a row position
     * refers to.
     */
    private class Category1ClickListener implements AdapterView.OnItemClickListener {
        private int level;

        public Category1ClickListener(int level) {
            this.level = level;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position_, long id) {
            int position = position_ - 1; //因为有一个其实是header的影响 需要做一个偏移
            // A header row was clicked. The reported data is the parent of the items shown in that
            // list: the open root for list two, the open second-level item for list three, and
            // nulls for list one.
            if (position == -1) {
                String[] data = new String[2];//第一个是该分类的名字 第二个是id
                switch (level) {
                    case 0:
                        //一级列表没有父分类 名字和id都为空
                        break;
                    case 1:
                        data[0] = categories.get(selectedLevel1).getCategory_name();
                        data[1] = categories.get(selectedLevel1).getCategory_id();
                        break;
                    case 2:
                    default:
                        data[0] = categories.get(selectedLevel1).getCategory().get(selectedLevel2).getCategory_name();
                        data[1] = categories.get(selectedLevel1).getCategory().get(selectedLevel2).getCategory_id();
                        break;
                }
                callback.dispatchEvent(CODE_CAT_CONFIRM, position, data);
            } else {
                switch (level) {
                    case 0: {  //数据第一层入口
                        // Example: clicking the third root row gives position_ 3, position 2, and
                        // selectedLevel1 2.
                        selectedLevel1 = position;
                        // Only the clicked root is marked selected; notifyDataSetChanged redraws
                        // the marks.
                        for (int i = 0; i < categories.size(); i++) {
                            CategoryItem category = categories.get(i);
                            if (i == position) {
                                category.setSelect(true);
                            } else {
                                category.setSelect(false);
                            }
                        }
                        level1Adapter.notifyDataSetChanged();
                        CategoryItem category = categories.get(position);
                        // List three is hidden because its content belonged to the item that was
                        // open before. A root without children closes both lower lists and is
                        // reported as a final choice.
                        if (category.getCategory() != null && category.getCategory().size() > 0) {
                            level2Adapter = new CategoryAdapter(getActivity(), category.getCategory(), 1);
                            listView2.setAdapter(level2Adapter);
                            listView2.setVisibility(View.VISIBLE);

                            Animation alphaAni = AnimationHelper.createAlphaAnimation(0.1f, 1.0f, 300, 0);
                            AnimationHelper.applyTranslation(AppUtils.screenWidth, 0, 0, 0, 300, 0);
                            AnimationSet animationSet = AnimationHelper.createAnimationSet(alphaAni);
                            listView2.startAnimation(animationSet);
                            listView3.setVisibility(View.GONE);
                        } else {
                            listView2.setVisibility(View.GONE);
                            listView3.setVisibility(View.GONE);

                            String[] data = new String[2];//第一个是该分类的名字 第二个是id

                            data[0] = category.getCategory_name();
                            data[1] = category.getCategory_id();

                            callback.dispatchEvent(CODE_CAT1_ITEM, position, data);
                        }
                    }
                    break;
                    case 1: {
                        //二级的点击
                        selectedLevel2 = position;
                        List<CategoryItem> categories_ = categories.get(selectedLevel1).getCategory();
                        for (int i = 0; i < categories_.size(); i++) {
                            CategoryItem category = categories_.get(i);
                            if (i == position) {
                                category.setSelect(true);
                            } else {
                                category.setSelect(false);
                            }
                        }
                        level2Adapter.notifyDataSetChanged();
                        CategoryItem category = categories_.get(position);
                        // An item with children fills and shows list three. A leaf hides list
                        // three and is reported with CODE_CAT2_ITEM.
                        if (category.getCategory() != null && category.getCategory().size() > 0) {
                            CategoryAdapter level3Adapter = new CategoryAdapter(getActivity(), category.getCategory(), 2);
                            listView3.setAdapter(level3Adapter);
                            listView3.setVisibility(View.VISIBLE);

                            Animation alphaAni = AnimationHelper.createAlphaAnimation(0.1f, 1.0f, 100, 0);
                            AnimationHelper.applyTranslation(DensityUtils.getScreenSize(getActivity().getWindowManager())[0], 0, 0, 0, 100, 0);
                            AnimationSet animationSet = AnimationHelper.createAnimationSet(alphaAni);
                            listView3.startAnimation(animationSet);
                        } else {
                            listView3.setVisibility(View.GONE);
                            String[] data = new String[2];
                            data[0] = category.getCategory_name();
                            data[1] = category.getCategory_id();
                            callback.dispatchEvent(CODE_CAT2_ITEM, position, data);
                        }
                    }
                    break;
                    case 2: {
                        // tmp is the open second-level item, and the row is one of its children.
                        // There is no fourth list: a leaf is reported by name and id, while an
                        // item with children is reported as a one-entry map from its name to those
                        // children.
                        CategoryItem tmp = categories.get(selectedLevel1).getCategory().get(selectedLevel2);
                        List<CategoryItem> categories_ = tmp.getCategory().get(position).getCategory();
                        if (categories_ == null || categories_.size() == 0) {
                            String[] data = new String[2];
                            data[0] = tmp.getCategory().get(position).getCategory_name();
                            data[1] = tmp.getCategory().get(position).getCategory_id();
                            callback.dispatchEvent(CODE_CAT3_ITEM, position, data);
                        } else {
                            Map<String, List<CategoryItem>> data = new HashMap<>();
                            data.put(tmp.getCategory().get(position).getCategory_name(), categories_);
                            callback.dispatchEvent(CODE_CAT3_GROUP, position, data);
                        }
                    }
                    break;
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_category1, null);
        ButterKnife.bind(this, view);
        // The arguments are read after ButterKnife.bind and before initData, because initData uses
        // both the bound lists and result.
        result = (CategoryResult) getArguments().getSerializable("result");
        // The host activity must implement DualCodeCallback; otherwise this cast throws
        // ClassCastException.
        callback = (DualCodeCallback) getActivity();
        initData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
