package com.valnevio.livedata.tools;

/**
 * Small helpers of the live-data repositories.
 */
public final class Utils {

    private Utils() {
    }

    public static float milliSecToHours(long milliSeconds) {
        return milliSeconds / 3_600_000f;
    }
}
