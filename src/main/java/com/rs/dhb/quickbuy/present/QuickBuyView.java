/*
 * The presenter contract that the tab screen calls to load categories, render a category reply and
 * report load errors.
 */
package com.rs.dhb.quickbuy.present;

import android.app.Activity;

public interface QuickBuyView {
    void showCategories(String result, int position);

    void loadCategories(Activity activity, int position, String pnum);

    void showCategoryError(int mCurrentPosition, boolean show);

}
