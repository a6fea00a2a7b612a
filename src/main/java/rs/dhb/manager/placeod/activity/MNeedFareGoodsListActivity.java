package rs.dhb.manager.placeod.activity;

import com.rs.dhb.base.activity.listActivity.ListActivity;
import com.rs.dhb.shoppingcar.activity.NeedFareGoodsListActivity;

/**
 * 代客下单的免运费商品界面: the ordering side's list, asked for with the manager's key and the
 * "client_id" extra (OrderManager) whatever process it runs in.
 */
public class MNeedFareGoodsListActivity extends NeedFareGoodsListActivity {

    @Override
    protected void initData() {
        super.initData();
        layoutType = ListActivity.LAYOUT_TYPE_MODULE;
    }
}
