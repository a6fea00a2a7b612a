/*
 * Declares what an add-goods screen must offer so other code can fill its pickers and form, run
 * selection dialogs whose choice comes back through a CodedCallback, and show images whose item
 * events go to an AdapterEventCallback. It also lets that code toggle per-field error messages and
 * learn the outcome of a save or a price lookup.
 */
package rs.dhb.manager.goods.view;

import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MAddGoodsResult;
import rs.dhb.manager.goods.model.MGoodsImage;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.SideSlipBean;

public interface MAddGoodsView {
    void setSplitType(Map<String, String> splitTypeMap);

    void setBrand(Map<String, String> brandMap);//品牌列表

    void showBrandDialog(List<SideSlipBean> list, CodedCallback callback);

    void showSplitTypeDialog(List<SideSlipBean> list, CodedCallback callback);

    void showDefault(MAddGoodsResult.DataBean bean);

    void showCategory(CategoryResult.CategoryData data,CodedCallback callback);

    void showImgs(List<MGoodsImage> imgs, AdapterEventCallback callback);

    /**
     * Takes both category levels in one call, each as an id and a title, so the full selection is
     * set at once.
     */
    void setCategory(String oneCategoryId, String oneCategoryTitle,String twoCategoryId, String twoCategoryTitle);

    void addSingleOK(String goodsId,boolean success);

    void showCategoryError(boolean show);

    void showNameError(boolean show);

    void showNumError(boolean show);

    void showPriceError(boolean show);

    void showLimitedError(boolean show);

    void showUnittext(String text);

    void showUnitError(boolean show);

    void getSinglePriceOK(MSinglePriceResult.MSinglePriceData data);

    void addAndChangeImgs(List<MPictureResult.MPictureData> imageModels, String li_id);

    void finishPage();
}
