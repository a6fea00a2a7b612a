/*
 * Shows the goods of one return. onCreate reads the "return_id" extra and posts one request, and
 * the activity, as its own NetworkCallback, fills the ListView from the reply. A loading dialog
 * opens before the post, and each callback dismisses it. The empty text shows when the reply lacks
 * data or holds no rows, and is hidden otherwise.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ReturnsGoodsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnsListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

/**
 * 退货单的商品清单. Extra: "return_id".
 */
public class MReturnsGoodsListActivity extends DHBActivity implements NetworkCallback {

    /**
     * Sent with the post and checked in networkSuccess, which drops replies carrying any other
     * code.
     */
    private static final int REQUEST_GOODS = 511;

    private ListView listView;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_returns_goods_list);
        ((TextView) findViewById(R.id.returns_goods_title)).setText("退货商品");
        findViewById(R.id.returns_goods_back).setOnClickListener(v -> finish());
        listView = findViewById(R.id.returns_goods_list);
        emptyTv = findViewById(R.id.returns_goods_empty);
        emptyTv.setText("暂无退货商品");
        requestGoods(getIntent().getStringExtra("return_id"));
    }

    private void requestGoods(String returnId) {
        LoadingDialog.show(this, "");
        // The body is nested: this map becomes one JSON string under "val" in the outer form map,
        // beside the c and a entries. A null returnId is put in as is.
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("returns_id", returnId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "returnsGoodsList");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, REQUEST_GOODS, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode != REQUEST_GOODS) {
            return;
        }
        ReturnsListResult returnsResult = JsonUtil.parseObject(result.toString(), ReturnsListResult.class);
        if (returnsResult != null && returnsResult.getData() != null) {
            // handleData runs before the list is read, so the adapter gets the list in the state
            // handleData leaves it.
            returnsResult.handleData(returnsResult.getData());
            listView.setAdapter(new ReturnsGoodsAdapter(returnsResult.getData().getReturnslist(), this));
            // A null list still gets an adapter; empty covers both a null list and zero rows.
            boolean empty = returnsResult.getData().getReturnslist() == null
                    || returnsResult.getData().getReturnslist().isEmpty();
            emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        } else {
            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // On failure only the dialog closes; the list and the empty text keep their current state.
        LoadingDialog.dismiss();
    }
}
