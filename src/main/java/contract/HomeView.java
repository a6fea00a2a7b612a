package contract;

import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.home.model.HomeMidBean;

import java.util.List;

/**
 * The customer home page as HomePresenter drives it: the top part (banner, messages, tags,
 * categories, brands, web push), the promotions of the middle part, the bottom part, and the
 * app-wide replies (config, update, coupons). Parts the service sends as its own objects are
 * handed over as received.
 */
public interface HomeView {

    void showBanner(Object banner);

    void showMessages(Object messages);

    void showTags(Object tags);

    void showCategories(Object categories);

    void showBrands(Object brands);

    void showWebPush(Object webPush);

    /** The non-empty promotion lists (group, special, buy, full), in that order */
    void showPromotionLists(List<List<HomeMidBean.PromotionBean.PromotionListBean>> lists);

    void showPackageList(List<HomeMidBean.PromotionBean.ComboListBean> packages, AdapterEventCallback callback);

    void hidePackageList();

    /** The bottom part; null when the reply had none */
    void showBottomData(Object bottomData);

    void showOrgPromotion(Object promotion);

    void showDiscounts(Object discounts);

    void showAppConfig(APPConfigResult.APPConfigData config);

    void setNoRead(boolean hasUnread);

    void showVerification(boolean needVerification);

    void showUpdate(Object update);

    void showMultiOptions(NOptionsResult.NOptionsData options);

    void showGoodsDetail(NGoodsDetailResult.NGoodsDetailData detail);

    /** A package of the package list was tapped; its text */
    void onPackageClicked(String item);

    /** The session ended: the user has to sign in again */
    void logout();

    void refresh();

    void onTextResult(String result);

    void onRequestSuccess();

    void onNetworkFailure();
}
