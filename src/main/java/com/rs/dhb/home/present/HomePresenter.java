/*
 * Connects a HomeView, which must also be a Fragment, to the home and goods-detail models. Public
 * load methods pass requests on to the models. Every reply comes back through one NetworkCallback,
 * which switches on the task id, parses the JSON text into a result bean and hands its data to the
 * view. Home loading is chained: a task 2021 reply calls loadHomeMid, and a task 2020 reply calls
 * loadHomeBottom(null, 1). Clicks on package items in the promotion section come back through a
 * second callback and go straight to the view.
 */
package com.rs.dhb.home.present;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.GoodsDetailModel;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeModel;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.me.bean.UpdateDHBResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import contract.HomeView;
import collection.ListUtils;
import network.NetworkCallback;

public class HomePresenter {

    /**
     * Sends the home requests; its replies reach networkListener, which is passed in at
     * construction.
     */
    private HomeModel homeModel;
    /**
     * Only used for goods detail, which gets networkListener on each call rather than at
     * construction.
     */
    private  GoodsDetailModel goodsDetailModel;
    private HomeView view;
    /**
     * The view is cast to Fragment, so a HomeView that is not a Fragment throws ClassCastException
     * here. networkListener is already set at this point, because field initializers run before
     * the constructor body.
     */
    public HomePresenter(HomeView view){
        this.view=view;
        homeModel=new HomeModel((Fragment) view,networkListener);
        goodsDetailModel=new GoodsDetailModel();
    }
    /**
     * 获取首页的非商品数据
     */
    public void loadHomeTop(){
        homeModel.loadHomeTopData();
    }
    public void loadHomeMid(){
        homeModel.loadHomeMidData();
    }
    /**
     * Both arguments go to the model unchanged; the only call inside this class passes null and 1.
     */
    public void loadHomeBottom(String answer,int num){
        homeModel.loadHomeBottomData(answer,num);
    }

    public void logout(){
        homeModel.logout();
    }
    public void loadSystemSet(){
        homeModel.loadSystemSet();
    }
    /**
     *加载首页商品促销信息
     */
    private void loadPromotion(String goodIds){
        // The string built by loadPromotionByGoods is never null, so this guard only matters for
        // other values.
        if(goodIds!=null){
            homeModel.loadPromotion(goodIds);
        }
    }

    public void loadPromotionByGoods(List<GoodsItem> goods){
        // A null or empty list sends no request at all.
        if(!ListUtils.isEmpty(goods)){
            StringBuilder builder=new StringBuilder();
            for(GoodsItem goodsItem:goods){
                builder.append(goodsItem.getGoods_id());
                builder.append(",");
            }
            // Drops the trailing comma: goods with ids 12 and 34 give "12,34,", which becomes
            // "12,34". The list is not empty, so at least one comma is always there to remove.
            builder.deleteCharAt(builder.length()-1);
            loadPromotion(builder.toString());
        }
    }
    public void loadGoodsDetail(Activity activity,String goods_id,String parentId){
        goodsDetailModel.loadDetailData(activity,goods_id,parentId,networkListener);
    }

    public void loadVersion(){
        homeModel.loadVersion();
    }

    /**
     * 获取首页优惠券
     */
    public void loadDiscounts(){
        homeModel.loadDiscounts();
    }

    public void loadMultiOptions(String mainGoodsId){
        homeModel.loadMultiOptions(mainGoodsId);
    }
    public void openPush(){
        homeModel.openPush();
    }

    private NetworkCallback networkListener=new NetworkCallback() {
        @Override
        public void networkSuccess(int taskId, Object result) {
            // A task id that no case matches still reaches the dialog dismiss below.
            switch (taskId){
                case 404:
                    NOptionsResult nOptionsResult= JsonUtil.parseObject(result.toString(), NOptionsResult.class);
                    if(nOptionsResult!=null&&nOptionsResult.getData()!=null){
                        view.showMultiOptions(nOptionsResult.getData());
                    }
                    break;
                case 405:
                    // If result is null or has no data, nothing is shown and the view keeps what
                    // it had.
                    if(result!=null){
                        NGoodsDetailResult nGoodsDetailResult=JsonUtil.parseObject(result.toString(), NGoodsDetailResult.class);
                        if(nGoodsDetailResult!=null&&nGoodsDetailResult.getData()!=null){
                            NGoodsDetailResult.NGoodsDetailData nGoodsDetailData=nGoodsDetailResult.getData();
                            view.showGoodsDetail(nGoodsDetailData);
                        }
                    }
                    break;
                case 608:
                    UpdateDHBResult updateDHBResult=JsonUtil.parseObject(result.toString(),UpdateDHBResult.class);
                    if(updateDHBResult!=null&&updateDHBResult.getData()!=null){
                        view.showUpdate(updateDHBResult.getData());
                    }
                    break;
                case 2021:
                    // The middle request is sent before parsing, so it goes out even when the top
                    // data fails to parse.
                    loadHomeMid();
                    HomeTopBean topBean= JsonUtil.parseObject(result.toString(),HomeTopBean.class);
                    if(topBean!=null&&topBean.getData()!=null){
                        HomeTopBean.HomeTopData data=topBean.getData();
                        view.showBanner(data.getBanner());
                        view.showMessages(data.getMsg_list());
                        view.showTags(data.getTags());
                        view.showCategories(data.getCategory_list());
                        view.showBrands(data.getBrand_list());
                        view.showWebPush(data.getWeb_push());
                    }else {
                        // Only the banner is cleared on a bad reply; messages, tags, categories,
                        // brands and web push keep what they had.
                        view.showBanner(null);
                    }
                    break;
                case 2020://首页中间数据
                    // The bottom request likewise goes out before the middle data is parsed.
                    loadHomeBottom(null,1);
                    HomeMidBean midBean=JsonUtil.parseObject(result.toString(),HomeMidBean.class);
                    if(midBean!=null&&midBean.getData()!=null){
                        HomeMidBean.PromotionBean promoData=midBean.getData();

                        // Non-empty lists are added in a fixed order: group, special, buy, full.
                        // Empty or null ones are skipped, so an index does not name a type. If the
                        // group list is empty, the special list sits at index 0.
                        List<List<HomeMidBean.PromotionBean.PromotionListBean>> list=new ArrayList<>();
                        if(promoData.getPromotion_group_list()!=null&&promoData.getPromotion_group_list().size()>0){
                            list.add(promoData.getPromotion_group_list());
                        }
                        if(promoData.getPromotion_special_list()!=null&&promoData.getPromotion_special_list().size()>0){
                            list.add(promoData.getPromotion_special_list());
                        }
                        if(promoData.getPromotion_buy_list()!=null&&promoData.getPromotion_buy_list().size()>0){
                            list.add(promoData.getPromotion_buy_list());
                        }
                        if(promoData.getPromotion_full_list()!=null&&promoData.getPromotion_full_list().size()>0){
                            list.add(promoData.getPromotion_full_list());
                        }
                        view.showPromotionLists(list);
                        // Package promotions are shown on their own with adapterCallback, and
                        // hidden when the list is null or empty.
                        if(!ListUtils.isEmpty(promoData.getPromotion_package_list())){
                            view.showPackageList(promoData.getPromotion_package_list(),adapterCallback);
                        } else{
                            view.hidePackageList();
                        }
                    }
                    break;
                case 2022://首页底部数据
                    HomeBottomBean bottomBean=JsonUtil.parseObject(result.toString(),HomeBottomBean.class);
                    // getData() is passed even when it is null, so the view must accept null.
                    if(bottomBean!=null){
                        view.showBottomData(bottomBean.getData());
                    }
                    break;
                case 466:
                    if(result!=null){
                        OrgPromotionBean bannerBean=JsonUtil.fromJson(result.toString(),OrgPromotionBean.class);
                        if(bannerBean!=null&&bannerBean.getData()!=null){
                            view.showOrgPromotion(bannerBean.getData());
                        }
                    }
                    break;
                case 902:
                    view.logout();
                    break;
                case 407:
                    view.refresh();
                    break;
                case 423:
                    // The raw reply text goes to the view without parsing.
                    view.onTextResult(result.toString());
                    break;
                case 424:
                    view.onRequestSuccess();
                    break;
                case 2010://首页优惠券
                    DiscountsModel discountsModel = JsonUtil.parseObject(result.toString(), DiscountsModel.class);
                    if(discountsModel!=null){
                        if(discountsModel.getData()!=null){
                            view.showDiscounts(discountsModel.getData());
                        }
                    }
                    break;
                case 100:
                    APPConfigResult appConfigResult = JsonUtil.parseObject(result.toString(), APPConfigResult.class);
                    // showAppConfig is called even when data is null; the two calls below need
                    // non-null data.
                    if(appConfigResult!=null){
                        view.showAppConfig(appConfigResult.getData());
                    }
                    if(appConfigResult!=null&&appConfigResult.getData()!=null){
                        view.setNoRead(appConfigResult.getData().isIs_noread());
                        // Verification is shown only when need_verificate is exactly "T" and
                        // AppUtils.skipVerify is false. So "T" with skipVerify false gives true,
                        // while "F", or skipVerify true, gives false.
                        view.showVerification(appConfigResult.getData().getNeed_verificate().equals("T")&&!AppUtils.skipVerify?true:false);
                    }
                    break;
            }
            // Runs after every success reply, including task ids that no case matches.
            LoadingDialog.dismiss();
        }

        @Override
        public void networkFailure(int taskId, Object result) {
            // The task id and result are ignored; the view decides how to show any failure.
            view.onNetworkFailure();
        }

        @Override
        public void onException(int taskId, Object result, Exception e) {
            // Keeps the interface's default handling.
            NetworkCallback.super.onException(taskId, result, e);
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallback.super.permissionDenied(response, requestCode, code, message);
        }
    };
    private AdapterEventCallback adapterCallback=new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int action, View target, Object temp) {
            // Only the item matters here: its text goes to the view, or "" when it is null. The
            // action and target are ignored.
            view.onPackageClicked(temp!=null?temp.toString():"");
        }

        @Override
        public void valueChange(int action, Object temp) {

        }
    };

}
