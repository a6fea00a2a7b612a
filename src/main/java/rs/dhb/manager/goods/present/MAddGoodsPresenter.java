/*
 * Drives the add and edit goods screen: it asks MAddGoodsModel for default data, brands,
 * categories, split types, unit and price data, then parses each reply in networkSuccess by
 * request code and pushes the result to the MAddGoodsActivity view. Unit data is loaded lazily:
 * the price and options navigation methods first request it with codes 1010 and 1030 when
 * mUnitBean is null. The reply handler then calls the same method again with the arguments saved
 * in isMulti or goodsMap. Child screens for units, prices and options are opened for a result, and
 * data coming back is fed in through setUnitBean, setSinglePriceData and setPictureDatas. submit
 * validates the form, builds a GoodsSubmitBean from the form values and the stored unit, price and
 * picture state, and sends it.
 */
package rs.dhb.manager.goods.present;

import android.content.Intent;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MAddUnitActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MSinglePriceAddActivity;
import rs.dhb.manager.goods.model.GoodsSubmitBean;
import rs.dhb.manager.goods.model.MAddGoodsModel;
import rs.dhb.manager.goods.model.MAddGoodsResult;
import rs.dhb.manager.goods.model.MBrandResult;
import rs.dhb.manager.goods.model.MGoodsImage;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MSplitTypeResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.SideSlipBean;
import rs.dhb.manager.goods.view.MAddGoodsView;

import com.zenvidex.dhbplugin.json.JsonUtil;

import collection.ListUtils;

import util.StringUtils;

import network.NetworkCallbackHelper;
import network.NetworkCallback;

public class MAddGoodsPresenter implements NetworkCallback {

    private MAddGoodsModel mModel;
    private boolean isEdit;
    private MAddGoodsView mView;
    private MAddGoodsActivity mActivity;
    private String mGoodsId;
    private MUnitSetResult.DataBean mUnitBean;
    private MSinglePriceResult.MSinglePriceData mSinglePriceData;
    /**
     * Last name, number and id passed to jump2OptionsSet, kept so the 1030 reply can repeat that
     * call once unit data has arrived.
     */
    private Map<String,String > goodsMap = new HashMap<>();
    /**
     * Current pictures; submit reads them to build the upload list, and they are handed to the
     * view when an image is clicked.
     */
    private List<MPictureResult.MPictureData> mPictureDatas;
    /**
     * isMulti is replayed by the 1010 reply; justSave is set by submit and read when handling code
     * 1031.
     */
    private boolean isMulti,justSave;

    /**
     * The same activity object serves both as the view interface and as the Android context for
     * model calls and intents.
     */
    public MAddGoodsPresenter(MAddGoodsActivity view,String goodsId,boolean isEdit) {
        this.mView = view;
        this.mActivity = view;
        this.mGoodsId = goodsId;
        this.isEdit = isEdit;
        mModel = new MAddGoodsModel();
    }

    /**
     * Any image click, whatever its position, opens image management with the whole picture list
     * and the goods id.
     */
    private AdapterEventCallback mCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int pos, View view, Object object) {
            mView.addAndChangeImgs(mPictureDatas,mGoodsId);
        }

        @Override
        public void valueChange(int value, Object object) {

        }
    };

    public void getDefaultData(){
        // This presenter is passed as the callback, so the reply lands in networkSuccess.
        mModel.getDefaultData(mActivity,mGoodsId,this);
    }

    /**
     * Keeps the list and shows one image per entry using its file URL; datas must not be null,
     * since it is iterated directly.
     */
    public void setPictureDatas(List<MPictureResult.MPictureData> datas){
        mPictureDatas = datas;
        List<String > paths = new ArrayList<>();
        for (MPictureResult.MPictureData d:mPictureDatas){
            paths.add(d.getFile_url());
        }
        setImgs(paths);
    }

    /**
     * Wraps each path in an MGoodsImage with a null second argument and gives the view mCallback
     * for clicks; an empty list shows no images.
     */
    public void setImgs(List<String> paths){
        List<MGoodsImage> datas = new ArrayList<>();
        for(String one:paths){
            datas.add(new MGoodsImage(one,null));
        }
        mView.showImgs(datas,mCallback);
    }

    public void jump2OptionsSet(String goods_name,String goods_num,String goods_id){
        // Values are saved before the unit check so the 1030 reply can replay this call with them.
        goodsMap.put("goods_name",goods_name);
        goodsMap.put("goods_num",goods_num);
        goodsMap.put("goods_id",goods_id);
        // Without unit data, fetch it and return; the 1030 reply sets mUnitBean before calling
        // this method again, so the replay passes this check. The fetch uses mGoodsId as it was
        // before this call, since the id is only updated below.
        if(mUnitBean == null){
            mModel.loadDefaultUnitData(mActivity, mGoodsId, this,1030);
            return;
        }
        // The passed id is adopted only once unit data is present.
        mGoodsId = goods_id;
        Intent intent = new Intent(mActivity,MOptionsPriceAddActivity.class);
        intent.putExtra("goods_id",mGoodsId);
        intent.putExtra("goods_num",goods_num);
        intent.putExtra("goods_name",goods_name);
        intent.putExtra("unit_data",mUnitBean);
        intent.putExtra("is_edit",isEdit);
        // Request code 400 identifies the result when the options screen returns.
        AppUtils.startActivityForResultWithAnim(intent,mActivity,400);
    }

    public void jump2SetSinglePrice(boolean isMulti){
        // Stored so the 1010 reply can call this method again with the same flag.
        this.isMulti = isMulti;
        if(mUnitBean == null){
            mModel.loadDefaultUnitData(mActivity,mGoodsId,this,1010);
            return;
        }
        Intent intent = new Intent(mActivity,MSinglePriceAddActivity.class);
        intent.putExtra("goods_id",mGoodsId);
        // Passes the current price data, which is null until a price has been set.
        intent.putExtra("finish_data",mSinglePriceData);
        intent.putExtra("is_multi",isMulti);
        intent.putExtra("unit_data",mUnitBean);
        intent.putExtra("is_edit",isEdit);
        // Request code 200 identifies the result from the price screen.
        AppUtils.startActivityForResultWithAnim(intent,mActivity,200);
    }

    public void jump2SetUnit(){
        Intent intent = new Intent(mActivity,MAddUnitActivity.class);
        intent.putExtra("goods_id",mGoodsId);
        intent.putExtra("finish_data",mUnitBean);
        // Sends the current unit data, possibly null, for editing; request code 100.
        AppUtils.startActivityForResultWithAnim(intent,mActivity,100);
    }

    public void setUnitBean(MUnitSetResult.DataBean bean){
        // bean must not be null, because getUnits_text is called on it right away. The unit text
        // is shown only when non-empty, so an empty text leaves the label as it was.
        mUnitBean = bean;
        if(!StringUtils.isEmpty(bean.getUnits_text())){
            mView.showUnittext(bean.getUnits_text());
        }
    }

    public void setSinglePriceData(MSinglePriceResult.MSinglePriceData data){
        // Null collections are replaced with empty ones so later readers find empty maps and lists
        // instead of null; a null data is stored as null.
        if(data != null){
            if(data.getApp_type_price() == null){
                data.setApp_type_price(new HashMap<String, String>());
            }
            if(data.getNumber_price() == null){
                data.setNumber_price(new ArrayList<MSinglePriceResult.MSingleNumberPrice>());
            }
        }
        mSinglePriceData = data;
    }

    @Override
    public void networkSuccess(int code, Object result) {
        // Each request code maps to one reply type, and codes not listed are ignored.
        switch (code){
            case 1026:
                MAddGoodsResult m = JsonUtil.parseObject(result.toString(),MAddGoodsResult.class);
                // Shows the form values, then the images; without pictures, setImgs gets an empty
                // list.
                if(m != null && m.getData() != null){
                    mView.showDefault(m.getData());
                    List<String> paths = new ArrayList<>();
                    if(!ListUtils.isEmpty(m.getData().getPicture())){
                        for(MPictureResult.MPictureData d:m.getData().getPicture()){
                            paths.add(d.getFile_url());
                        }
                        setPictureDatas(m.getData().getPicture());
                    }
                    setImgs(paths);
                }
                break;
            case 1010:
            case 1030:
                MUnitSetResult mUnitSetResult = JsonUtil.parseObject(result.toString(),MUnitSetResult.class);
                // mUnitBean is set before the replay so the replayed call skips the fetch; if
                // parsing fails or data is missing, no screen is opened.
                if(mUnitSetResult != null && mUnitSetResult.getData() != null){
                    mUnitBean = mUnitSetResult.getData();
                    if(code == 1030){
                        if(goodsMap != null){
                            jump2OptionsSet(goodsMap.get("goods_name"),goodsMap.get("goods_num"),goodsMap.get("goods_id"));
                        }
                    }else {
                        jump2SetSinglePrice(isMulti);
                    }
                }
                break;
            case 2030:
                MBrandResult mBrandResult = JsonUtil.parseObject(result.toString(),MBrandResult.class);
                if(mBrandResult != null && mBrandResult.getData() != null){
                    // Brands are turned into SideSlipBean entries, and a pick comes back through
                    // mCallBack with code 6.
                    mView.showBrandDialog(setBrandData(mBrandResult.getData().getBrand_list()),mCallBack);
                }
                break;
            case 303:
                CategoryResult mCategoryResult = JsonUtil.parseObject(result.toString(), CategoryResult.class);
                if(mCategoryResult != null && mCategoryResult.data != null){
                    // A category pick comes back through mCallBack with code 5.
                    mView.showCategory(mCategoryResult.data,mCallBack);
                }
                break;

            case 2032:
                MSplitTypeResult mSplitTypeResult = JsonUtil.parseObject(result.toString(),MSplitTypeResult.class);
                if(mSplitTypeResult != null && mSplitTypeResult.getData() != null){
                    // A split type pick comes back through mCallBack with code 7.
                    mView.showSplitTypeDialog(mSplitTypeResult.getData().getSplit_type(),mCallBack);
                }
                break;

            case 1031:
                if(JsonUtil.isSuccess(result.toString())){
                    // On success the new goods id is read from data.goods_id and passed on with
                    // the justSave flag from the last submit; otherwise a toast is shown.
                    mView.addSingleOK(JsonUtil.getJsonValue(result.toString(),"data","goods_id").toString(),justSave);
                }else {
                    ToastUtils.showToast(mActivity, AppUtils.appContext.getString(R.string.xinzengshang_eej));
                }
                break;

            case 2031:
                MSinglePriceResult mSinglePriceResult = JsonUtil.parseObject(result.toString(),MSinglePriceResult.class);
                // Starts from an empty price object so the view always receives non-null data,
                // even when parsing fails or data is missing.
                MSinglePriceResult.MSinglePriceData sin = new MSinglePriceResult.MSinglePriceData();
                if(mSinglePriceResult != null && mSinglePriceResult.getData() != null){
                    sin = mSinglePriceResult.getData();
                }
                mView.getSinglePriceOK(sin);
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Only a denial for request 1026 closes the page; other denials are ignored here.
        if(requestCode == 1026){
            mView.finishPage();
        }
    }

    @Override
    public void networkFailure(int code, Object result) {

    }

    @Override
    public void networkException(int what, Object result, Exception exception) {
        // Exceptions go to the shared helper, with this presenter as the callback.
        NetworkCallbackHelper.networkException(this, what, result, exception);
    }

    public void loadBrand(){
        mModel.getBrandData(mActivity,this);
    }

    public void loadCategoryData(){
        mModel.getCategoryData(mActivity,this);
    }

    public void loadDefaultPrice(){mModel.loadDefaultPrice(mActivity,mGoodsId,null,this);}

    public void loadSplitType(){
        mModel.SplitType(mActivity,this);
    }

    /**
     * Receives picks from the brand, category and split type dialogs. data is cast unchecked to
     * Map<String,String>, so the dialogs must send that type. For code 5 the keys category_id,
     * category, parent_id and level_num are passed on in that order.
     */
    private CodedCallback mCallBack = new CodedCallback() {
        @Override
        public void callBack(int code,Object data) {
            if(code == 5){
                Map<String,String> m = (Map<String, String>) data;
                mView.setCategory(m.get("category_id"),m.get("category"),m.get("parent_id"),m.get("level_num"));
            }else if(code == 6){
                mView.setBrand((Map<String, String>) data);
            }else if(code == 7){
                mView.setSplitType((Map<String, String>) data);
            }
        }
    };

    /**
     * brandBeans must not be null; each brand becomes a SideSlipBean with its id, its name and
     * false as third value, in input order.
     */
    private List<SideSlipBean > setBrandData(List<MBrandResult.MBrandBean > brandBeans){
        List<SideSlipBean > data = new ArrayList<>();
        for (MBrandResult.MBrandBean one:brandBeans){
            data.add(new SideSlipBean(one.getBrand_id(),one.getBrand_name(),false));
        }
        return data;
    }

    /**
     * 空数据校验
     */
    private boolean  emptyCheck(String goods_name,String goods_num,String category_id,int translation){
        // Checks run in a fixed order and stop at the first failure, so only one error is shown
        // per submit; true means the form is invalid. Example: an empty name or one of 81
        // characters fails here even when the number is also empty, and a translation of 0 is
        // rejected further down.
        if(StringUtils.isEmpty(goods_name) || goods_name.length() > 80){
            mView.showNameError(true);
            return true;
        }else if(StringUtils.isEmpty(goods_num)){
            mView.showNumError(true);
            return true;
        }else if(StringUtils.isEmpty(category_id)){
            mView.showCategoryError(true);
            return true;
        }else if(translation == 0){
            mView.showLimitedError(true);
            return true;
        }else if((mSinglePriceData == null || !StringUtils.isValidValue(mSinglePriceData.getWhole_price()))){
            // a price is only required when adding a new goods item
            if(StringUtils.isEmpty(mGoodsId)){
                // Example: with mGoodsId "" and no valid whole price the check fails here, while
                // an existing id such as "17" falls through and returns false.
                mView.showPriceError(true);
                return true;
            }
        }
        return false;
    }

    public void submit(boolean justSave,String goods_name, String goods_num, String category_id, String brand_id, String split_type, String goods_model, String goods_type, int translation, String putaway,String options,String keywords,String content){
        // A failed check returns before any state changes, including justSave.
        if( emptyCheck(goods_name,goods_num,category_id,translation)) return;
        // Stored for the 1031 reply handler.
        this.justSave = justSave;
        if(mSinglePriceData != null){
            if(!ListUtils.isEmpty(mSinglePriceData.getNumber_price())){
                for (MSinglePriceResult.MSingleNumberPrice d:mSinglePriceData.getNumber_price()){
                    // A tier with an empty start takes its level value, e.g. start "" with level
                    // "10" becomes start "10"; this changes the stored price data itself.
                    if(StringUtils.isEmpty(d.getStart())){
                        d.setStart(d.getLevel());
                    }
                }
            }
        }
        GoodsSubmitBean bean = new GoodsSubmitBean();
        // skey comes from shared app state in AppUtils.
        bean.skey = AppUtils.extraStringTwo;
        bean.goods_id = mGoodsId;
        bean.goods_name = goods_name;
        bean.goods_num = goods_num;
        List<Object> pics = new ArrayList<>();
        if(mPictureDatas != null){
            for(MPictureResult.MPictureData p:mPictureDatas){
                // Pictures with a resource id are sent by id; pictures without one need both an
                // OSS path and an OSS name, otherwise they are left out of the request.
                if(!StringUtils.isEmpty(p.getResource_id())){
                    Map<String,Object> o = new HashMap<>();
                    try {
                        // Numeric ids are sent as integers, e.g. "42" becomes 42; a value that
                        // does not parse stays the original string.
                        o.put("resource_id", Integer.parseInt(p.getResource_id()));
                    }
                    catch (NumberFormatException ex){
                        o.put("resource_id",p.getResource_id());
                    }
                    pics.add(o);
                }else if(!StringUtils.isEmpty(p.getOss_file_path()) && !StringUtils.isEmpty(p.getOss_file_name())) {
                    Map<String,Object> o = new HashMap<>();
                    o.put("file_path", p.getOss_file_path());
                    o.put("file_name", p.getOss_file_name());
                    o.put("file_size", p.getFile_size());
                    pics.add(o);
                }
            }
        }
        bean.ossPicture = pics;
        bean.category_id = category_id;
        bean.brand_id = brand_id;
        bean.split_type = split_type;
        bean.goods_model = goods_model;
        bean.goods_type = goods_type;
        bean.translation = String.valueOf(translation);
        bean.putaway = putaway;
        bean.options = options;
        bean.keywords = keywords;
        bean.content = content;
        bean.units = mUnitBean;
        bean.price = mSinglePriceData;
        // "F" when just saving; otherwise "T" only when options is exactly "T". options must not
        // be null in that branch, since equals is called on it.
        bean.ignore_backend_service_message = justSave ? "F" : (options.equals("T")?"T":"F");
        if(mSinglePriceData != null) {
            // The enable flags are copied only when set, so the bean keeps its own values
            // otherwise.
            if(mSinglePriceData.getEnable_number_price() != null){
                bean.enable_number_price = mSinglePriceData.getEnable_number_price();
            }
            if(mSinglePriceData.getEnable_type_price() != null){
                bean.enable_type_price = mSinglePriceData.getEnable_type_price();
            }
        }
        // The reply is delivered to networkSuccess on this presenter.
        mModel.submit(mActivity,this,bean);
    }
}
