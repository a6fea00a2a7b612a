/*
 * Lets the user pick up to two option groups for a goods item, lists the option combinations with
 * their prices, and saves them. All logic sits in a presenter that Dagger injects with the goods
 * id, the edit flag and the unit data. The activity forwards clicks and the results of child
 * screens to that presenter. The presenter calls back showDefault, showMulti1/showMulti2,
 * showOptions, notifyOptions and showSuccess to update the screen. Request codes 100 and 200 stand
 * for the first and second group, 300 for a finished price result, and 400 for a cleared one.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

import javax.inject.Inject;

import collection.ListUtils;
import prefs.ToastUtils;
import rs.dhb.manager.adapter.MOptionsPriceSetAdapter;
import rs.dhb.manager.goods.component.DaggerGoodsComponent;
import rs.dhb.manager.goods.model.MMultiPriceResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.module.GoodsPresenterModule;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;
import rs.dhb.manager.goods.view.MOptionsPriceView;
import util.StringUtils;

public class MOptionsPriceAddActivity extends DHBActivity implements MOptionsPriceView {

    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.options1)
    TextView mOptions1;
    @BindView(R.id.options_layout1)
    RelativeLayout mOptionsLayout1;
    @BindView(R.id.options2)
    TextView mOptions2;
    @BindView(R.id.options_layout2)
    RelativeLayout mOptionsLayout2;
    @BindView(R.id.options_count)
    TextView mOptionsCount;
    @BindView(R.id.multi_set)
    TextView mMultiSet;
    @BindView(R.id.options_lv)
    RecyclerView mOptionsLv;
    @BindView(R.id.ok_btn)
    Button mOkBtn;
    /**
     * Injected in onCreate, before initData and loadDefaultData use it.
     */
    @Inject
    MOptionsPriceAddPresenter presenter;
    /**
     * Created in showOptions. notifyOptions dereferences it, so showOptions must have run first.
     */
    private MOptionsPriceSetAdapter adapter;
    /**
     * 是否是编辑
     */
    private boolean isEdit;

    /**
     * Never null after onCreate, because an empty DataBean stands in when the extra is missing.
     */
    private MUnitSetResult.DataBean unitData;

    /**
     * Sets up only the title and list styling. The data comes later through the presenter
     * callbacks.
     */
    private void initData() {
        mHomeTitle.setText(getString(R.string.shangpinjiage_b7e));
        mOptionsLv.setLayoutManager(new DHBLinearLayoutManager(this));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#dcdcdc"))
                .sizeResId(R.dimen.dimen_0_5_dip).build();
        mOptionsLv.addItemDecoration(divider);
    }


    @Override
    public void notifyOptions() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 200 feed the first and second group. A result without "select_options"
        // passes nulls, which clears that group.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data.getSerializableExtra("select_options") != null) {
                presenter.setMultiId1((List) data.getSerializableExtra("select_options"), data.getStringExtra("multi_name"));
            } else {
                presenter.setMultiId1(null, null);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data.getSerializableExtra("select_options") != null) {
                presenter.setMultiId2((List) data.getSerializableExtra("select_options"), data.getStringExtra("multi_name"));
            } else {
                presenter.setMultiId2(null, null);
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // Code 300 passes the "finish_data" string to the presenter. Code 400 passes null
            // instead.
            String strPriceListData = data.getStringExtra("finish_data");
            presenter.setOptionPrice(strPriceListData);
        } else if (requestCode == 400 && resultCode == RESULT_OK) {
            presenter.setOptionPrice(null);
        }
    }

    /**
     * Clicks on the back, group, multi-set and save views arrive here. The codes 100 and 200 given
     * to jump2OptionsSet are the ones onActivityResult handles.
     */
    @OnClick({com.rs.bhjkyy.com.R.id.ibtn_back, R.id.options_layout1, R.id.options_layout2, R.id.multi_set, R.id.ok_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                this.finish();
                break;
            case R.id.options_layout1:
                presenter.jump2OptionsSet(100);
                break;
            case R.id.options_layout2:
                presenter.jump2OptionsSet(200);
                break;
            case R.id.multi_set:
                presenter.jump2OptionsPriceSet();
                break;
            case R.id.ok_btn:
                presenter.saveMultiOptions();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_mulyi_price_layout);
        ButterKnife.bind(this);
        // is_edit defaults to false when the caller does not send it.
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        String goodsId = getIntent().getStringExtra("goods_id");
        String goodsNum = getIntent().getStringExtra("goods_num");
        String goodsName = getIntent().getStringExtra("goods_name");

        if (getIntent().getSerializableExtra("unit_data") != null) {
            unitData = (MUnitSetResult.DataBean) getIntent().getSerializableExtra("unit_data");
        }

        if (unitData == null) {
            unitData = new MUnitSetResult.DataBean();
        }

        // The presenter is built here because its module needs the extras read above.
        DaggerGoodsComponent.builder().goodsPresenterModule(new GoodsPresenterModule(this, goodsId, isEdit,unitData
        )).build().inject(this);

        initData();
        // Starts the first load. The results come back through showDefault and the other view
        // callbacks.
        presenter.loadDefaultData(goodsName, goodsNum);
    }

    @Override
    public void showDefault(List<MMultiPriceResult.MMultiList> lists) {
        // One list fills only the first group. Two fill both, and each group's id goes into its
        // view's tag. An empty list, or more than two, changes nothing.
        if (!ListUtils.isEmpty(lists)) {
            if (lists.size() == 1) {
                mOptions1.setText(lists.get(0).getMulti_name());
                mOptions1.setTag(lists.get(0).getMulti_id());
            } else if (lists.size() == 2) {
                mOptions1.setText(lists.get(0).getMulti_name());
                mOptions1.setTag(lists.get(0).getMulti_id());
                mOptions2.setText(lists.get(1).getMulti_name());
                mOptions2.setTag(lists.get(1).getMulti_id());
            }
        }
    }

    @Override
    public void showMulti1(String multiName) {
        // An empty name shows the weishezhi_sqx string instead.
        multiName = StringUtils.isEmpty(multiName) ? getString(R.string.weishezhi_sqx) : multiName;
        mOptions1.setText(multiName);
    }

    @Override
    public void showMulti2(String multiName) {
        multiName = StringUtils.isEmpty(multiName) ? getString(R.string.weishezhi_sqx) : multiName;
        mOptions2.setText(multiName);
    }

    @Override
    public void showOptions(List<MMultiPriceResult.MOptionsList> list, AdapterEventCallback clickListener) {
        // A null or empty list counts as 0. A new adapter is still built from it.
        int size = 0;
        if (ListUtils.isEmpty(list)) {
            size = 0;
        } else {
            size = list.size();
        }
        mOptionsCount.setText(getString(R.string.gong_djc) + size + getString(R.string.zhongguige_nq7));
        adapter = new MOptionsPriceSetAdapter(list);
        // Row clicks go to the callback the presenter supplies.
        adapter.setListener(clickListener);
        mOptionsLv.setAdapter(adapter);
    }

    @Override
    public void showSuccess(boolean isSuccess) {
        // On success the activity returns RESULT_OK with "ok" set to true and closes. On failure
        // it shows a toast and stays open.
        if (isSuccess) {
            ToastUtils.show(this, getString(R.string.shangpinduo_rgt));
            Intent intent = new Intent();
            intent.putExtra("ok", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(this, getString(R.string.shangpinduo_zdn));
        }
    }
}
