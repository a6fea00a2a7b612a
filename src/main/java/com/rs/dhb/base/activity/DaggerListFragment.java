package com.rs.dhb.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.daggerbase.DaggerBaseComponent;
import com.rs.dhb.daggerbase.DaggerBaseModule;
import com.rs.dhb.daggerbase.PresenterComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListFragment whose presenters come from DaggerBaseComponent (the fragment is the module's
 * view), holding the list's items.
 */
public abstract class DaggerListFragment<T> extends ListFragment implements BaseView {

    protected List<T> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterComponent component = DaggerBaseComponent.newBuilder()
                .setModule(new DaggerBaseModule(this, this))
                .build();
        injectComponent(component);
    }

    public abstract void injectComponent(PresenterComponent component);

    /**
     * The presenters report through the view's own callbacks; by default a reply just ends the
     * running refresh.
     */
    @Override
    public void onSuccess(int method, Object object) {
        finishRefreshAndLoad();
    }

    @Override
    public void onFailure(int method, Object error) {
        finishRefreshAndLoad();
    }
}
