package com.welnolix.home;

public final class R {
    private R() {
    }
}
