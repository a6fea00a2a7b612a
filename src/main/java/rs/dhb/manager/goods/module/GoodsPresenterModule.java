/*
 * Holds the activity, goods id, edit flag and unit data given to its constructor and exposes them
 * as Dagger @Provides methods. It also has two methods that build presenters, and the factories in
 * this package call them on each request. Those two methods take their inputs as parameters rather
 * than reading the fields.
 */
package rs.dhb.manager.goods.module;

import android.app.Activity;

import dagger.Provides;

import dagger.Module;

import scope.ActivityScope;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.present.MAddGoodsPresenter;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

@Module
@ActivityScope
public class GoodsPresenterModule {
    private String goodsId = null;
    private Activity activity;
    private MUnitSetResult.DataBean unitBean;
    private boolean isEdit;

    public GoodsPresenterModule(Activity activity,String goodsId,boolean isEdit,MUnitSetResult.DataBean unitBean){
        this.goodsId = goodsId;
        this.activity = activity;
        this.unitBean = unitBean;
        this.isEdit = isEdit;
    }

    @Provides
    public Activity getActivity(){return activity;}

    @Provides
    public String getGoodsId(){
        // A null id becomes an empty string and is stored, so later calls and GoodsIdFactory's
        // non-null check see "".
        if(goodsId == null)goodsId = "";
        return goodsId;
    }

    @Provides
    public boolean isEdit(){
        return isEdit;
    }

    @Provides
    public MOptionsPriceAddPresenter provideOptionsPriceAddPresenter(Activity activity,String goodsId,boolean isEdit,MUnitSetResult.DataBean unitBean){
        // The activity must be an MOptionsPriceAddActivity, otherwise this cast throws
        // ClassCastException.
        return new MOptionsPriceAddPresenter((MOptionsPriceAddActivity)activity,goodsId,isEdit,unitBean);
    }

    @Provides
    public MAddGoodsPresenter provideAddGoodsPresenter(Activity activity,String goodsId,boolean isEdit){
        return new MAddGoodsPresenter((MAddGoodsActivity) activity,goodsId,isEdit);
    }

    @Provides
    public MUnitSetResult.DataBean getUnitBean(){
        // Returns null if the constructor got null, and UnitBeanFactory's check then throws.
        return unitBean;
}
}
