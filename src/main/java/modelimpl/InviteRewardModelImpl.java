/*
 * Builds the invite reward request the same way as the invite info request; only the action name
 * and the request code differ. The form is posted through ZenviDexNet.doPostWithHandleError to
 * C.BaseUrl.
 */
package modelimpl;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import model.InviteRewardModel;
import network.NetworkCallback;

/**
 * Posts DingHuo / getInviteReward with the customer's session key.
 */
public class InviteRewardModelImpl implements InviteRewardModel {

    @Override
    public void requestInviteReward(Activity activity, NetworkCallback callback) {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        Map<String, String> form = new HashMap<>();
        form.put("c", "DingHuo");
        form.put("a", "getInviteReward");
        form.put("val", JsonUtil.mapToJsonString(val));
        // ME_INVITE_REWARD comes back with the reply, so a listener that also sends ME_INVITE can
        // tell the two apart.
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, ZenviDexNet.ME_INVITE_REWARD, form);
    }
}
