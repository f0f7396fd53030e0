package com.drabefen.base.sdk.error;

/**
 * An SDK call refused, with one of the ManagerFlag error codes.
 */
public class SdkErrorException extends RuntimeException {

    private final int code;

    public SdkErrorException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
