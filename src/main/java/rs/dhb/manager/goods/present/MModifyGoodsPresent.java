/*
 * Loads and saves goods details for a fragment: loadData and modify forward to MModifyModel with
 * one shared callback. In networkSuccess that callback shows the parsed details for code 1026 and
 * reports success for 1028.
 */
package rs.dhb.manager.goods.present;

import androidx.fragment.app.Fragment;

import com.zenvidex.dhbplugin.json.JsonUtil;

import org.json.JSONObject;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyModel;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.view.MModifyGoodsView;

import network.NetworkCallbackHelper;
import network.NetworkCallback;

public class MModifyGoodsPresent {
    private MModifyGoodsView modifyGoodsView;
    private MModifyModel model;

    public MModifyGoodsPresent(MModifyGoodsView view){
        modifyGoodsView = view;
        model = new MModifyModel();
    }

    public void loadData(Fragment fragment,String goodsId){
        model.loadData(fragment,goodsId,callBack);
    }

    /**
     * One callback serves both requests, and as a field initializer it exists before the
     * constructor body runs. Network failures are ignored, while exceptions and permission denials
     * go to the shared helper.
     */
    private NetworkCallback callBack = new NetworkCallback() {
        @Override
        public void networkException(int what, Object msg, Exception exception) {
            NetworkCallbackHelper.networkException(this, what, msg, exception);
        }

        @Override
        public void networkSuccess(int code, Object result) {
            switch (code){
                case 1026:
                    MModifyResult r = JsonUtil.parseObject(result.toString(),MModifyResult.class);
                    // Nothing is shown when parsing fails or data is missing.
                    if(r != null && r.getData() != null){
                        modifyGoodsView.showData(r.getData());
                    }
                    break;

                case 1028:
                    // The reply body is not inspected for code 1028.
                    modifyGoodsView.modifySuccess();
                    break;
            }
        }

        @Override
        public void networkFailure(int code, Object result) {

        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
        }
    };

    public void modify(Fragment fragment,MModifyGoodsDetail data){
        model.modifyData(fragment,data,callBack);
    }

    public void showLoding(){
        // Only forwards to the view; no request is made.
        modifyGoodsView.showLoding();
    }

}
