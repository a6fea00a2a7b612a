/*
 * Fetches the list of delivery methods for a client and passes it to a DistributionView.
 * loadDistributionModes shows a loading dialog and posts request 2046 with an inline callback. A
 * parsed list goes to showDistributionItems. An empty body, a response without data, a network
 * failure or an exception while sending each calls onDistributionSaved with an empty string.
 */
package rs.dhb.manager.order.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.getDistributionModeListModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import rs.dhb.manager.order.view.DistributionView;
import util.StringUtils;

/**
 * 配送方式 presenter
 */

public class DistributionModePresenter {

    private DistributionView view;
    private String clientId;
    private Activity activity;

    /**
     * clientId is sent as "client_id". activity both hosts the loading dialog and receives the
     * network response.
     */
    public DistributionModePresenter(DistributionView view, Activity activity, String clientId) {
        this.view = view;
        this.activity = activity;
        this.clientId = clientId;
    }

    public void loadDistributionModes() {
        try {
            LoadingDialog.show(activity, "");
            String url = C.BaseUrl;

            Map values = new HashMap<>();
            values.put("skey", AppUtils.extraStringTwo);
            values.put("client_id", clientId);

            Map<String, String> params = new HashMap<>();
            params.put("c", "OrderManager");
            params.put("a", "getDistributionModeList");
            params.put("val", JsonUtil.mapToJsonString(values));
            ZenviDexNet.doPostWithHandleError(activity, new NetworkCallback() {
                @Override
                public void networkSuccess(int requestType, Object result) {
                    // result.toString() runs before the emptiness check, so result must be
                    // non-null here.
                    if (!StringUtils.isEmpty(result.toString())) {
                        getDistributionModeListModel model = JsonUtil.fromJson(result.toString(), getDistributionModeListModel.class);
                        if (null != model && null != model.getData()) {
                            view.showDistributionItems(model.getData().getList());
                            // Returning here skips the empty-string fallback below, so the view
                            // gets exactly one of the two calls.
                            return;
                        }
                    }
                    view.onDistributionSaved("");
                }

                @Override
                public void networkFailure(int requestType, Object result) {
                    view.onDistributionSaved("");
                }
            }, url, 2046, params);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building or posting the request end in the same fallback as
            // a network failure.
            view.onDistributionSaved("");
        }
    }
}
