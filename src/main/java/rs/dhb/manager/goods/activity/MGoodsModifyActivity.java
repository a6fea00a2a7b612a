/*
 * Hosts the goods editing pages in one container, with the base MModifyFragment at the bottom.
 * dispatchEvent pushes a price or picture page onto the back stack, and updateHeader keeps the
 * title and the add button in step with whichever page is on top. modifyFragment is held so that
 * popAndRefresh can reload it after a sub-page closes.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.DualCodeCallback;

/**
 * 修改商品: 基本信息页(MModifyFragment), 从它进入规格价格页(事件 100, 带 price_id)和图片页
 * (事件 200, 带 goods_id). A sub-page that saves calls popAndRefresh(), which returns to the
 * goods page and reloads it. addBtn adds pictures on the picture page. Extra: "goods_id".
 */
public class MGoodsModifyActivity extends DHBActivity implements DualCodeCallback {

    public View navLayout;
    public TextView addBtn;

    private TextView titleTv;
    private String goodsId;
    private MModifyFragment modifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_goods_modify);
        goodsId = getIntent().getStringExtra("goods_id");
        navLayout = findViewById(R.id.goods_modify_nav);
        titleTv = findViewById(R.id.goods_modify_title);
        addBtn = findViewById(R.id.goods_modify_add);
        addBtn.setText("添加");
        addBtn.setVisibility(View.GONE);
        addBtn.setOnClickListener(v -> {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.goods_modify_container);
            if (current instanceof MModifyPictureFragment) {
                ((MModifyPictureFragment) current).showPictureChoiseDialog();
            }
        });
        findViewById(R.id.goods_modify_back).setOnClickListener(v -> onBackPressed());
        // Runs on every back stack change, so pushing or popping a page relabels the header.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateHeader);

        // After a recreate, the fragment manager restores the pages itself; only the reference is
        // found again by its tag, so no second base page is stacked.
        if (savedInstanceState == null) {
            modifyFragment = MModifyFragment.newInstance(goodsId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.goods_modify_container, modifyFragment, "goods_modify")
                    .commit();
        } else {
            modifyFragment = (MModifyFragment) getSupportFragmentManager().findFragmentByTag("goods_modify");
        }
        // Also called here because the first commit does not change the back stack, so the
        // listener would not fire for it.
        updateHeader();
    }

    @Override
    public void dispatchEvent(int what, int arg, Object obj) {
        Fragment page;
        if (what == 100) {
            // A null payload gives a null price_id; for pictures, a null payload falls back to the
            // activity's goods id.
            page = MOptionsModifyFragment.newInstance(goodsId, obj == null ? null : obj.toString());
        } else if (what == 200) {
            page = MModifyPictureFragment.newInstance(obj == null ? goodsId : obj.toString());
        } else {
            // Any other event code is ignored.
            return;
        }
        // The base page is replaced, not removed for good, so back or popAndRefresh brings it
        // back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.goods_modify_container, page)
                .addToBackStack(null)
                .commit();
    }

    private void updateHeader() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.goods_modify_container);
        if (current instanceof MModifyPictureFragment) {
            titleTv.setText("商品图片");
            addBtn.setVisibility(View.VISIBLE);
        } else if (current instanceof MOptionsModifyFragment) {
            titleTv.setText("规格价格");
            addBtn.setVisibility(View.GONE);
        } else {
            titleTv.setText("修改商品");
            addBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 子页保存成功: 回到商品页并重新加载
     */
    public void popAndRefresh() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // popBackStackImmediate pops right away, so the base page is back in place before the
            // isAdded check; with an empty stack nothing is popped.
            fm.popBackStackImmediate();
        }
        if (modifyFragment.isAdded()) {
            modifyFragment.loadData();
        }
        // RESULT_OK is set without finishing, so the caller sees the change once the user leaves.
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        // Back pops one sub-page at a time and finishes only from the base page.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
