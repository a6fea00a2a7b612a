/*
 * Bundles one request to add goods: the goods option models to add, a Context, a set of flags and
 * an OrderModifyCache.ModifyCallback listener. The object only stores these values and does not
 * check or act on them.
 */
package rs.dhb.manager.goods.model;

import android.content.Context;
import com.rs.dhb.goods.model.AbsGoodsOptionModel;
import java.util.ArrayList;
import rs.dhb.manager.Utils.OrderModifyCache;

/**
 * 一次加购请求：要加的商品规格与加购方式
 */
public class MGoodsRequest {
    /**
     * The Context is held by reference, so a request kept past the life of that Context keeps it
     * reachable.
     */
    private Context context;
    private boolean showLoading;
    private boolean cartAdd;
    private boolean forceUpdateCart;
    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show up
     * here.
     */
    private ArrayList<AbsGoodsOptionModel> goodsItems;
    private OrderModifyCache.ModifyCallback listener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isCartAdd() {
        return cartAdd;
    }

    public void setCartAdd(boolean cartAdd) {
        this.cartAdd = cartAdd;
    }

    public ArrayList<AbsGoodsOptionModel> getGoodsItems() {
        return goodsItems;
    }

    public void setGoodsItems(ArrayList<AbsGoodsOptionModel> goodsItems) {
        this.goodsItems = goodsItems;
    }

    public OrderModifyCache.ModifyCallback getListener() {
        return listener;
    }

    public void setListener(OrderModifyCache.ModifyCallback listener) {
        this.listener = listener;
    }

    public boolean getForceUpdateCart() {
        return forceUpdateCart;
    }
}
