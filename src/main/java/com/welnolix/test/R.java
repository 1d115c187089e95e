package com.welnolix.test;

public final class R {
    private R() {
    }
}
