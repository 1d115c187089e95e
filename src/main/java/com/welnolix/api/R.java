package com.welnolix.api;

public final class R {
    private R() {
    }
}
