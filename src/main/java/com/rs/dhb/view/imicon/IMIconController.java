/*
 * Places a draggable customer-service chat button in a given container and handles taps on it. A
 * tap opens a contact screen when a config flag says so. Otherwise it requests IM credentials from
 * the server, optionally for a goods id, logs into the IM service if not yet logged in, and opens
 * a one-to-one chat with the returned staff account. The button is created once and afterwards
 * only shown or hidden, so the position and target passed on the first show stay in effect.
 */
package com.rs.dhb.view.imicon;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.StatusCode;
import com.rs.push.IMStateListener;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.me.activity.ContactProviderActivity;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.ImServiceUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 客服IM入口按钮
 */

public class IMIconController {

    /**
     * Used for resources, the loading dialog, IM binding and chats. fetchIMAccount casts it to
     * Activity, so a tap needs this to be an Activity.
     */
    private Context context;

    private DragButton dragButton;

    /**
     * The button's side length in pixels. The constructor replaces it with the dimen_100_dip
     * resource, and all the placement maths below depends on it.
     */
    public int iconSize = 100;

    public IMIconController(Context context) {
        this.context = context;
        iconSize = (int) context.getResources().getDimension(R.dimen.dimen_100_dip);
    }

    private void fetchIMAccount(String goods_id) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;
        // The request body holds the session key, the platform, and goods_id only when it is
        // non-empty. It is sent as JSON in the val parameter next to the c and a routing pairs.
        Map map = new HashMap();
        map.put("skey", AppUtils.extraStringOne);
        map.put("from", "android");
        if (goods_id != null && !"".equals(goods_id)) {
            map.put("goods_id", goods_id);
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "Index");
        paramsMap.put("a", "getIMaccount");
        paramsMap.put("appname", "IM");
        paramsMap.put("val", JsonUtil.mapToJsonString(map));

        ZenviDexNet.doPostWithHandleError(
                (Activity) context,
                new NetworkCallback() {
                    @Override
                    public void networkException(int method, Object data, Exception e) {
                        NetworkCallbackHelper.networkException(this, method, data, e);
                    }

                    @Override
                    public void networkSuccess(int method, Object data) {

                        ChatInfoResult chatInfoResult = (ChatInfoResult) (JsonUtil.parseObject(data.toString(), ChatInfoResult.class));
                        // A missing or unparsable response ends the flow without any action; login
                        // starts only when both the result and its data exist.
                        if (chatInfoResult != null && chatInfoResult.data != null) {
                            ChatInfoResult.ChatInfoData chatInfo = chatInfoResult.data;
                            loginIM(chatInfo.im_account, chatInfo.im_password, chatInfo.im_staff_account);
                        }

                    }

                    @Override
                    public void networkFailure(int method, Object data) {
                    }

                    @Override
                    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
                    }

                }, url, 460, paramsMap);
    }

    public void loadIMAccount(String goods_id) {
        fetchIMAccount(goods_id);
    }

    public void hide() {
        if (dragButton != null) {
            dragButton.setVisibility(View.GONE);
        }
    }

    /**
     * 登录im
     */

    public void loginIM(String im_account, String im_password, String im_staff_account) {

        // When already logged in, binding is skipped and the chat opens at once. Otherwise the
        // chat opens only from the login callback and only when loginStatus is 1.
        if (ImServiceUtil.getStatus() != StatusCode.LOGINED) {
            ImServiceUtil.bindIMService(context, im_account, im_password, new IMStateListener.ImLoginCallback() {
                @Override
                public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                }

                @Override
                public void onLoginResult(IMLoginInfo info) throws RemoteException {


                    if (info.loginStatus == 1) {
                        //登录成功
                        ImServiceUtil.openP2PChat(context, im_staff_account, 0);
                    }
                }
            });
        } else {
            //已经登录过
            ImServiceUtil.openP2PChat(context, im_staff_account, 0);
        }
    }

    public void showDefault(ViewGroup rootContainer) {
        showAtBottomRight(rootContainer, null);
    }

    public void showAt(ViewGroup rootContainer, float x, float y) {
        showAtWithTarget(rootContainer, x, y, null);
    }

    public void showAtWithTarget(ViewGroup rootContainer, float x, float y, @Nullable final String target) {

        float left = x;
        // y marks the button's bottom edge, so the top moves up by iconSize; x is the left edge.
        float top = y - iconSize;

        if (dragButton == null) {
            dragButton = new DragButton(context);
            dragButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.imservice));
            // The container's right and bottom edges become the drag limits. They are read only
            // once, when the button is first created.
            dragButton.setMaxY((int) rootContainer.getY() + rootContainer.getHeight());
            dragButton.setMaxX((int) rootContainer.getX() + rootContainer.getWidth());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconSize, iconSize);

            dragButton.setLayoutParams(layoutParams);
            rootContainer.addView(dragButton);
            dragButton.setX(left);
            dragButton.setY(top);
            // The listener captures target from this first call. Later calls only reveal the
            // existing button.
            dragButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppConfigFlagsKt.isContactCustomerServiceShown()) {
                        ContactProviderActivity.start(context);
                    } else {
                        loadIMAccount(target);
                    }
                }
            });
        } else {
            // On later calls, x, y and target are ignored.
            dragButton.setVisibility(View.VISIBLE);
        }
    }

    public void showAtBottomRight(ViewGroup rootContainer, @Nullable String target) {
        // Example: a container at 0,0 sized 1080 by 1920 with iconSize 100 gives left 955 and y
        // 1720. The top is then 1620, so the button sits 25 pixels from the right edge and 200
        // pixels above the bottom edge.
        showAtWithTarget(rootContainer,
                rootContainer.getX() + rootContainer.getWidth() - (int) (iconSize * 1.25),
                rootContainer.getY() + rootContainer.getHeight() - iconSize * 2, target);
    }

}
