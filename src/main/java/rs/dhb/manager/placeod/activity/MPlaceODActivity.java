/*
 * Hosts the order-placing screens for one client. onCreate reads the client, order and buy-again
 * extras, then adds the goods list fragment to home_framel on the back stack. titleStack holds one
 * title per back-stack entry so navigateBack can restore the previous title when it pops. Both
 * right-hand buttons open MCartActivity. Back on the last entry finishes directly, or first asks
 * for confirmation for a new order with goods in MHomeActivity.offlineGoodsMap. onResume syncs the
 * cart badge with that map and has the list fragment refresh its in-cart marks.
 */
package rs.dhb.manager.placeod.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.BadgeButton;
import com.rs.dhb.view.CommonAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;

import util.StringUtils;

public class MPlaceODActivity extends DHBActivity {


    private static final String TAG                     = "MPlaceODActivity";
    /**
     * The only page code openGoodsList handles; any other value leaves currentFragment null.
     */
    private static final int Currentpage_Goodslist      = 1;


    /**
     * Fragment on top of the stack; set by openGoodsList and navigateBack, read by onNewIntent and
     * onResume.
     */
    private Fragment            currentFragment;
    @BindView(R.id.ibtn_back)
    ImageButton                 backbtn;
    @BindView(com.rs.push.R.id.home_right)
    BadgeButton                 rightBtn;
    @BindView(com.rs.push.R.id.home_right2)
    TextView                    rightBtn2;

    @BindView(com.rs.push.R.id.gds_dtl_cart_anim_icon)
    ImageView                   cartonImg;

    @BindView(com.rs.push.R.id.home_title)
    TextView                    tvTitle;

    @BindView(com.rs.push.R.id.client_name)
    TextView clientNameV;

    private String clientId;
    private String clientName;
    private String ordersId;
    private boolean buyAgain;
    /**
     * Titles kept in step with the back stack: index i belongs to entry i.
     */
    private List<String>        titleStack = new ArrayList< String >();

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both right-hand buttons open the cart with the client's id and name; the back button
            // goes through navigateBack, like the system back key.
            int id = v.getId();
            if (id != com.rs.push.R.id.home_right && id != com.rs.push.R.id.home_right2) {
                if (id == R.id.ibtn_back) {
                    navigateBack();
                }
            } else {
                Intent intent = new Intent(MPlaceODActivity.this, MCartActivity.class);
                intent.putExtra("client_id", clientId);
                intent.putExtra("client_name", clientName);
                AppUtils.startActivityWithAnim(intent, MPlaceODActivity.this);
            }
        }
    }

    private CommonAlertDialog confirmDialog;
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int flag, Object obj) {
            // Flag 1 is the confirm choice: the unsaved goods map is cleared and the screen
            // closes. The dialog is dismissed for either choice.
            if (flag == 1) {
                MHomeActivity.offlineGoodsMap.clear();
                finish(); // 确定退出
            }
            confirmDialog.dismiss();
        }
    };
    @SuppressLint("RestrictedApi")
    private void navigateBack() {
        // With only the list fragment left, leaving a new order (no orders id) that has goods in
        // the offline map asks first; editing an existing order exits directly.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

            if (MHomeActivity.offlineGoodsMap.size() > 0 && StringUtils.isEmpty(ordersId) ) {
                showExitConfirm();
            } else {
                finish();
            }

        } else {

            // Example with 3 entries and 3 titles: the title at index 2 is dropped and the one at
            // index 1 is shown.
            if (titleStack.size() > getSupportFragmentManager().getBackStackEntryCount() - 1 ) {
                titleStack.remove(getSupportFragmentManager().getBackStackEntryCount() - 1);
            }

            if (titleStack.size() > getSupportFragmentManager().getBackStackEntryCount() - 2) {
                tvTitle.setText(titleStack.get(getSupportFragmentManager().getBackStackEntryCount() - 2));
            }

            // popBackStack is asynchronous, so the count read on the next line is still the
            // pre-pop value; with 3 entries, index 1 is taken, the fragment that will be on top.
            getSupportFragmentManager().popBackStack();
            currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 2);
            // The right button follows the order mode: the cart badge for a new order, the text
            // button for an existing one.
            if (currentFragment instanceof MGoodsListFragment) {
                if (StringUtils.isEmpty(ordersId)) {
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn2.setVisibility(View.GONE);
                } else {
                    rightBtn.setVisibility(View.GONE);
                    rightBtn2.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    private void showExitConfirm(){
        // A new dialog is built on each call; dialogCallback dismisses it whichever button is
        // pressed.
        confirmDialog = new CommonAlertDialog(this, com.rs.push.R.style.Translucent_NoTitle, dialogCallback, getString(com.rs.push.R.string.tishi_yvm), "确定退出编辑商品清单？\n退出，修改的商品不会被保存。", null, true);
        confirmDialog.show();
    }

    /**
     * Sets the title, titleStack and right buttons for the page, then adds its fragment to
     * home_framel unless one is already there.
     */
    private void openGoodsList(int page, Object obj) {

        switch (page) {
            case Currentpage_Goodslist:
                currentFragment = MGoodsListFragment.newInstance(clientId, ordersId);
                tvTitle.setText(getString(com.rs.push.R.string.daikexiadan_zqh));
                titleStack.add(getString(com.rs.push.R.string.daikexiadan_zqh));
                rightBtn2.setVisibility(View.GONE);
                // With an orders id, the screen adds goods to an existing order: the badge hides,
                // the text button shows and the title changes.
                if (!StringUtils.isEmpty(ordersId)) {
                    rightBtn.setVisibility(View.GONE);
                    rightBtn2.setVisibility(View.VISIBLE);
                    rightBtn2.setText(getString(com.rs.push.R.string.shangpinqingdan_awi));
                    tvTitle.setText(getString(com.rs.push.R.string.xinzengshangpin_dxj));
                }
                break;
            default:
                currentFragment = null;
                break;
        }

        // A recreated activity keeps the list fragment restored from its saved state; the title
        // and buttons above are set again.
        if (getSupportFragmentManager().findFragmentById(com.rs.push.R.id.home_framel) != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(com.rs.push.R.id.home_framel);
            return;
        }
        // The transaction is added to the back stack, so a lone list fragment gives a count of 1,
        // the case navigateBack treats as the root.
        getSupportFragmentManager().beginTransaction().add(com.rs.push.R.id.home_framel, currentFragment).addToBackStack("back").commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.rs.push.R.layout.activity_m_place);

        ButterKnife.bind(this);
        // Extras must be read before initViews, which shows the client name and may act on
        // buyAgain.
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        ordersId = getIntent().getStringExtra("orders_id");
        buyAgain = getIntent().getBooleanExtra("buyAgain", false);
        initViews();
        openGoodsList(Currentpage_Goodslist, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A category selection arrives as a new intent and is forwarded only when the list
        // fragment is current.
        String[] category = intent.getStringArrayExtra("category");
        if (currentFragment instanceof MGoodsListFragment) {
            ((MGoodsListFragment) currentFragment).onCategorySelected(category);
        }
    }

    private void initViews() {

        backbtn.setOnClickListener(new ButtonClickListener());
        rightBtn.setOnClickListener(new ButtonClickListener());
        rightBtn2.setOnClickListener(new ButtonClickListener());

        // Names longer than 6 characters get a 5-em limit on the name view.
        if (!StringUtils.isEmpty(clientName) && clientName.length() > 6) {

            clientNameV.setMaxEms(5);
        }
        clientNameV.setText(clientName);
        // The badge starts at 0; onResume sets the real count from the offline map.
        rightBtn.setNum(0.0);
        // For buy-again, the cart opens at once through a simulated click on the badge button.
        if (buyAgain) {
            rightBtn.performClick();
        }


    }

    /**
     * Shows the cart icon and plays the cart animation on it; when the animation ends, the badge
     * takes num and the icon hides again.
     */
    public void animateCartAdd(int num) {
        Animation cartAnim = AnimationUtils.loadAnimation(this, com.rs.push.R.anim.cart_anim);
        cartAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (rightBtn != null) {
                    rightBtn.setNum(num);
                }
                cartonImg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cartonImg.setVisibility(View.VISIBLE);

        cartonImg.startAnimation(cartAnim);

    }

    public void setTitleText(String title) {

        tvTitle.setText(title);
    }

    public void layoutClick(View view) {

    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The badge counts the entries in the offline goods map, which other screens may have
        // changed.
        rightBtn.setNum(MHomeActivity.offlineGoodsMap.size());

        if (currentFragment instanceof MGoodsListFragment) {
            ((MGoodsListFragment) currentFragment).refreshInCarState();
        }
    }


}
