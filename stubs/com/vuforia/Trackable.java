/*
 * Keeps only a name.
 */
package com.vuforia;

/**
 * Stand-in for Vuforia's trackable.
 */
public class Trackable {
    private final String name;

    Trackable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
