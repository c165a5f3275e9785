/*
 * Gives every Observer method an empty body, so a subclass overrides only the steps it shows;
 * errors it does not override are dropped.
 */
package com.galnolix.lib.update;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observes a download's progress; subclasses override what they show.
 */
public abstract class DownLoadObserver implements Observer<DownloadTask> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadTask downloadTask) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
