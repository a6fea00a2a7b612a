/*
 * Declares the Dagger component, built from GoodsPresenterModule in activity scope, that injects
 * the add-goods and options-price activities.
 */
package rs.dhb.manager.goods.component;

import dagger.Component;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.module.GoodsPresenterModule;

import scope.ActivityScope;

@Component(modules = {GoodsPresenterModule.class})
@ActivityScope
public interface GoodsComponent {

    void inject(MAddGoodsActivity activity);

    void inject(MOptionsPriceAddActivity activity);

}
