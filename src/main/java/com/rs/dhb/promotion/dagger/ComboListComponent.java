/*
 * Declares the injection entry point that fills a combo list activity from the module.
 */
package com.rs.dhb.promotion.dagger;

import com.rs.dhb.promotion.activity.ComboListActivity;

import dagger.Component;

@Component(modules = ComboListModule.class)
public interface ComboListComponent {

    void inject(ComboListActivity activity);
}
