package com.welnolix.checkout;

public final class R {
    private R() {
    }
}
