/*
 * Abstract ContentProvider base that keeps one per-thread Boolean flag.
 */
package com.sytelin.developer.app14;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
