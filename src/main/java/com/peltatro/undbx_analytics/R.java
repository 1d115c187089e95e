package com.peltatro.undbx_analytics;

public final class R {
    private R() {
    }
}
