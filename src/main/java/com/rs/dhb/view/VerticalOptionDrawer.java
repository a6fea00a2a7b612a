/*
 * Shows a white list, 60% of the screen wide and pinned to the right, over a dim backdrop. The
 * list holds the names from the first options of an NOptionsData. setOptionData must run first: it
 * fills the shared names list and stores the callback. openDrawer then shows the drawer above its
 * siblings. Tapping a row hides it and reports the row index, which matches the index in
 * getFirst_option() because names are added in that order. Tapping the backdrop only hides it.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rs.dhb.goods.model.NOptionsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The full list of a goods' first options, opened over the option row when it does not fit:
 * picking one tells the callback its position and closes the list; a tap beside it closes it.
 */
public class VerticalOptionDrawer extends FrameLayout {

    public interface OptionDrawerCallback {
        void onPositionSelected(int position);
    }

    private final ListView listView;
    /**
     * The adapter is built over this same list, so setOptionData changes the rows by editing it in
     * place and then notifying the adapter.
     */
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OptionDrawerCallback callback;

    public VerticalOptionDrawer(Context context) {
        this(context, null);
    }

    public VerticalOptionDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalOptionDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A translucent backdrop that fills the frame beside the list.
        setBackgroundColor(Color.parseColor("#66000000"));
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The drawer is hidden before the callback runs, so a callback that calls openDrawer
            // again leaves it visible.
            closeDrawer();
            if (callback != null) {
                callback.onPositionSelected(position);
            }
        });
        // Taken from the display width, not the parent's. For example, 1080 px wide gives a 648 px
        // list.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f);
        addView(listView, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
        // Only clicks on the frame itself land here; row taps go to the item listener above.
        setOnClickListener(v -> closeDrawer());
        // Starts hidden until openDrawer is called.
        setVisibility(GONE);
    }

    /**
     * The callback is replaced even when data is null; a null data or a null first-option list
     * leaves the drawer empty.
     */
    public void setOptionData(NOptionsResult.NOptionsData data, OptionDrawerCallback callback) {
        this.callback = callback;
        names.clear();
        if (data != null && data.getFirst_option() != null) {
            for (NOptionsResult.FirstOption option : data.getFirst_option()) {
                names.add(option.getOptions_name());
            }
        }
        // Required because names was changed behind the adapter's back.
        adapter.notifyDataSetChanged();
    }

    public void openDrawer() {
        setVisibility(VISIBLE);
        // Raises the drawer to the top of its parent's child order, so it draws over siblings
        // added after it.
        bringToFront();
    }

    public void closeDrawer() {
        setVisibility(GONE);
    }
}
