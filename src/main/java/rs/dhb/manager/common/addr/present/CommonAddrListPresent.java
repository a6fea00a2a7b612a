/*
 * Both methods send a request to C.BaseUrl through ZenviDexNet.doPostWithHandleError and keep no
 * state beyond the Context passed to the constructor. Each one first puts the address fields into
 * an inner map and serialises that map with JsonUtil into the "val" entry. An outer map then names
 * the ClientManager controller in "c" and the action in "a".
 */
package rs.dhb.manager.common.addr.present;

import android.content.Context;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and posts delete and set-default requests for one client's address through ZenviDexNet.
 */
public class CommonAddrListPresent {

    private Context context;

    public CommonAddrListPresent(Context context) {
        this.context = context;
    }

    /**
     * Sends delete_flag "T" with the session skey, the client id and the address id of the given
     * model. The model must be non-null, since its address id is read directly.
     */
    public void deleteAddress(AddressModel addressModel, String user_id) {
        Map<String, String> paramMap = new HashMap<String, String>();

        Map<String, String> paramsSub = new HashMap<String, String>();
        paramsSub.put("skey", AppUtils.extraStringTwo);
        paramsSub.put("delete_flag", "T");
        paramsSub.put("client_id", user_id);
        paramsSub.put("address_id", addressModel.getAddress_id());
        paramMap.put("c", "ClientManager");
        paramMap.put("a", "addressSubmit");
        paramMap.put("val", JsonUtil.mapToJsonString(paramsSub));

        // The request code passed here is 5008, which is not the 508 that setDefaultAddress uses,
        // so the two requests carry different codes.
        ZenviDexNet.doPostWithHandleError(context, C.BaseUrl, 5008, paramMap);
    }


    /**
     * The status string is passed through unchanged as is_default. The caller decides its value,
     * because this method does not check it.
     */
    public void setDefaultAddress(AddressModel addressModel, String user_id, String status) {
        Map<String, String> paramMap = new HashMap<String, String>();

        Map<String, String> paramsSub = new HashMap<String, String>();
        paramsSub.put("skey", AppUtils.extraStringTwo);
        paramsSub.put("is_default", status);
        paramsSub.put("client_id", user_id);
        paramsSub.put("address_id", addressModel.getAddress_id());
        paramMap.put("c", "ClientManager");
        paramMap.put("a", "setDefaultAddress");
        paramMap.put("val", JsonUtil.mapToJsonString(paramsSub));

        ZenviDexNet.doPostWithHandleError(context, C.BaseUrl, 508, paramMap);
    }



}
