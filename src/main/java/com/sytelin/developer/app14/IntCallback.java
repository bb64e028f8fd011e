package com.sytelin.developer.app14;

/** Hands on an int, such as the position of a tapped thumbnail. */
public interface IntCallback {
    void onResult(int value);
}
