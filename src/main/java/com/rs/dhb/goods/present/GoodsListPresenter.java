/*
 * Drives the goods list screen. Load methods pass one shared callback to GoodsListModel or
 * GoodsDetailModel, and networkSuccess routes replies by request code to GoodsListView: list data,
 * category and brand options, screening filters, VIP promotions and search results. Every failure,
 * whatever its request code, ends in the same onLoadFailed call. The presenter keeps no reply data
 * of its own.
 */
package com.rs.dhb.goods.present;

import android.app.Activity;

import com.rs.dhb.goods.model.GoodsDetailModel;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import contract.GoodsListView;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class GoodsListPresenter {
    private GoodsListView view;
    private GoodsListModel listModel;
    private GoodsDetailModel detailModel;
    private NetworkCallback callback=new NetworkCallback() {
        @Override
        public void networkException(int i, Object o, Exception e) {
            NetworkCallbackHelper.networkException(this, i, o, e);
        }

        @Override
        public void networkSuccess(int i, Object o) {

            // Each branch skips the view when the parsed result or its data is null. The search
            // branch is the exception and always notifies the view.
            if (i == 400) {
                //列表数据
                GoodsResult result = JsonUtil.parseObject(o.toString(), GoodsResult.class);
                if (result != null && result.getData() != null) {
                    view.onListLoaded(result.getData());
                }

            } else if (i == 404) {
                //分类和品牌
                NOptionsResult optionsResult = JsonUtil.parseObject(o.toString(), NOptionsResult.class);
                if (optionsResult != null && optionsResult.getData() != null) {
                    view.onOptionsLoaded(optionsResult.getData());
                }

            } else if (i == 406) {
                //筛选条件
                ScreeningItemResult result=JsonUtil.parseObject(o.toString(),ScreeningItemResult.class);
                if(result!=null&&result.getData()!=null){
                    view.onScreeningLoaded(result.getData());
                }

			}else if (i == 466 && o != null) {
                // VIP会员商品折扣
                OrgPromotionBean promotionBean = JsonUtil.parseBean(o.toString(), OrgPromotionBean.class);
                if (promotionBean != null && promotionBean.getData() != null) {
                    view.onPromotionLoaded(promotionBean.getData());
                }
            } else if (i == 424) {
                //搜索商品列表
                try {
                    // The parsed object is discarded; a malformed body is only printed, and
                    // onSearchListLoaded still runs afterwards.
                    new JSONObject(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

               view.onSearchListLoaded();
            }
        }

        @Override
        public void networkFailure(int i, Object o) {
            // Any failing request is reported through one call that carries no message or payload,
            // whether it loaded the list, options, screening or a promotion.
            view.onLoadFailed();
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
        }
    };

    /**
     * Both models are created once and reused for every call.
     */
    public GoodsListPresenter(GoodsListView view) {
        this.view = view;
        listModel = new GoodsListModel();
        detailModel = new GoodsDetailModel();
    }

    /**
     * Returns the given list object itself, with no copy or filtering, so null in gives null out.
     */
    public List<GoodsItem> toGoodsList(List<GoodsItem> goodsItemList) {
        return goodsItemList;

    }


    public void loadDetailData(Activity activity, String goodsId, String couponId) {
        detailModel.loadDetailData(activity, goodsId, couponId, callback);

    }
    /**
     * 加载数据
     * @param dismissProgress 是否显示进度
     */
    public void loadData( boolean dismissProgress,Activity activity,
                          final String goodsId,final  String goodsName,
                          final  String favoritable,final  String purchased,
                          final String orderBy ,final String asc,
                          final String type,final String auctionId,final  String idTag,
                          final boolean has_cash,final int page,final int size,
                          final  String shopId,final String data,final String couponId){
        // The model takes shopId first, and callback before data and couponId, so this order
        // differs from this method's own parameter order; keep the two in step when adding
        // arguments.
        listModel.loadData(dismissProgress,activity,
                shopId,
                goodsId,
                goodsName,
                favoritable,
                purchased,
                orderBy,
                asc,
                type,
                auctionId,
                idTag,
                has_cash,
                page,
                size,
                callback,
                data,couponId);

    }
    /**
     * 加载选项卡数据
     */
    public void loadScreening(Activity activity, String orderBy, String createBalance, String hasCash){
        listModel.loadScreeningData(activity,orderBy,createBalance,hasCash,callback);

    }


    public void loadMultiOptions(Activity act, String goodsId) {
        listModel.loadMultOptions( act,  goodsId,callback);
    }


    public void loadPromotion(Activity activity, String goodsId) {
        // A null id sends no request, so the view gets no promotion callback for it.
        if(goodsId!=null){
            listModel.loadPromotion(activity,goodsId,callback);
        }
    }
}
