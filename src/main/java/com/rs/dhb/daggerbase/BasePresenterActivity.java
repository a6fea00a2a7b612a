package com.rs.dhb.daggerbase;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Activity whose presenters come from DaggerBaseComponent: the activity is the view of
 * DaggerBaseModule, and injectComponent is called in onCreate, before the subclass sets its
 * content, so the injected presenters are ready when the subclass's onCreate goes on.
 */
public abstract class BasePresenterActivity extends DHBActivity implements BaseView {

    protected PresenterComponent presenterComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterComponent = DaggerBaseComponent.newBuilder()
                .setModule(new DaggerBaseModule(this))
                .build();
        injectComponent(presenterComponent);
    }

    /**
     * The subclass calls its own inject method of the component.
     */
    public abstract void injectComponent(PresenterComponent component);
}
