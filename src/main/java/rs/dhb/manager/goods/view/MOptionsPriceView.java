/*
 * Declares the callbacks a multi-option pricing screen implements: list options with an
 * AdapterEventCallback, show default price rows, refresh the option list and report whether saving
 * succeeded.
 */
package rs.dhb.manager.goods.view;

import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.List;

import rs.dhb.manager.goods.model.MMultiPriceResult;

public interface MOptionsPriceView {
    void showSuccess(boolean success);

    void showOptions(List<MMultiPriceResult.MOptionsList> list, AdapterEventCallback callback);

    void showDefault(List<MMultiPriceResult.MMultiList> list);

    void notifyOptions();

    void showMulti1(String name);

    void showMulti2(String name);
}
