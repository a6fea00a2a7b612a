/*
 * Builds and sends the POST request whose reply feeds MAskedPresent's callback: the session key
 * goes into a JSON map sent as "val", next to fixed controller "c" and action "a" values.
 */
package rs.dhb.manager.me.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

public class MAskedModel {
	
	/**
	 * 加载数据
	 */
	public void loadData(Activity activity,NetworkCallback callBack) {
		String url=C.BaseUrl;
		Map<String,String> data = new HashMap<String,String>();
		data.put("skey",AppUtils.extraStringTwo);
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "MyManager");
		params.put("a", "getOtherInfo");
		params.put("val",JsonUtil.mapToJsonString(data));
		// Request code 1029 is the value MAskedPresent's callback matches in networkSuccess, so
		// changing one means changing the other.
		ZenviDexNet.doPostWithHandleError(activity, callBack,url, 1029, params);
	}
}
