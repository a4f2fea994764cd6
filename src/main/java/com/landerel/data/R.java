package com.landerel.data;

public final class R {
    private R() {}
}
