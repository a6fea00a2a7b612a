package contract;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.order.model.SimpleOrderItem;

/**
 * The combined payment of several orders, as its presenter drives it.
 */
public interface OrderCombineView extends BaseView {

    void onOrdersLoaded(SimpleOrderItem.OrderItem orders);

    /** Opens the pay method choice for the selected orders */
    void goToPayMethodChoice(String unPayOrderCount, String price, String orderNum, String orderId);
}
