package contract;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MGoodsDetailResult;

/**
 * The goods detail screen as GoodsDetailPresenter drives it. The presenter reports each reply
 * through an on...Loaded call, which hands it to the screen's method for it.
 */
public interface GoodsDetailView {

    void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsData);

    void onRelatedGoodsLoaded(List<GoodsItem> goodsItems);

    void applyGoodsPromotions(Map<String, GoodsItem.GoodsPromotion> promotions);

    /** Whether the goods' extra section (attachments, chat entry) is offered */
    void setAttachmentVisible(boolean isOpen);

    void refreshCart();

    void showCombinedPrices(ArrayList<MGoodsDetailResult.MGoodsPriceCombined> list);

    void onFollowChanged();

    /** The detail could not be loaded: the server message and the raw reply */
    void showStatePage(String retMsg, Object o);

    /** The share choices, from is_diy, share_title and price */
    void showShareOptions(String showPrice, String imgAddres, String goodsPrice);

    void showAddToCartDialog(NOptionsResult.NOptionsData optionsData);

    void showShareDialog(Map<String, String> map);

    /** Signs in to IM with the account and password, then opens the chat with targetId */
    void ensureLoginThenOpen(String imAccId, String password, String targetId);

    default void onDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsData) {
        onGoodsDetailLoaded(goodsData);
    }

    default void onRelationGoodsLoaded(List<GoodsItem> goodsItems) {
        onRelatedGoodsLoaded(goodsItems);
    }

    default void onPromotionLoaded(Map<String, GoodsItem.GoodsPromotion> promotions) {
        applyGoodsPromotions(promotions);
    }

    default void onImStatusChecked(boolean isOpen) {
        setAttachmentVisible(isOpen);
    }

    default void onRefresh() {
        refreshCart();
    }

    default void onCombinedGoodsLoaded(List<MGoodsDetailResult.MGoodsPriceCombined> list) {
        showCombinedPrices(list == null || list instanceof ArrayList
                ? (ArrayList<MGoodsDetailResult.MGoodsPriceCombined>) list : new ArrayList<>(list));
    }

    default void onLikeSuccess() {
        onFollowChanged();
    }

    default void onDetailLoadFailed(String msg, Object o) {
        showStatePage(msg, o);
    }

    default void onDiyInfoLoaded(String isDiy, String shareTitle, String price) {
        showShareOptions(isDiy, shareTitle, price);
    }

    default void onOptionsLoaded(NOptionsResult.NOptionsData optionsData) {
        showAddToCartDialog(optionsData);
    }

    default void onShareInfoLoaded(Map<String, String> map) {
        showShareDialog(map);
    }

    default void onImAccountLoaded(String imAccId, String password, String targetId) {
        ensureLoginThenOpen(imAccId, password, targetId);
    }
}
