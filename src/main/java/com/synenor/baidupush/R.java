package com.synenor.baidupush;

public final class R {
    private R() {
    }
}
