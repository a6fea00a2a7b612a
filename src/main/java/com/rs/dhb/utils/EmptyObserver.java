package com.rs.dhb.utils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Abstract, so subclasses supply the remaining Observer methods.
 */
public abstract class EmptyObserver<T> implements Observer<T> {

    /**
     * The Disposable is dropped; override this to keep it.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
