package com.aldenex.clientcommon;

public final class R {
    private R() {

    }
}
