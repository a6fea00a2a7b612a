/*
 * Shows a vertical list of categories and returns the one the user taps to the caller. onCreate
 * builds a Category5Adapter from the "category_list" extra, fills it with the result of
 * loadChildren(null) and registers a listener. A selection returns RESULT_OK with "category" and
 * "category_id" and closes the screen; the back button closes it without setting a result.
 */
package rs.dhb.manager.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.categry.model.CategoryResult;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

public class MUnionCategoryChooseActivity extends DHBActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.goodsdetail_back)
    ImageButton mGoodsdetailBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_munion_category_choose);
        ButterKnife.bind(this);

        DHBLinearLayoutManager layoutManager = new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Animation durations are in milliseconds; getItemAnimator() must return non-null here.
        recyclerView.getItemAnimator().setAddDuration(100L);
        recyclerView.getItemAnimator().setRemoveDuration(100L);
        recyclerView.getItemAnimator().setMoveDuration(200L);
        recyclerView.getItemAnimator().setChangeDuration(100L);

        // The extra is cast to CategoryResult.CategoryData, so the caller must store that type
        // under "category_list" or the cast throws ClassCastException.
        Category5Adapter recyclerAdapter = new Category5Adapter(this, (CategoryResult.CategoryData) getIntent().getSerializableExtra("category_list")) ;
        recyclerAdapter.setCategoryClickListener(new Category5Adapter.CategorySelectListener() {
            @Override
            public void onCategorySelected(String cid, String categoryName, String subCategoryId, String subCategoryName) {
                // Only the top-level name and cid go back; the subcategory id and name passed to
                // the listener are not returned.
                Intent intent = new Intent();
                intent.putExtra("category", categoryName);
                intent.putExtra("category_id", cid);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.insertItems(recyclerAdapter.loadChildren(null), 0);
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED, which MUnionPublishActivity
     * ignores.
     */
    @OnClick(R.id.goodsdetail_back)
    public void onViewClicked() {
        finish();
    }
}
