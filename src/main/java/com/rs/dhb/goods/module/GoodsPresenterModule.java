/*
 * Chooses which option-dialog presenter to supply from the app's layout-mode flag.
 */
package com.rs.dhb.goods.module;

import com.rs.dhb.goods.present.HorizontalGoodsMultiDialogOptionShowPresent;
import com.rs.dhb.goods.present.OptionShowContract;
import com.rs.dhb.goods.present.VerticalGoodsMultiDialogOptionShowPresent;
import com.rs.dhb.utils.AppConfigFlagsKt;

import dagger.Provides;

import dagger.Module;

@Module
public class GoodsPresenterModule {
    @Provides
    public OptionShowContract provideGoodsPresenter(){
        // The flag is read on every call and a new presenter is built each time, so a changed
        // setting only affects later injections.
        if(AppConfigFlagsKt.isUpDownLayoutMode()){
            //上下布局模式
            return new VerticalGoodsMultiDialogOptionShowPresent();
        }else {
            //左右布局模式
            return new HorizontalGoodsMultiDialogOptionShowPresent();
        }
    }
}
