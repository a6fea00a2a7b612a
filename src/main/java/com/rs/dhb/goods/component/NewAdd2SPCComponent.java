/*
 * Dagger component interface, built from GoodsPresenterModule, whose single method injects
 * dependencies into NewAdd2SPCDialog2.
 */
package com.rs.dhb.goods.component;

import com.rs.dhb.goods.module.GoodsPresenterModule;
import com.rs.dhb.view.NewAdd2SPCDialog2;

import dagger.Component;

@Component(modules = {GoodsPresenterModule.class})
public interface NewAdd2SPCComponent {
    void inject(NewAdd2SPCDialog2 dialog);
}
