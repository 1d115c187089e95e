package com.welnolix.api_common;

public final class R {
    private R() {
    }
}
