package me.gecko.dpreference;

public final class R {

    private R() {
    }
}
