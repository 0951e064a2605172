/*
 * Subscribes the Single on the io scheduler as soon as it is built and passes the value or the
 * error to the callback; dispose cancels the callback.
 */
package com.deque.mobile;

import com.deque.utils.AttestConsumer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class Disposable<T> { // wrap rxjava2 Disposable...

  private final io.reactivex.disposables.Disposable disposable;

  Disposable(Single<T> observable, AttestConsumer<T> callback) {
    this.disposable =
        observable.subscribeOn(Schedulers.io()).subscribe(callback::accept);
  }

  public boolean isDisposed() {
    return null == disposable || disposable.isDisposed();
  }

  public void dispose() {
    if (null == disposable) return;
    disposable.dispose();
  }

}
