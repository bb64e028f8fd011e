package com.sytelin.developer.app14.ads;

/** Where a banner ad is placed. */
public enum AdConfig {
    DEFAULT,
    CONTENT
}
