package com.drabefen.sdk.kit.http;

import io.reactivex.Observer;

import retrofit2.HttpException;

/**
 * Observer of a web API call: an error is handed on with the HTTP status, or -1 when there was
 * no HTTP answer (no connection, unreadable body).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onError(Throwable e, int code);

    @Override
    public void onError(Throwable e) {
        onError(e, e instanceof HttpException ? ((HttpException) e).code() : -1);
    }

    @Override
    public void onComplete() {
    }
}
