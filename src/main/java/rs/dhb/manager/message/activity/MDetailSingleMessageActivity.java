/*
 * Shows one message's HTML body. onCreate reads the item id, origin and type from the intent and
 * requests the content at once. The reply with request code 703 is parsed as a system or custom
 * result depending on type and loaded into the WebView. The back button and the hardware back key
 * both leave through exitPage, which opens the home screen first when the page was reached from a
 * push. Page analytics and session tracking are paired across resume and pause.
 */
package rs.dhb.manager.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.message.model.MessageCustomDetailResult;
import com.rs.dhb.message.model.MessageSingleResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/*
 * 单条消息详情
 */
@Route(path = "/m/message/system_detail")
public class MDetailSingleMessageActivity extends DHBActivity implements
		NetworkCallback {
	private static final String pageName = "DetailSingleMessageActivity";
	@BindView(R.id.sgl_dtl_msg_content) WebView webV;
	@BindView(R.id.sgl_dtl_msg_back) ImageButton backBtn;
	private String type;
	private String source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_single_detail_msg);
		ButterKnife.bind(this);
		String detailItemID = getIntent().getStringExtra("detailItem");
		// source is only compared to "push" in exitPage; any other value, or a missing extra, just
		// finishes.
		source = getIntent().getStringExtra("from");
		type = getIntent().getStringExtra("type");
		// type must be read before requestContent, which picks the id key and action from it.
		requestContent(detailItemID);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitPage();
			}
		});

	}

	private void exitPage() {
		// The null check comes first because the message list screen starts this activity without
		// a "from" extra.
		if (source != null && source.equals("push")) {
			Intent intent = new Intent(this, HomeActivity.class);
			AppUtils.startActivityWithAnim(intent,this);
			finish();
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; it takes the same exit path as the back button and consumes
		// the key.
		if (keyCode == 4) {
			exitPage();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onCallbackError(int code, Object message, Exception e) {
		NetworkCallbackHelper.onCallbackError(this, code, message, e);
	}

	@Override
	public void networkFailure(int code, Object message) {
		switch (code) {
		// A failed 703 request only dismisses the loading dialog, leaving the page empty.
		case 703:
			LoadingDialog.dismiss();
			break;

		}

		
	}

	@Override
	public void networkSuccess(int code, Object message) {
		switch (code) {
		case 703:
			// Any type other than "system" is treated as a custom notice, both here and in
			// requestContent.
			if ("system".equals(type)) {

				MessageSingleResult result = (MessageSingleResult) JsonUtil.parseObject(message.toString(), MessageSingleResult.class);
				if(result == null){
					break;
				}
				showSystemContent(result.getData());

			} else {
				MessageCustomDetailResult result = (MessageCustomDetailResult) JsonUtil.parseObject(message.toString(), MessageCustomDetailResult.class);
				if(result == null){
					break;
				}
				showCustomContent(result.getData());
			}
			break;
		}
	}

	/** 显示自定义公告的内容 */
	private void showCustomContent(MessageCustomDetailResult.MessageCustomDetailData data) {
		if(data == null){
			return;
		}
		WebSettings webSettings = webV.getSettings();
		// JavaScript stays off, and the HTML is loaded with a null base URL, so the content
		// renders as static markup with no base for relative links.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置默认编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 设置显示内容
		webV.loadDataWithBaseURL(null, data.getContent(),
				"text/html", "utf-8", null);

	}

	/** 显示系统公告的内容 */
	private void showSystemContent(MessageSingleResult.MessageSingle data) {
		// Applies the same WebView settings and loading as showCustomContent to the system
		// result's content.
		if (data == null) {
			return;
		}
		WebSettings webSettings = webV.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置默认编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 设置显示内容
		webV.loadDataWithBaseURL(null, data.getContent(),
				"text/html", "utf-8", null);
	}

	private void loadWebPage(String url) {
		WebSettings webSettings = webV.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		webV.loadUrl(com.rs.dhb.config.DebugConfig.url(url));// 设置网页地址
		// 设置webviewclient，让网页在本WebView内打开
		webV.setWebViewClient(new WebViewClient());
	}

	/** 请求内容 */
	private void requestContent(String contentID) {
		String key = null;
		String aValue = null;
		// The id is sent under sys_notice_id for system messages and under affiche_notice_id
		// otherwise, each paired with its own action name.
		if (type.equals("system")) {
			key = "sys_notice_id";
			aValue = "msgSystemContent";
		} else {
			key = "affiche_notice_id";
			aValue = "msgAfficheContent";
		}
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String,String> data = new HashMap<String,String>();
		data.put("skey",AppUtils.extraStringTwo);
		data.put(key, contentID);
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "MsgManager");
		params.put("a", aValue);
		params.put("val", JsonUtil.mapToJsonString(data));
		// Code 703 ties this request to the branches in networkSuccess and networkFailure.
		ZenviDexNet.doPostWithHandleError(this, url, 703,
				params);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		// Session-level tracking is paused here along with the page-end event, and onResume
		// restarts both.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code,
			String message) {
		NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
	}

}
