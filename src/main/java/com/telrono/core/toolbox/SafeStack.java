/*
 * Builds a stack on Vector where peek and pop return null on empty instead of throwing, push
 * ignores null, and indexOf searches from the top.
 */
package com.telrono.core.toolbox;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Vector;

public class SafeStack<E> extends Vector<E> {

    private static final long serialVersionUID = 1224463164541339165L;
    private static final transient Object[] EMPTY = new Object[0];

    public SafeStack() {
        this(0);
    }

    public SafeStack(int capacity) {
        // A capacity increment of 1 makes each growth add one slot; the Collection constructor
        // keeps Vector's doubling.
        super(capacity, 1);
    }

    public SafeStack(Collection<? extends E> c) {
        super(c);
    }

    @Override
    public void clear() {
        super.clear();
        // Swapping in the shared zero-length array drops the old capacity, so the next add
        // allocates a new array.
        elementData = EMPTY;
    }

    public boolean empty() {
        return isEmpty();
    }

    @Override
    public synchronized int indexOf(Object o) {
        Object[] objs = elementData;
        int idx = elementCount;
        if (o != null) {
            // Scanning downward returns the highest matching index, nearest the top; null is never
            // found.
            for (int i = idx - 1; i >= 0; i--) {
                if (o.equals(objs[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public synchronized int length() {
        // Reports the backing array's capacity, not the element count that size returns.
        return elementData.length;
    }

    @Nullable
    public synchronized E peek() {
        int len = elementCount;
        return len > 0 ? (E) elementData[len - 1] : null;
    }

    @Nullable
    public synchronized E pop() {
        E obj;
        int len = elementCount;
        if (len == 0)
            return null;
        modCount++;
        obj = (E) elementData[--len];
        // Clearing the vacated slot drops the stack's reference to the popped object.
        elementData[elementCount = len] = null;
        return obj;
    }

    public E push(@Nullable E item) {
        if (item == null) {
            return null;
        }
        addElement(item);
        return item;
    }

    @Override
    public synchronized int size() {
        return super.size();
    }
}
