/*
 * Fetches the pictures of one goods item. loadData wraps skey and goods_id into a JSON string
 * under val and names the GoodsManager goodsResourceDetail action. It then posts the request to
 * C.BaseUrl through ZenviDexNet.doPostWithHandleError, tagged 1030, and the reply goes to the
 * given callback.
 */
package rs.dhb.manager.goods.model;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

/**
 * 商品图片接口数据层：1030 读取商品图片
 */
public class MModifyPictureModel {

    /**
     * HashMap accepts null values, so a null goodsId is not rejected before the request is built.
     */
    public void loadData(Fragment fragment, String goodsId, NetworkCallback callback) {
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", goodsId);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "goodsResourceDetail");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 1030, map);
    }
}
