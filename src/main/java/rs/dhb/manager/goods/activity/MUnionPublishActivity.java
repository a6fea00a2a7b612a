/*
 * Edits whether a goods item is published to a collaborating company, along with its prices and
 * category. onCreate reads goods_id and requests the detail (code 2019). networkSuccess parses it
 * into goodsInfo, and bindGoodsDetail fills the toggle, price fields and category, plus the
 * company when exactly one is listed. The toggle only changes submitAction locally; tv_save sends
 * that action (code 2018), and a reply code of "100" closes the screen. Picking a company (request
 * 200) refetches the detail, and picking a category (request 100) sets categoryId. companyId,
 * categoryId and wholePriceStatus are shared with postGoodsRequest.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import prefs.ToastUtils;
import rs.dhb.manager.goods.model.MUnionPublishGoodsInfoBean;
import rs.dhb.manager.goods.model.MUnionPublishResult;
import rs.dhb.manager.home.activity.MChooseCompanyActivity;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MUnionPublishActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.goodsdetail_back)
    ImageButton mGoodsdetailBack;
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_tip_status)
    TextView mTvTipStatus;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_price_clear)
    TextView mTvPriceClear;
    @BindView(R.id.et_price_clear)
    EditText mEtPriceClear;
    @BindView(R.id.tv_price_common)
    TextView mTvPriceCommon;
    @BindView(R.id.et_price_common)
    EditText mEtPriceCommon;
    @BindView(R.id.tv_price_order)
    TextView mTvPriceOrder;
    @BindView(R.id.et_price_order)
    EditText mEtPriceOrder;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.line6)
    View line6;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_tips_category)
    TextView mTvTipsCategory;
    @BindView(R.id.iv_category)
    ImageView mIvCategory;
    @BindView(R.id.tv_tip_publish)
    TextView mTvTipPublish;
    /**
     * The action name that tv_save sends, either "publishCollaborateGoods" or
     * "cancelCollaborateGoods"; bindGoodsDetail sets it from the published flag, and the publish
     * toggle flips it.
     */
    private String submitAction = "cancelCollaborateGoods";
    private String goodsId;
    /**
     * Null until the detail lists exactly one company or the company chooser returns one; while it
     * is null, both the toggle and publishing are refused.
     */
    private String companyId;
    /**
     * Filled from the detail's goods or from the category chooser; publishing is refused while it
     * is null.
     */
    private String categoryId;  // 选择的分类ID
    // 协作品牌是否开启整箱价格填写
    public static final String WHOLE_PRICE_ENABLED = "1";
    public static final String WHOLE_PRICE_DISABLED = "0";
    
    // 判断整箱价格是否启用
    private boolean isWholePriceEnabled() {
        // Comparing from the constant side makes a null status, as before any company is bound,
        // count as disabled; so does any value other than "1".
        return WHOLE_PRICE_ENABLED.equals(wholePriceStatus);
    }
    
    // 统一的接口请求方法
    private void postGoodsRequest(String action) {
        String url = C.BaseUrl;
        
        // 公用参数
        Map<String, String> pars = new HashMap<>();
        pars.put("skey", AppUtils.extraStringTwo);
        // On the first detail request from onCreate, company_id is still null because no company
        // has been bound yet.
        pars.put("goods_id", goodsId);
        pars.put("company_id", companyId);

        // 统一传入的对象
        Map<String, String> rqPrivate = new HashMap<>();
        rqPrivate.put("c", "GoodsManager");
        rqPrivate.put("a", action);

        // 判断请求类型，补充特定参数
        if ("publishCollaborateGoods".equals(action)) {
            // 发布操作需要验证参数
            if (companyId == null) {
                // Checks run in this order: company, whole price (only if enabled), then category.
                // The first failure shows a toast and returns before the loading dialog, so no
                // request is sent.
                ToastUtils.showToast(this, getString(R.string.qingxuanze_bdp));
                return;
            }
            
            // 验证整箱价格
            if (isWholePriceEnabled() && !StringUtils.isValidPrice(mEtPriceOrder.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.qingtianxie_qdk));
                return;
            }
            
            if (categoryId == null) {
                ToastUtils.showToast(this, getString(R.string.qingxuanze_etu));
                return;
            }
            
            // 添加发布所需参数
            pars.put("settle_price", mEtPriceClear.getText().toString().trim());
            
            // 仅在整箱价格启用时添加相关参数
            if (isWholePriceEnabled()) {
                // When whole price is disabled, these two keys are left out of the request rather
                // than sent empty.
                pars.put("whole_price", mEtPriceOrder.getText().toString().trim());
                pars.put("selling_price", mEtPriceCommon.getText().toString().trim());
            }
            
            pars.put("category_id", categoryId);
            // Needs loaded details: goodsInfo and its stock list must be non-null with at least
            // one entry, and the first entry's stock_id is sent.
            pars.put("stock_id", goodsInfo.getStock_list().get(0).getStock_id());
        }

        // Serialized after all keys are added, so the publish-only fields above end up inside
        // "val".
        String parsPrivate = JsonUtil.mapToJsonString(pars);
        rqPrivate.put("val", parsPrivate);

        // 显示等待效果
        LoadingDialog.show(this, "");

        // 请求码，详情与发布/取消发布分开
        int httpCode = "getCollaborateGoodsDetail".equals(action) ? 2019 : 2018;

        // 发送请求
        ZenviDexNet.doPostWithHandleError(this, url, httpCode, rqPrivate);
    }
    
    /**
     * Null until the first detail response that carries data; bindGoodsDetail, the publish
     * parameters and the category click all read it.
     */
    private MUnionPublishGoodsInfoBean.DataBean goodsInfo;
    /**
     * Set from the single listed company or from the company chooser; it controls both the whole
     * price check and which price rows show.
     */
    private String wholePriceStatus; // 存储协作品牌的整箱价格状态

    private void bindGoodsDetail() {
        // The toggle mirrors the server flag. A published item gets "publishCollaborateGoods" as
        // its next save action with editable prices; an unpublished one gets
        // "cancelCollaborateGoods" with the prices locked.
        if (goodsInfo.getIs_published()) {
            submitAction = "publishCollaborateGoods";
            mIvPublish.setImageDrawable(CommonUtil.getDrawable(R.drawable.on));
            
            // 启用价格输入框
            setPriceInputsEnabled(true);
        } else {
            submitAction = "cancelCollaborateGoods";
            mIvPublish.setImageDrawable(CommonUtil.getDrawable(R.drawable.off));
            
            // 禁用价格输入框
            setPriceInputsEnabled(false);
        }

        MUnionPublishGoodsInfoBean.DataBean.GoodsBean goods = goodsInfo.getGoods();

        // Each field is overwritten only when the server value is non-null, so a null price leaves
        // whatever the field already shows.
        if (goods != null) {
            mTvStatus.setText(goods.getStatus());

            if (goods.getSettle_price() != null) {
                mEtPriceClear.setText(goods.getSettle_price());
            }
            if (goods.getSelling_price() != null) {
                mEtPriceCommon.setText(goods.getSelling_price());
            }
            if (goods.getWhole_price() != null) {
                mEtPriceOrder.setText(goods.getWhole_price());
            }
            // The category name is copied only together with a non-null id, which keeps categoryId
            // and the label in step.
            if (goods.getCategory_id() != null) {
                categoryId = goods.getCategory_id();
                mTvCategory.setText(goods.getCategory_name());
            }
        } else {
            mTvStatus.setText(null);
            mEtPriceClear.setText(null);
            mEtPriceCommon.setText(null);
            mEtPriceOrder.setText(null);
            mTvCategory.setText(null);
        }
        List<MUnionPublishGoodsInfoBean.DataBean.CompanyInfo> companyList = goodsInfo.getCompany_list();
        // The company is bound only when the list has exactly one entry; with zero or several
        // entries, companyId and wholePriceStatus keep their earlier values.
        if (companyList != null && companyList.size() == 1) {
            mTvName.setText(companyList.get(0).getCompany_name());
            companyId = companyList.get(0).getCompany_id();
            
            // 保存整箱价格状态
            wholePriceStatus = companyList.get(0).getWhole_price_status();
            // 根据整箱价格状态更新UI显示
            updatePriceFieldsVisibility();
        }
    }
    
    /**
     * 根据整箱价格状态更新相关UI元素的可见性
     */
    private void updatePriceFieldsVisibility() {
        // The settle price row stays visible in both cases; only the selling and whole price rows
        // and their dividers line5 and line6 change.
        if (isWholePriceEnabled()) {
            mTvPriceCommon.setVisibility(View.VISIBLE);
            mEtPriceCommon.setVisibility(View.VISIBLE);
            mTvPriceOrder.setVisibility(View.VISIBLE);
            mEtPriceOrder.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
        } else {
            mTvPriceCommon.setVisibility(View.GONE);
            mEtPriceCommon.setVisibility(View.GONE);
            mTvPriceOrder.setVisibility(View.GONE);
            mEtPriceOrder.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置价格输入框的可编辑状态
     * @param enabled 是否启用
     */
    private void setPriceInputsEnabled(boolean enabled) {
        // Enabling is independent of visibility, so hidden price fields follow the toggle too.
        mEtPriceOrder.setEnabled(enabled);
        mEtPriceCommon.setEnabled(enabled);
        mEtPriceClear.setEnabled(enabled);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onRequestError(int requestCode, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this, requestCode, result, e);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 2019) {
            // 解析详情数据
            MUnionPublishGoodsInfoBean infoBean = null;
            // A JSON syntax error shows a toast and leaves infoBean null, so the screen keeps its
            // current state.
            try {
                infoBean = new Gson().fromJson(result.toString(), MUnionPublishGoodsInfoBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastUtils.showToast(this, getString(R.string.shujuyichang_n16));
            }

            // A reply without data is ignored, keeping any earlier goodsInfo.
            if (infoBean != null && infoBean.getData() != null) {
                goodsInfo = infoBean.getData();
                bindGoodsDetail();
            }
        } else {
            // 解析发布/取消发布结果
            MUnionPublishResult publishResult = null;
            try {
                publishResult = new Gson().fromJson(result.toString(), MUnionPublishResult.class);
                // The server message is shown whatever the code; only code "100" closes the
                // screen, and other codes leave it open for another try.
                ToastUtils.showToast(this, publishResult.getMessage());

                if ("100".equals(publishResult.getCode())) {
                    finish();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastUtils.showToast(this, getString(R.string.shujuyichang_n16));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a chooser closed with back leaves all fields unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {   // 切换协作商家
                // Switching company takes the whole price status from the chooser, updates the
                // price rows, and refetches the detail with the new company_id so the prices and
                // category rebind for that company.
                mTvName.setText(data.getStringExtra("company_name"));
                companyId = data.getStringExtra("company_id");
                wholePriceStatus = data.getStringExtra("whole_price_status");
                // 根据整箱价格状态更新UI显示
                updatePriceFieldsVisibility();
                // 切换协作商家后重新获取商品详情
                postGoodsRequest("getCollaborateGoodsDetail");
            } else if (requestCode == 100) {    // 选择分类
                // These keys match what MUnionCategoryChooseActivity puts in its result intent.
                mTvCategory.setText(data.getStringExtra("category"));
                categoryId = data.getStringExtra("category_id");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_munion_publish);
        ButterKnife.bind(this);

        // Sent as goods_id with every request this screen makes.
        goodsId = getIntent().getStringExtra("goods_id");

        // 获取详情数据
        postGoodsRequest("getCollaborateGoodsDetail");
    }

    @OnClick({R.id.goodsdetail_back, R.id.iv_publish, R.id.tv_save, R.id.tv_name, R.id.tv_category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goodsdetail_back:
                finish();
                break;
            case R.id.iv_publish:
                // The toggle changes only the icon, submitAction and the input state; nothing is
                // sent until tv_save.
                if (companyId != null) {
                    if ("publishCollaborateGoods".equals(submitAction)) {
                        // 改为取消发布 - 禁用输入框
                        mIvPublish.setImageDrawable(CommonUtil.getDrawable(R.drawable.off));
                        submitAction = "cancelCollaborateGoods";
                        setPriceInputsEnabled(false);
                    } else {
                        // 改为发布 - 启用输入框
                        mIvPublish.setImageDrawable(CommonUtil.getDrawable(R.drawable.on));
                        submitAction = "publishCollaborateGoods";
                        setPriceInputsEnabled(true);
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.qingxuanze_bdp));
                }
                break;
            case R.id.tv_save:
                // A cancel sends only skey, goods_id and company_id, and skips all validation.
                postGoodsRequest(submitAction);
                break;
            case R.id.tv_name:
                Intent goCompany = new Intent(this, MChooseCompanyActivity.class);
                // The current companyId is passed to the chooser, whose reply comes back as
                // request 200 with company_name, company_id and whole_price_status.
                goCompany.putExtra("company_id", companyId);
                startActivityForResult(goCompany, 200);
                break;
            case R.id.tv_category:
                // The chooser opens only once details with a category list have loaded and the
                // action is publish; otherwise the click does nothing.
                if (goodsInfo != null && goodsInfo.getCategory_list() != null) {
                    if ("publishCollaborateGoods".equals(submitAction)) {
                        Intent goCategory = new Intent(this, MUnionCategoryChooseActivity.class);
                        // MUnionCategoryChooseActivity casts this extra to
                        // CategoryResult.CategoryData.
                        goCategory.putExtra("category_list", goodsInfo.getCategory_list());
                        startActivityForResult(goCategory, 100);
                    }
                }
                break;
        }
    }
}
