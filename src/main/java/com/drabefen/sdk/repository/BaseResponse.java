package com.drabefen.sdk.repository;

/**
 * Answer of the platform web API: resCode 1 is success, resMessage says why not.
 */
public class BaseResponse<T> {

    private int resCode;
    private String resMessage;
    private T result;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public T getResult() {
        return result;
    }
}
