/*
 * Presenter that links MAskedModel's network request to a MAskedRegistView. loadData hands the
 * model this class's callback. When the reply with request code 1029 arrives, four fields under
 * "data" are read as strings and passed together to the view's showData. showPicture skips the
 * model and points an image view straight at a QR-code URL built from the same session key.
 */
package rs.dhb.manager.me.present;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.me.model.MAskedModel;
import rs.dhb.manager.me.view.MAskedRegistView;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MAskedPresent {
	
	private MAskedRegistView registView;

	private MAskedModel model;

	public MAskedPresent(MAskedRegistView registView) {
		this.registView = registView;
		model = new MAskedModel();
	}

	public void loadData(Activity activity) {
		model.loadData(activity,callBack);
	}
	

	public void showLoding() {
		registView.showLoding();
	}
	
	
	public void showPicture(Context activity,SimpleDraweeView registCodePic) {
		String url=C.BaseUrl;
		Map<String,String> data = new HashMap<String,String>();
		data.put("skey",AppUtils.extraStringTwo);
		// The image view fetches the picture from this GET URL itself; the query's val carries the
		// same JSON map shape as the model's POST.
		registCodePic.setImageURI(Uri.parse(url + "?action=getQrcode&controller=MyManager&val="+JsonUtil.mapToJsonString(data)));
	}


	/**
	 * Created as a field initializer, so it already exists when loadData first passes it to the
	 * model; replies with any request code other than 1029 are ignored here.
	 */
	private NetworkCallback callBack = new NetworkCallback() {

		@Override
		public void networkSuccess(int code, Object result) {
			if(code==1029){
				registView.showData(JsonUtil.getJsonValue(result.toString(), "data", "code").toString(),
					JsonUtil.getJsonValue(result.toString(), "data", "registered_count").toString(),
					JsonUtil.getJsonValue(result.toString(), "data", "registered_url").toString(),
					JsonUtil.getJsonValue(result.toString(), "data", "picture").toString());
			}
		}

		@Override
		public void networkFailure(int requestCode, Object result) {
			
		}

		@Override
		public void onCallbackError(int requestCode, Object data, Exception e) {
			NetworkCallbackHelper.onCallbackError(this, requestCode, data, e);
		}

		@Override
		public void permissionDenied(JSONObject response, int requestCode, String code,
				String message) {
			NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
		}
	};

}
