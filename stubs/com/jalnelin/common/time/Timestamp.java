/*
 * Stand-in for the maker's common library, which is not available here. Written from its caller
 * in com.jalnelin.representative.util.Utils, with only the members that it calls.
 */
package com.jalnelin.common.time;

/**
 * A point in time, in milliseconds since the epoch.
 */
public class Timestamp {
    private final long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }

    public long millis() {
        return millis;
    }
}
