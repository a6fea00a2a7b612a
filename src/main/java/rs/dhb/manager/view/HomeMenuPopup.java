/*
 * Builds a full-width popup that shows a three-column grid of menu entries over a translucent dark
 * background. The constructor inflates the layout, sizes the window, wires dismissal and fills the
 * grid. A tapped entry is reported through the callback with code 0 and its position, and then the
 * popup closes. toggle shows or hides it from a host view.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;

import rs.dhb.manager.adapter.MHomePopAdapter;

public class HomeMenuPopup extends PopupWindow {

    ImageButton closeButton;
    RecyclerView gridView;
    private Activity activity;
    private CodedCallback callback;

    public HomeMenuPopup(Activity context, CodedCallback padListener) {
        super(context);
        this.activity = context;
        this.callback = padListener;
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_mhome_bg, null);
        closeButton = layout.findViewById(R.id.close_v);
        gridView = layout.findViewById(R.id.bar_grid);

        // Height is the screen height minus the status bar and the 85dip dimension, and width is
        // the full screen width.
        int windowsHeight = (int) (AppUtils.screenHeight - AppUtils.getStatusBarHeight(context)
                - context.getResources().getDimension(R.dimen.dimen_85_dip));
        int windowsWidth = AppUtils.screenWidth;
        this.setContentView(layout);
        setWidth(windowsWidth);
        setHeight(windowsHeight);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#65000000")));
        // With a background drawable set, focusable plus outside-touchable lets the back key or a
        // touch outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationFade); // 设置pop的动画style
        setupClickListeners();
        setupGrid();
    }

    private void setupClickListeners() {
        // A tap on the content view that no child consumes also closes the popup, so empty space
        // around the grid acts as a close target.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupGrid() {
        DHBGridLayoutManager layoutManager = new DHBGridLayoutManager(activity, 3);
        gridView.setLayoutManager(layoutManager);
        MHomePopAdapter adapter = new MHomePopAdapter(activity);
        adapter.setListener(new MHomePopAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Request code 0 is fixed here. The position is the adapter index of the tapped
                // entry.
                callback.callBack(0,position);
                dismiss();
            }
        });
        gridView.setAdapter(adapter);
        gridView.addItemDecoration(new GridDividerDecoration());
    }

    public void toggle(View view) {
        if (!this.isShowing()) {
            // Anchored to the bottom of the window that holds view, with a y offset of -560
            // pixels.
            this.showAtLocation(view, Gravity.BOTTOM, 0, -560);
        } else {
            this.dismiss();
        }
    }

}
