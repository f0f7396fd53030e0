package com.drabefen.nativeapi.adaptor;

/**
 * What the engine's online login needs: the account's user id and the platform token.
 */
public class PaasOnlineParam {

    public long userId;
    public String token;

    public PaasOnlineParam(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
