/*
 * Drives the goods picture editing screen: it loads the picture list, saves the picture order and
 * uploads newly picked bitmaps. All of these share one callback that routes responses to the view
 * by flag. An upload first writes each pending bitmap to a JPEG file in the image cache directory,
 * then sends it with a fixed set of form parameters. Progress is kept in two static counters on
 * MModifyPictureFragment: uploadDone rises as each file is handed to the upload, and uploadTotal
 * rises as each upload answers, whether it failed or succeeded.
 */
package rs.dhb.manager.goods.present;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.goods.activity.MModifyPictureFragment;
import rs.dhb.manager.goods.model.MModifyPicture;
import rs.dhb.manager.goods.model.MModifyPictureModel;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.view.MModifyPictureView;

import network.NetworkCallbackHelper;
import network.NetworkCallback;

/**
 * Function： 商品编辑 图片 逻辑
 */

public class MModifyPictruePresent {

    private MModifyPictureView pictureView;
    private MModifyPictureModel pictureModel;

    public MModifyPictruePresent(MModifyPictureView mModifyPictureView) {
        pictureView = mModifyPictureView;
        pictureModel = new MModifyPictureModel();
    }

    public void loadData(Fragment object, String goods_id) {
        pictureModel.loadData(object, goods_id, callBack);
    }

    public void showLoding() {
        pictureView.showLoding();
    }


    /**
     * Builds the save request. Each picture in list becomes one content entry holding goodsId, its
     * resource id and its sort value, so list order matters only through the sort values. The
     * whole object is serialised to JSON under the val key and posted with flag 1026.
     */
    public void modifyPicture(Fragment object, List<MPictureResult.MPictureData> list,String goodsId) {
        MModifyPicture pictures = new MModifyPicture();
        pictures.setSkey(AppUtils.extraStringTwo);
        List<MModifyPicture.MModifyContent> cons = new ArrayList<>();
        for (MPictureResult.MPictureData data : list) {
            MModifyPicture.MModifyContent mModifyContent = new MModifyPicture.MModifyContent();
            mModifyContent.setGoods_id(goodsId);
            mModifyContent.setResource_id(data.getResource_id());
            mModifyContent.setSort(data.getSort());
            cons.add(mModifyContent);
        }
        pictures.setContent(cons);
        pictures.setGoods_id(goodsId);
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "updateGoodsResource");
        map.put("val", JsonUtil.toJsonString(pictures));
        ZenviDexNet.doPostWithHandleError(object, callBack, url, 1026, map);
    }

    private NetworkCallback callBack = new NetworkCallback() {
        @Override
        public void onException(int flag, Object result, Exception e) {
            NetworkCallbackHelper.handleException(this, flag, result, e);
        }

        @Override
        public void networkFailure(int flag, Object data) {
            // Only the save and upload flags have failure handling; a failure for any other flag
            // is ignored here.
            switch (flag) {
                // 图片修改
                case 1026:
                    pictureView.modifyFailure();
                    break;
                // 图片上传
                case 9527:
                    // A failed upload still adds to uploadTotal, just as a successful one does in
                    // networkSuccess.
                    MModifyPictureFragment.uploadTotal++;
                    pictureView.uploadFailure();
                    break;
            }
        }

        @Override
        public void networkSuccess(int flag, Object data) {
            switch (flag) {
                // 图片列表
                case 1030:
                    MPictureResult result = JsonUtil.parseObject(data.toString(), MPictureResult.class);
                    if (result != null)
                        pictureView.showPicture(result.getData());
                    break;
                // 图片修改
                case 1026:
                    pictureView.modifyPicterSuccess();
                    break;
                // 图片上传
                case 9527:
                    MModifyPictureFragment.uploadTotal++;
                    // The cast depends on the upload result arriving as a String array; any other
                    // type would throw ClassCastException here.
                    pictureView.uploadSuccess((String[]) data);
                    break;
            }
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.handlePermissionDenied(this,response, requestCode,code,message);
        }
    };


    /**
     * 上传 图片
     */
    public void uploadPicture(Context context, List<MPictureResult.MPictureData> list,String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("content_table", "business_goods");
        params.put("content_id", goods_id);

        // The loading dialog is shown before any file is written, and this method never dismisses
        // it.
        LoadingDialog.show(context, "");

        Map<String, String> muPMap = new HashMap<>();
        muPMap.put("skey", AppUtils.extraStringTwo);
        // The content table and goods id become a JSON array string, which is nested with the skey
        // inside a JSON string under val. Every upload in the loop below reuses this same pMap.
        muPMap.put("content", JsonUtil.mapToJsonArrayString(params));

        Map<String, String> pMap = new HashMap<>();
        pMap.put("c", "GoodsManager");
        pMap.put("a", "uploadAttachment");
        pMap.put("val", JsonUtil.mapToJsonString(muPMap));

        String picturePath = FileDirs.getImageCacheDir();
        //创建目录
        File dir = new File(picturePath);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        for (MPictureResult.MPictureData data : list) {
            // Only entries that have a bitmap and are not yet marked uploaded get sent; the others
            // are skipped.
            if (data.getBitmap()!=null&&!data.isUploaded()){
                try {
                    Bitmap bitmap = data.getBitmap();
                    // The file is named after the picture's sort value, and the same value is
                    // passed to the upload call, so two pictures with the same sort would write to
                    // the same file.
                    File file = new File(picturePath +"/"+data.getSort());
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // The bitmap is compressed as JPEG at quality 80, then flushed and closed
                    // before the upload starts, so the file is complete when the upload reads it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    // uploadDone goes up before the upload starts. If writing the file throws,
                    // that picture gets neither the increment nor the upload, and the error is
                    // only printed.
                    MModifyPictureFragment.uploadDone++;
                    FileHelper.upload(C.BaseUrl, String.valueOf(data.getSort()), file, pMap, callBack);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
