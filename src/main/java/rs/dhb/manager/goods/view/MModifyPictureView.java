/*
 * Callback contract for the picture edit page. It shows the loaded pictures and reports the result
 * of saving or uploading.
 */
package rs.dhb.manager.goods.view;

import java.util.List;

import rs.dhb.manager.goods.model.MPictureResult;

/**
 * 修改商品图片页面, 由 MModifyPictruePresent 回调
 */
public interface MModifyPictureView {
    void showLoding();

    void showPicture(List<MPictureResult.MPictureData> pictureData);

    void modifyPicterSuccess();

    void modifyFailure();

    /**
     * This is a varargs method, so an upload can report any number of strings, including none.
     */
    void uploadSuccess(String... data);

    void uploadFailure();
}
