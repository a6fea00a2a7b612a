/*
 * Shows the category items passed in the arguments and, for an item with children, a second list
 * of those children. Clicks report the chosen category to the host activity through
 * DualCodeCallback. Each list has a header row whose click reports the parent of the items it
 * shows. selectedIndex links the two lists, and onCreateView reads the items and binds the views
 * before initData sets up the lists.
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
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class MCategory2Fragment extends DHBFragment {
    private static final String PAGE_NAME = "Category2Fragment";
    private CategoryAdapter listAdapter;
    /**
     * The items from the arguments, set in onCreateView. They back the first list and are the
     * start of every lookup.
     */
    private List<CategoryItem> items;
    private DualCodeCallback callback;
    /**
     * CODE_LIST_ITEM is sent for a first-list item without children. CODE_SUB_ITEM is sent both
     * for second-list items and for header rows; header rows are the ones with position -1.
     */
    public static final int CODE_LIST_ITEM = 206;
    public static final int CODE_SUB_ITEM = 207;
    public static final int CODE_SUB_GROUP = 208;

    /**
     * 点击了一级 的int值(那么意味着需要显示二级)
     */
    private int selectedIndex;

    @BindView(R.id.goods_cat2_lv1)
    ListView listView1;

    @BindView(R.id.goods_cat2_lv2)
    ListView listView2;

    /**
     * The header takes row 0, so the listener subtracts one from each position. The layout's root
     * view must be a RelativeLayout.
     */
    private void addHeader(int layoutId, ListView listView) {
        listView.addHeaderView((RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    /**
     * The list is cast to Serializable, so a list type that does not implement it makes this throw
     * ClassCastException. The key "listItems" is read back in onCreateView.
     */
    public static MCategory2Fragment newInstance(List<CategoryItem> listItems) {
        MCategory2Fragment category2Fragment = new MCategory2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listItems", (Serializable) listItems);
        category2Fragment.setArguments(bundle);
        return category2Fragment;
    }

    /**
     * The headers are added before setAdapter. List two gets its listener now but only gets an
     * adapter when a first-list item with children is clicked.
     */
    private void initData() {
        //为两级列表创建header
        addHeader(R.layout.category3_header, listView1);
        addHeader(R.layout.category4_header, listView2);
        listAdapter = new CategoryAdapter(getActivity(), items, 3);
        listView1.setAdapter(listAdapter);

        listView1.setOnItemClickListener(new Category2ClickListener(0));
        listView2.setOnItemClickListener(new Category2ClickListener(1));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_category2, null);
        ButterKnife.bind(this, view);
        // This cast is unchecked; the element type is trusted to be CategoryItem.
        items = (List<CategoryItem>) getArguments().getSerializable("listItems");
        callback = (DualCodeCallback) getActivity();
        initData();
        return view;
    }

    private class Category2ClickListener implements AdapterView.OnItemClickListener {
        private int level;

        public Category2ClickListener(int level) {
            this.level = level;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position_, long id) {
            int position = position_ - 1; //header占了第一个位置 需要做一个偏移
            // A header row was clicked. For list one, the parent comes from the first item's
            // fatherName and parent_id, so it assumes the list is not empty and all items share
            // one parent. For list two, it comes from the open item's first child.
            if (position == -1) {
                String[] data = new String[2];//第一个是该分类的名字 第二个是id
                switch (level) {
                    case 0: {  //返回的 一级分类
                        data[0] = items.get(0).getFatherName();
                        data[1] = items.get(0).getParent_id();
                        callback.dispatchEvent(CODE_SUB_ITEM, position, data);
                        break;
                    }
                    case 1: //返回的 二级分类
                        data[0] = items.get(selectedIndex).getCategory().get(0).getFatherName();
                        data[1] = items.get(selectedIndex).getCategory().get(0).getParent_id();
                        callback.dispatchEvent(CODE_SUB_ITEM, position, data);
                        break;
                    default:
                        callback.dispatchEvent(CODE_SUB_ITEM, position, data);
                        break;
                }
            } else {
                switch (level) {
                    case 0: {  //父节点菜单入口 点击了
                        // Only the clicked row is marked selected; notifyDataSetChanged redraws
                        // the marks.
                        for (int i = 0; i < items.size(); i++) {
                            CategoryItem category = items.get(i);
                            if (i == position) {
                                category.setSelect(true);
                            } else {
                                category.setSelect(false);
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        CategoryItem category = items.get(position);
                        // A clicked item with children replaces list two's adapter and shows it.
                        if (category.getCategory() != null && category.getCategory().size() > 0) {
                            CategoryAdapter listAdapter2 = new CategoryAdapter(getActivity(), category.getCategory(), 4);
                            listView2.setAdapter(listAdapter2);
                            listView2.setVisibility(View.VISIBLE);

                            Animation alphaAni = AnimationHelper.createAlphaAnimation(0.1f, 1.0f, 300, 0);
                            AnimationHelper.applyTranslation(AppUtils.screenWidth, 0, 0, 0, 300, 0);
                            AnimationSet animationSet = AnimationHelper.createAnimationSet(alphaAni);
                            listView2.startAnimation(animationSet);
                            // Stored only when the second list is filled: its clicks and its header
                            // reach the children through this index.
                            selectedIndex = position;
                        } else {
                            // A leaf in list one is reported as a final choice, and list two is
                            // left as it was.
                            String[] data = new String[2];//第一个是该分类的名字 第二个是id
                            data[0] = category.getCategory_name();
                            data[1] = category.getCategory_id();
                            callback.dispatchEvent(CODE_LIST_ITEM, position, data);
                        }
                    }
                    break;
                    case 1: {
                        // Example: with selectedIndex 1, clicking the second row of list two
                        // (position_ 2, position 1) reports child 1 of items[1]. There is no
                        // deeper list.
                        CategoryItem category = items.get(selectedIndex).getCategory().get(position);
                        String[] data = new String[2];
                        data[0] = category.getCategory_name();
                        data[1] = category.getCategory_id();
                        callback.dispatchEvent(CODE_SUB_ITEM, position, data);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
