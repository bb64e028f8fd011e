/*
 * Keeps a lazily filled array of elements looked up by integer index, creating them through
 * createElement and resetting reused ones through recycleElement. ensureCapacity picks the layout
 * on its first call: a capacity at or below the larger of currentCapacity and minSize gets an
 * array indexed directly, and a larger one gets a smaller ring where index modulo the array length
 * picks the slot and positions records which index each slot holds. getElement runs ensureCapacity
 * before every lookup, so the array exists after the first call.
 */
package com.sytelin.developer.app14;

import java.util.Arrays;

public abstract class ElementCache<E>
{
    private E[] elements;

    /**
     * Index held by each slot, -1 when empty; null while the array is indexed directly.
     */
    private int[] positions;

    /**
     * Last capacity passed to ensureCapacity; getElement wraps indexes only while this exceeds the
     * array length.
     */
    private int capacity;
    private int minSize;
    private int chunkSize;

    protected ElementCache(int minSize, int chunkSize)
    {
        this.minSize = minSize;
        this.chunkSize = chunkSize;
    }

    protected abstract E createElement();

    /**
     * Receives an element about to be handed out for a different index, or one dropped from the
     * array while growing.
     */
    protected abstract void recycleElement(E element);

    protected abstract E[] newArray(int size);

    public final E getElement(int index)
    {
        // The current length is passed as currentCapacity, so this call never grows the array; on
        // the first call capacity is still 0, giving a direct array of chunkSize slots.
        ensureCapacity(this.elements != null ? this.elements.length : this.chunkSize, this.capacity);

        if (this.elements != null)
        {
            if (this.elements.length < this.capacity)
            {
                // Ring mode: with 16 slots, indexes 5 and 37 both land in slot 5, so the element
                // is recycled when the slot last served another index.
                int elementIndex = index % this.elements.length;
                if (this.elements[elementIndex] == null)
                {
                    this.elements[elementIndex] = createElement();
                }
                else if ((this.positions == null) || (this.positions[elementIndex] != index))
                {
                    recycleElement(this.elements[elementIndex]);
                }

                if (this.positions != null)
                {
                    this.positions[elementIndex] = index;
                }
            }
            else if (this.elements[index] == null)
            {
                // Direct mode: index must be below the array length.
                this.elements[index] = createElement();
            }
        }

        return this.elements[this.elements.length < this.capacity ? index % this.elements.length : index];
    }

    public final void ensureCapacity(int currentCapacity, int newCapacity)
    {
        E[] newElements;
        int[] newPositions;
        int newSize;
        if ((this.elements != null) && (currentCapacity > this.elements.length))
        {
            // Next multiple of chunkSize strictly above currentCapacity: chunkSize 10 with
            // currentCapacity 25 gives 30, and 30 gives 40.
            newSize = this.chunkSize * (currentCapacity / this.chunkSize + 1);

            if (this.positions != null)
            {
                if ((this.elements == null) || (this.elements.length < this.positions.length))
                {
                    throw new IllegalStateException("positions.length > elements.length");
                }

                newElements = newArray(newSize);
                newPositions = new int[newSize];
                Arrays.fill(newPositions, -1);

                for (int i = 0; i < this.positions.length; i++)
                {
                    int newIndex = this.positions[i];

                    if (newIndex != -1)
                    {
                        // Entries move to their stored index modulo the new size; empty slots that
                        // still hold an element are recycled instead.
                        newIndex %= newSize;
                        newElements[newIndex] = this.elements[i];
                        newPositions[newIndex] = this.positions[i];
                    }
                    else
                    {
                        E garbageElement = this.elements[i];
                        if (garbageElement != null)
                        {
                            recycleElement(garbageElement);
                        }
                    }
                }

                elements = newElements;
                this.positions = newPositions;
            }
            else if (this.elements != null)
            {
                newElements = newArray(newSize);
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                elements = newElements;
            }
        }

        if (this.elements == null)
        {
            // With minSize 50 and chunkSize 16, a first call (16, 40) makes a direct array of 40,
            // while (16, 100) makes a 16-slot ring.
            if (newCapacity <= Math.max(currentCapacity, this.minSize))
            {
                elements = newArray(Math.max(newCapacity, currentCapacity));
                this.positions = null;
            }
            else
            {
                newSize = Math.max(currentCapacity, this.chunkSize);
                elements = newArray(newSize);
                this.positions = new int[newSize];
                Arrays.fill(this.positions, -1);
            }
        }

        this.capacity = newCapacity;
    }
}
