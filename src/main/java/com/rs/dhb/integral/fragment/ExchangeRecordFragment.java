package com.rs.dhb.integral.fragment;

import com.rs.dhb.daggerbase.BasePresenterFragment;
import com.rs.dhb.daggerbase.PresenterComponent;

/**
 * 积分兑换记录. Its component injects nothing into it (see DaggerBaseComponent.injectExchangeRecord).
 */
public class ExchangeRecordFragment extends BasePresenterFragment {

    @Override
    public void injectComponent(PresenterComponent component) {
        component.injectExchangeRecord(this);
    }

    @Override
    public void onSuccess(int method, Object object) {
    }

    @Override
    public void onFailure(int method, Object error) {
    }
}
