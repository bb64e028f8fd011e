/*
 * Exercises ElementCache through a subclass that makes plain objects and records each one it is
 * told to recycle. The tests pin down a stable element per index, indices past the slots sharing a
 * slot, and growth that keeps existing elements.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ElementCacheTest {

    /** A cache of plain objects that remembers what it recycled. */
    static final class Cache extends ElementCache<Object> {
        final List<Object> recycled = new ArrayList<Object>();

        Cache(int minSize, int chunkSize) {
            super(minSize, chunkSize);
        }

        @Override
        protected Object createElement() {
            return new Object();
        }

        @Override
        protected void recycleElement(Object element) {
            recycled.add(element);
        }

        @Override
        protected Object[] newArray(int size) {
            return new Object[size];
        }
    }

    @Test
    public void handsOutTheElementItMadeOrKeptForAnIndex() {
        Cache cache = new Cache(16, 10);

        Object first = cache.getElement(3);
        assertNotNull(first);
        assertSame(first, cache.getElement(3));
        assertNotSame(first, cache.getElement(4));
    }

    @Test
    public void indicesBeyondTheSlotsShareThemByModuloAndRecycle() {
        Cache cache = new Cache(16, 10);
        // The test expects index 13 to land in index 3's slot and hand back the same element, with
        // one recycle at the handover and none on asking for 13 again.
        cache.ensureCapacity(10, 40);

        Object three = cache.getElement(3);
        Object thirteen = cache.getElement(13);
        assertSame(three, thirteen);
        assertEquals(1, cache.recycled.size());
        assertSame(three, cache.getElement(13));
        assertEquals(1, cache.recycled.size());
    }

    @Test
    public void growsByChunksKeepingEachIndexElement() {
        Cache cache = new Cache(16, 10);
        cache.ensureCapacity(10, 40);
        Object seventeen = cache.getElement(17);

        // Growing the slots to take index 25 must keep index 17's element in place and recycle
        // nothing.
        cache.ensureCapacity(25, 40);

        assertSame(seventeen, cache.getElement(17));
        assertEquals(0, cache.recycled.size());
    }
}
