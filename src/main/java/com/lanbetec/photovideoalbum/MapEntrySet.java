/*
 * Entry-set view over one of two backing maps, chosen by type. Type 0 reads an ActiveAnimators for
 * size and iteration, and any other type reads a SmallSortedMap. Only type 1 changes or queries
 * the SmallSortedMap directly in add, contains, remove and clear. Every other type falls back to
 * AbstractSet, where add throws UnsupportedOperationException and the rest go through iterator()
 * and size().
 */
package com.lanbetec.photovideoalbum;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet {
    /**
     * 0 selects ActiveAnimators. 1 selects SmallSortedMap with direct mutation. Other values use
     * SmallSortedMap only for size and iteration.
     */
    public final int type;
    public final Map backing;

    /**
     * The map is cast on each call rather than here, so a mismatched map and type fail with
     * ClassCastException only when a method runs.
     */
    public MapEntrySet(Map backing, int i) {
        this.type = i;
        this.backing = backing;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean add(Object obj) {
        switch (this.type) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // An entry whose key already maps to an equal value is a duplicate. It returns
                // false and leaves the map unchanged. The key must be Comparable, or the cast
                // below throws.
                if (contains(entry)) {
                    return false;
                }
                ((SmallSortedMap) this.backing).putEntry((Comparable) entry.getKey(), entry.getValue());
                return true;
            default:
                return super.add(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set, java.lang.Iterable
    public Iterator iterator() {
        switch (this.type) {
            case 0:
                return new ActiveAnimatorsIterator((ActiveAnimators) this.backing);
            default:
                return new SmallSortedMapIterator((SmallSortedMap) this.backing);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        switch (this.type) {
            case 0:
                return ((ActiveAnimators) this.backing).size;
            default:
                return ((SmallSortedMap) this.backing).size();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public void clear() {
        switch (this.type) {
            case 1:
                ((SmallSortedMap) this.backing).clear();
                return;
            default:
                // AbstractCollection.clear removes elements one by one through the iterator.
                super.clear();
                return;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean contains(Object obj) {
        switch (this.type) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                Object current = ((SmallSortedMap) this.backing).get(key);
                Object value = entry.getValue();
                // The comparison is null-safe. If get returns null for a missing key, an entry
                // ("k", null) counts as present even when "k" is absent.
                return current == value || (current != null && current.equals(value));
            default:
                return super.contains(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean remove(Object obj) {
        switch (this.type) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // Removal happens only when the key maps to an equal value, so a stale entry with
                // the same key leaves the map untouched.
                if (!contains(entry)) {
                    return false;
                }
                ((SmallSortedMap) this.backing).remove(entry.getKey());
                return true;
            default:
                return super.remove(obj);
        }
    }
}
