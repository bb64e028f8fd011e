/*
 * Keeps photos decoded from assets in one process-wide memory cache and decodes misses on a single
 * background thread, one at a time in request order. getDrawable returns a hit at once. A miss
 * returns null, and later, on the main thread, the drawable is stored and handed to the caller's
 * target. The one instance holds the application context, so it and its entries outlive any screen
 * that asked for it.
 */
package com.sytelin.developer.app14;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's cache of photos decoded from assets, decoding on a background thread. */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * The budget is an eighth of the heap's maximum in bytes, and sizeOf counts bytes too. With a
     * 256 MB heap the cap is 32 MB, and a 160x120 bitmap at four bytes a pixel counts 76,800.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * The cached drawable of the asset path. Otherwise null, and the asset is decoded in the
     * background into the cache and handed to the target on the main thread.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ThumbnailLoadTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Each miss queues its own decode, so two misses on one path before the first lands decode
        // twice, and the later put replaces the earlier.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // An asset that fails to open is never cached, and its target is never called.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetPath, drawable);
                        target.onDrawableLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        AssetManager assets = context.getAssets();
        try (InputStream stream = assets.open(assetPath)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            return null;
        }
    }
}
