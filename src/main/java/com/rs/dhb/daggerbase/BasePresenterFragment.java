package com.rs.dhb.daggerbase;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Fragment whose presenters come from DaggerBaseComponent: the fragment is both the view and the
 * fragment of DaggerBaseModule. injectComponent is called in onCreate, before the view is made.
 */
public abstract class BasePresenterFragment extends DHBFragment implements BaseView {

    protected PresenterComponent presenterComponent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterComponent = DaggerBaseComponent.newBuilder()
                .setModule(new DaggerBaseModule(this, this))
                .build();
        injectComponent(presenterComponent);
    }

    /**
     * The subclass calls its own inject method of the component.
     */
    public abstract void injectComponent(PresenterComponent component);
}
