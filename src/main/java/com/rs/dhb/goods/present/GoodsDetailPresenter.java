/*
 * Drives the goods detail screen. Each public load method hands one shared callback to
 * GoodsDetailModel, or to a fresh GoodsListModel for promotions. networkSuccess dispatches replies
 * by request code, parses them and forwards the results to GoodsDetailView. The only state shared
 * between replies is detailData, which the detail branch stores and the share-info branch reads
 * later. The IM status check is a separate path: it subscribes to an API observable bound to the
 * activity's lifecycle and reports a boolean to the view.
 */
package com.rs.dhb.goods.present;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.mimeza.carptree.business.network.okhttp.ApiRegistry;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.goods.model.CombinedGoodsDetailResult;
import com.rs.dhb.goods.model.GoodsDetailModel;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.tools.okhttp.ObservableExtensionsKt;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import prefs.ToastUtils;

import org.json.JSONObject;

import contract.GoodsDetailView;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class GoodsDetailPresenter {
    private GoodsDetailView view;
    private GoodsDetailModel model;
    /**
     * A single callback serves every request this presenter starts, so the request code passed to
     * each method is the only thing that tells the replies apart.
     */
    private NetworkCallback callback=new NetworkCallback() {
        @Override
        public void networkException(int i, Object o, Exception e) {
            NetworkCallbackHelper.networkException(this, i, o, e);
        }

        @Override
        public void networkSuccess(int i, Object o) {
            // Most branches skip the view call when the parsed result or its data is null, so the
            // view hears nothing for empty or unparsable replies.
            if (i == 404) {
                //规格选项
                NOptionsResult optionsResult = JsonUtil.parseObject(o.toString(), NOptionsResult.class);
                if (optionsResult != null && optionsResult.getData() != null) {
                    view.onOptionsLoaded(optionsResult.getData());
                }

            }else if (i == 405){
                //商品详情
                NGoodsDetailResult result = JsonUtil.parseObject(o.toString(), NGoodsDetailResult.class);
                if (result != null && result.getData() != null) {
                    detailData=result.getData();
                    view.onDetailLoaded(detailData);
                }

            } else if (i == 426) {
                //相关商品
                GoodsResult result = JsonUtil.parseObject(o.toString(), GoodsResult.class);
                if (result != null && result.getData() != null) {
                    view.onRelationGoodsLoaded(result.getData().getList());
                }

            } else if (i == 420) {
                //收藏商品
                view.onLikeSuccess();

                //VIP会员商品折扣
            } else if (i == 466 && o != null) {
                OrgPromotionBean promotionBean = JsonUtil.parseBean(o.toString(), OrgPromotionBean.class);
                if (promotionBean != null && promotionBean.getData() != null) {
                    view.onPromotionLoaded(promotionBean.getData());
                }
            }else if(i==460){
                //获取im账号信息
                ChatInfoResult chatInfoResult = JsonUtil.parseObject(o.toString(), ChatInfoResult.class);
                // The three IM credentials go to the view as they were parsed, with no defaults
                // applied.
                if(chatInfoResult!=null&&chatInfoResult.data!=null){
                    view.onImAccountLoaded(chatInfoResult.data.im_account,chatInfoResult.data.im_password,chatInfoResult.data.im_staff_account);
                }
            } else if (i == 465) {
                //判断商品是否个性化商品
                String isDiy = Objects.toString(JsonUtil.getValue(o.toString(), "data", "is_diy"), "");
                String shareTitle = Objects.toString(JsonUtil.getValue(o.toString(), "data", "share_title"), "");
                String dPrice = Objects.toString(JsonUtil.getValue(o.toString(), "data", "price"), "");
                view.onDiyInfoLoaded(isDiy, shareTitle, dPrice);
            } else if (i == 2033){
                // 判断是否是组合商品
                try {
                    // Parsing and the view call sit inside try/catch, so any exception here is
                    // printed and swallowed instead of propagating out of the callback.
                    CombinedGoodsDetailResult result = JsonUtil.parseObject(o.toString(), CombinedGoodsDetailResult.class);
                    if (result != null && result.getData() != null) {

                        CombinedGoodsDetailResult.CombinedGoodsDetailData data = result.getData();

                        view.onCombinedGoodsLoaded(data.getList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
               
            } else if (i == 458) {
                //重新拉去分享信息接口
                Object title = JsonUtil.getValue(o.toString(), "data", "title");
                Object subtitle = JsonUtil.getValue(o.toString(), "data", "subtitle");
                Object link = JsonUtil.getValue(o.toString(), "data", "share_link");
                Object img = JsonUtil.getValue(o.toString(), "data", "picture");
                Object endDate = JsonUtil.getValue(o.toString(), "data", "end_date");
                Object store_name = JsonUtil.getValue(o.toString(), "data", "store_name");
                Object contact = JsonUtil.getValue(o.toString(), "data", "contact");
                Object phone = JsonUtil.getValue(o.toString(), "data", "phone");
                Object base_units = JsonUtil.getValue(o.toString(), "data", "base_units");
                Object price = JsonUtil.getValue(o.toString(), "data", "price");
                final Map<String, String> shareMap = new HashMap<>();
                shareMap.put("share_title", (title != null ? title.toString() : ""));
                shareMap.put("share_content", (subtitle != null ? subtitle.toString() : ""));
                shareMap.put("share_url", link != null ? link.toString() : "");
                shareMap.put("share_img", img != null ? img.toString() : "");
                shareMap.put("share_end_date", (endDate != null ? endDate.toString() : ""));
                shareMap.put("share_store_name", (store_name != null ? store_name.toString() : ""));
                shareMap.put("share_contact", (contact != null ? contact.toString() : ""));
                shareMap.put("share_phone", (phone != null ? phone.toString() : ""));
                shareMap.put("share_base_units", (base_units != null ? base_units.toString() : ""));
                shareMap.put("share_price", (price != null ? price.toString() : ""));
                // Reads the detail cached by the 405 branch. If no detail reply has arrived yet,
                // the price is left empty.
                shareMap.put("org_price", detailData != null ? detailData.getWhole_price() : "");
                // 添加企业主title
                if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())) {
                    shareMap.put("org_title", DhbApplication.appConfig.getCompany_name());
                }
                view.onShareInfoLoaded(shareMap);

            }
        }

        @Override
        public void networkFailure(int i, Object o) {
            // Only a failed request with code 405 reaches the view; failures with any other code
            // are dropped here.
            if (i == 405) {
                String msg = "";
                // A payload that is not a String gives an empty message, but the raw object is
                // still handed to the view.
                if (o instanceof String) {
                    msg = o.toString();
                }
                view.onDetailLoadFailed(msg, o);

            }

        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
        }
    };

    /**
     * Holds the data from the last successful reply with code 405. It is null until one arrives
     * and is replaced by each later one.
     */
    private NGoodsDetailResult.NGoodsDetailData detailData;

    /**
     * The model is created once here and used by every load method for the presenter's lifetime.
     */
    public GoodsDetailPresenter(GoodsDetailView view) {
        this.view = view;
        model = new GoodsDetailModel();
    }

    public void loadShare(Activity activity, String goodsId, String token, String share_id) {
        model.loadShareData(activity, goodsId, token, share_id, callback);

    }

    public void loadDetail(Activity activity, String goodsId, String couponId) {

        model.loadDetailData(activity, goodsId, couponId, callback);
    }

    public void loadOptions(Activity activity, String goodsId) {
        model.loadOptionsData(activity, goodsId, callback);
    }

    public void loadRelationGoods(Activity activity, String goodsId) {
        model.loadRelationGoods(activity, goodsId, callback);
    }

    public void likeGoods(Activity activity, String goodsId) {
        model.likeGoods(activity, goodsId, callback);

    }

    public void startImChat(Activity activity, final String product_id) {
        // Inside a DHBActivity, the IM account is fetched only after the permission request is
        // granted; a denial shows a toast and sends no request. Any other activity skips the
        // permission step and fetches directly.
        if (activity instanceof DHBActivity) {
            ((DHBActivity) activity).requestImPermissions(new com.rs.dhb.permissions.PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionBack(boolean isAllow) {
                            if (isAllow) {
                                model.getImAccount(activity, product_id, callback);

                            } else {
                                ToastUtils.show("请在手机系统设置授予存储、录音和拍照权限");
                            }

                        }
                    });
        } else {
            model.getImAccount(activity, product_id, callback);
        }

    }

    @SuppressLint("CheckResult")
    public void checkImStatus(Activity activity, String product_id) {
        // Returns silently for an empty id or an activity that cannot act as a LifecycleOwner, so
        // the view gets no onImStatusChecked call in those cases.
        if (StringUtils.isEmpty(product_id)) {
            return;
        }
        if (!(activity instanceof LifecycleOwner)) {
            return;
        }
        // The activity is passed as the LifecycleOwner for the subscription. Success and error
        // both end in onImStatusChecked, so a started check always reports a result.
        ObservableExtensionsKt.autoDisposeResponse(ApiRegistry.INSTANCE.getOrderApi().getAttachmentAppEntry(product_id),
                (LifecycleOwner) (activity))
                .subscribe(this::handleCheckResult, this::handleCheckError);
    }

    private void handleCheckResult(String result) throws Throwable {
        // "T" 表示可以开启弹窗
        boolean isOpenPopWindow = "T".equalsIgnoreCase(result);
        view.onImStatusChecked(isOpenPopWindow);
    }

    private void handleCheckError(Throwable error) throws Throwable {
        // Any error counts as "do not open the window", so the view receives false instead of
        // nothing.
        view.onImStatusChecked(false);
    }


    public void loadPromotion2(Activity activity, String goodsId) {
        // A null id sends no request. A new GoodsListModel is made for each call because this
        // presenter holds only a GoodsDetailModel.
        if (goodsId != null) {
            GoodsListModel listModel = new GoodsListModel();
            listModel.loadPromotion(activity, goodsId, callback);
        }
    }

    public void loadShareInfo(Activity activity, String goodsId) {
        model.loadShareInfo(activity, goodsId, callback);
    }

    /**
     * 判断是否是组合商品
     */
    public void loadCombinedDetail(Activity activity, String id) {
        model.loadCombinedDetailData(activity, id, callback);
    }

    /**
     * Only asks the view to reload; no request is started here.
     */
    public void refresh() {
        view.onRefresh();
    }
}
