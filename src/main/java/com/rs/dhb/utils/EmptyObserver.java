package com.rs.dhb.utils;

import annotations.NonNull2;
import io.reactivex.disposables.Disposable;
import io.reactivex.g0_2;

/**
 * Abstract, so subclasses supply the remaining g0_2 methods.
 */
public abstract class EmptyObserver<T> implements g0_2<T> {

    /**
     * The Disposable is dropped; override this to keep it.
     */
    @Override
    public void onSubscribe(@NonNull2 Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
