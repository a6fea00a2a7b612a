/*
 * Shows a list of name/id entries grouped by section, with a touch-driven # and A-Z index strip
 * and a centered hint box. loadData flattens a section map into the items list and marks only the
 * first entry of each section with its section key; setAdapter passes that list to a SortAdapter
 * for display. Touching a letter shows it in the hint, scrolls to the first item whose key
 * matches, and fades the hint out shortly after. Tapping a row reports its name and id to the
 * registered listener.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prefs.DensityUtils;
import rs.dhb.manager.adapter.SortAdapter;
import rs.dhb.manager.order.model.LetterSortItem;

public class LetterSortLayout extends RelativeLayout {
    private ListView listView;
    private OnItemSelectListener listener;
    /**
     * Row clicks and letter scrolling both index into this list, so the adapter must show it one
     * row per item in the same order.
     */
    private List<LetterSortItem> items = new ArrayList<>();
    private TextView hintView;

    /**
     * 27 index entries, laid out top to bottom in this order.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};// 快速索引


    public LetterSortLayout(Context context) {
        super(context);
        initViews();
    }

    public LetterSortLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LetterSortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LetterSortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * Children are added list first, then the index strip, then the hint, so the hint draws above
     * the other two.
     */
    private void initViews() {
        listView = new ListView(getContext());
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The click position is used directly as an index into items, with no header
                    // offset.
                    listener.onItemSelected(items.get(position).name, items.get(position).id);
                }
            }
        });

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(param);

        //右侧字母索引的实现
        LetterTouchLayout letterLayout = new LetterTouchLayout(getContext());
        letterLayout.setOrientation(LinearLayout.VERTICAL);
        letterLayout.setOnItemTouched(new LetterTouchLayout.OnLetterTouchListener() {
            @Override
            public void onLetterTouched(String s) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(s);
                // -1 means no item starts this letter's section, so the list stays where it is.
                int section = getSectionPosition(s);
                if (section != -1) {
                    listView.smoothScrollToPosition(section);
                }

                //动画效果
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 200 ms after each touch, and every touch posts its own run; the
                        // fade itself takes 500 ms.
                        fadeOutHint();
                    }
                }, 200);
            }
        });
        // The index strip is 30 dp wide, pinned to the right edge with a 5 dp margin and centered
        // vertically.
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 30), LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param2.addRule(RelativeLayout.CENTER_VERTICAL);
        param2.rightMargin = DensityUtils.dp2px(getContext(), 5);
        letterLayout.setLayoutParams(param2);

        for (int i = 0; i < LETTERS.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor("#757575"));
            textView.setGravity(Gravity.CENTER);
            textView.setText(LETTERS[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            letterLayout.addView(textView);
        }

        hintView = new TextView(getContext());
        hintView.setTextSize(DensityUtils.toTextSize(getContext(), 16));
        hintView.setTextColor(Color.WHITE);
        hintView.setBackgroundColor(Color.parseColor("#555555"));
        hintView.setVisibility(View.GONE);
        hintView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams hintParam = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 40), DensityUtils.dp2px(getContext(), 40));
        hintParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintView.setLayoutParams(hintParam);

        addView(listView);
        addView(letterLayout);
        addView(hintView);
    }


    /**
     * Carries over between loadData calls, so a call that starts with the section the previous
     * call ended on adds no new section key.
     */
    private String lastSection;

    /**
     * Appends to items instead of replacing them. Sections are visited in sectionList order, a
     * section with no map entry is skipped, and each entry's "name" and "id" values become one
     * item. For example, section "a" with two entries yields one item typed "a" and then one typed
     * null.
     */
    public void loadData(Map<String, List<Map<String, String>>> maps, List<String> sectionList) {
        for (int i = 0; i < sectionList.size(); i++) {
            String section = sectionList.get(i);
            List<Map<String, String>> list = maps.get(section);

            if (null == list) continue;

            for (Map<String, String> map : list) {
                if (!section.equals(lastSection)) {
                    lastSection = section;
                    items.add(new LetterSortItem(section, map.get("name"), map.get("id")));
                } else {
                    items.add(new LetterSortItem(null, map.get("name"), map.get("id")));
                }
            }
        }
    }


    public void setAdapter(SortAdapter adapter) {
        if (null == items) return;
        adapter.setItems(this.items);
        listView.setAdapter(adapter);
    }


    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(String name, String id);
    }

    /**
     * Compares against the lowercased letter, so section keys must be lowercase to be found: "B"
     * looks for "b", while "#" is compared unchanged. Only section-start items have a non-null
     * type, so the first hit is the section's first row.
     */
    private int getSectionPosition(String section) {
        for (int i = 0; i < items.size(); i++) {
            String type = items.get(i).type;
            if (null != type && type.equals(section.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fades the hint from opaque to transparent, then hides it when the animation ends so it stops
     * covering the list.
     */
    private void fadeOutHint() {
        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {// 设置动画的监听器

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hintView.setVisibility(View.GONE);
            }
        });
        hintView.startAnimation(animation);
    }


}
