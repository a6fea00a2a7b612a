/*
 * Connects the activity's view fields to views found by id in a given root view, with the decor
 * view as the default. For the back button, the add button and the three bottom buttons, it also
 * sets a DebouncingOnClickListener that forwards clicks to the activity's single onClick method.
 * unbind reverses this by clearing the fields and the listeners.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class MModifyPictureActivity_ViewBinding implements Unbinder {
    private MModifyPictureActivity target;

    /**
     * Each kept View is a clickable view whose listener unbind must remove; mHomeTitle and mRv
     * have no listener and are not kept.
     */
    private View viewIbtnBack;

    private View viewHomeRight1;

    private View viewBtnOk;

    private View viewBtnCamera;

    private View viewBtnPicBook;

    @UiThread
    public MModifyPictureActivity_ViewBinding(MModifyPictureActivity target) {
        // Binds against the activity's decor view, so the layout must already be set, as onCreate
        // does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MModifyPictureActivity_ViewBinding(final MModifyPictureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time when the id is missing from the layout. The
        // description string names the field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'mIbtnBack' and method 'onClick'");
        target.mIbtnBack = Utils.castView(view, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
        viewIbtnBack = view;
        // The debouncing listener lets the activity's onClick work out which button was pressed
        // from the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mHomeTitle = Utils.findRequiredViewAsType(source, com.rs.push.R.id.home_title, "field 'mHomeTitle'", TextView.class);
        view = Utils.findRequiredView(source, com.rs.push.R.id.home_right1, "field 'mHomeRight1' and method 'onClick'");
        target.mHomeRight1 = Utils.castView(view, com.rs.push.R.id.home_right1, "field 'mHomeRight1'", TextView.class);
        viewHomeRight1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, com.rs.push.R.id.btn_camera, "field 'mBtnCamera' and method 'onClick'");
        target.mBtnCamera = Utils.castView(view, com.rs.push.R.id.btn_camera, "field 'mBtnCamera'", Button.class);
        viewBtnCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, com.rs.push.R.id.btn_pic_book, "field 'mBtnPicBook' and method 'onClick'");
        target.mBtnPicBook = Utils.castView(view, com.rs.push.R.id.btn_pic_book, "field 'mBtnPicBook'", Button.class);
        viewBtnPicBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, com.rs.push.R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = Utils.castView(view, com.rs.push.R.id.btn_ok, "field 'mBtnOk'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MModifyPictureActivity target = this.target;
        // A second call throws, because target is cleared on the first call and checked here
        // before anything else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mHomeTitle = null;
        target.mHomeRight1 = null;
        target.mRv = null;
        target.mBtnCamera = null;
        target.mBtnPicBook = null;
        target.mBtnOk = null;

        // Removing the listeners drops their references to the activity through target.onClick,
        // and the held views are then released.
        viewIbtnBack.setOnClickListener(null);
        viewIbtnBack = null;
        viewHomeRight1.setOnClickListener(null);
        viewHomeRight1 = null;
        viewBtnCamera.setOnClickListener(null);
        viewBtnCamera = null;
        viewBtnPicBook.setOnClickListener(null);
        viewBtnPicBook = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
    }
}
