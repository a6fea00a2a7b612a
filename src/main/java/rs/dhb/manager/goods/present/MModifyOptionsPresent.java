/*
 * Connects the goods-attribute editing screen to its model. loadData and modify pass their
 * requests to the model along with one shared callback, and that callback turns flagged responses
 * into view calls. A flag 1027 response is parsed and shown, and flag 1028 tells the view that the
 * save succeeded.
 */
package rs.dhb.manager.goods.present;

import androidx.fragment.app.Fragment;

import com.zenvidex.dhbplugin.json.JsonUtil;

import org.json.JSONObject;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyOptionsModel;
import rs.dhb.manager.goods.model.MModifyOptionsResult;
import rs.dhb.manager.goods.view.MModifyOptionsView;

import network.NetworkCallbackHelper;
import network.NetworkCallback;

/**
 * 商品编辑 属性 选项 逻辑
 */

public class MModifyOptionsPresent {

    private MModifyOptionsView optionsView;
    private MModifyOptionsModel model;

    public MModifyOptionsPresent(MModifyOptionsView optionsView) {
        this.optionsView = optionsView;
        model = new MModifyOptionsModel();
    }

    public void loadData(Fragment fragment, String goods_id, String flag) {
        model.loadData(fragment, goods_id, flag, callBack);
    }

    public void modify(Fragment fragment, MModifyGoodsDetail mModifyGoodsDetail) {
        model.modifyData(fragment, mModifyGoodsDetail, callBack);
    }

    public void showLoding() {
        optionsView.showLoding();
    }

    /**
     * Both requests use this one callback, so the numeric flag passed back is the only way to tell
     * which request a response answers.
     */
    private NetworkCallback callBack = new NetworkCallback() {
        @Override
        public void onException(int flag, Object result, Exception e) {
            NetworkCallbackHelper.handleException(this, flag, result, e);
        }

        @Override
        public void networkFailure(int flag, Object data) {

        }

        @Override
        public void networkSuccess(int flag, Object data) {
            switch (flag) {
                // 属性列表
                case 1027:
                    // The response is parsed from its string form. The view is updated only when
                    // both the parsed result and its data are non-null, so an empty or unparsable
                    // body leaves the screen as it was.
                    MModifyOptionsResult result = JsonUtil.parseObject(data.toString(), MModifyOptionsResult.class);
                    if (result != null && result.getData() != null)
                        optionsView.showData(result.getData());
                    break;
                // 属性保存
                case 1028:
                    optionsView.modifySuccess();
                    break;
            }
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.handlePermissionDenied(this,response, requestCode,code,message);
        }
    };

}
