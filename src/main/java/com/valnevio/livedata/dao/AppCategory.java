package com.valnevio.livedata.dao;

/**
 * An app category, known by the numeric id that offers list in their categories field.
 */
public final class AppCategory {

    private final int value;

    private AppCategory(int value) {
        this.value = value;
    }

    public static AppCategory fromValue(int value) {
        return new AppCategory(value);
    }

    public int getValue() {
        return value;
    }
}
