/*
 * A partial-shadow popup that inflates layout_pop_customer_choose and initializes its embedded
 * MCustomChooseView when the popup is created.
 */
package rs.dhb.manager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.rs.bhjkyy.com.R;
import com.rs.dhb.view.MCustomChooseView;

public class CustomerChoosePop extends PartShadowPopupView {
    public CustomerChoosePop(@NonNull Context context) {
        super(context);

    }
    private MCustomChooseView chooseView;
    @Override
    protected void onCreate() {
        super.onCreate();
        // init runs once, right after the view is found in the inflated layout.
        chooseView = (MCustomChooseView)findViewById(R.id.mCustomChooseView);
        chooseView.init();
    }

    @Override
    protected int getImplLayoutId() {
        return com.rs.push.R.layout.layout_pop_customer_choose;
    }

    /**
     * Returns null until the popup's onCreate has run.
     */
    public MCustomChooseView getCustomChooseView() {
        return chooseView;
    }
}
