/*
 * A mutable map that starts from the trie root and size of a SnapshotHashMap and edits them in
 * place. Each change replaces root with the node returned by a call on the current root, passing
 * this builder in so the call can write oldValue. Size changes go through updateSize, which also
 * bumps modCount. build turns the current state back into a SnapshotHashMap.
 */
package com.lanbetec.photovideoalbum

@Suppress("UNCHECKED_CAST")
internal abstract class PersistentHashMapBase<K, V> internal constructor(map: SnapshotHashMap<K, V>) :
    AbstractMutableMap<K, V>(), MutableMap<K, V>, PersistentMapMarker {
    internal var root: TrieNode<K, V>
    public override var size: Int
    /**
     * Raised on every updateSize call, including clear.
     */
    internal var modCount = 0

    /**
     * Reset by put and remove before they call into the root; whatever it holds afterwards is
     * their return value.
     */
    internal var oldValue: V? = null
    internal var ownership: DecorViewWrapper = DecorViewWrapper()

    init {
        this.root = map.root
        this.size = map.size
    }

    abstract fun build(): SnapshotHashMap<K, V>

    /**
     * Every size change should go through here so modCount moves with it.
     */
    fun updateSize(newSize: Int) {
        this.size = newSize
        modCount++
    }

    override fun clear() {
        // Puts back the shared empty root that remove also falls back to.
        root = TrieNode.e as TrieNode<K, V>
        updateSize(0)
    }

    override fun containsKey(key: K): Boolean {
        // A null key hashes as 0, here and in every other key lookup.
        return root.d(key?.hashCode() ?: 0, 0, key)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            // Mode 0 gives the entry view and mode 1 the key view, both backed by this builder.
            return EntrySetView(0, this) as MutableSet<MutableMap.MutableEntry<K, V>>
        }

    override fun get(key: K): V? {
        return root.g(key?.hashCode() ?: 0, 0, key) as V?
    }

    override val keys: MutableSet<K>
        get() {
            return EntrySetView(1, this) as MutableSet<K>
        }

    override fun put(key: K, value: V): V? {
        oldValue = null
        root = root.l(key?.hashCode() ?: 0, key, value, 0, this)
        return oldValue
    }

    /**
     * A SnapshotHashMap is merged by trie directly, and another builder is turned into a snapshot
     * first; any other map falls back to adding each entry one by one.
     */
    override fun putAll(from: Map<out K, V>) {
        // optimized path for merging two trie-backed maps
           var fl: SnapshotHashMap<out K, V>? = null
           fl = if (from is SnapshotHashMap<*, *>) from as SnapshotHashMap<out K, V> else null
         if (fl == null) {
            fl = if (from is PersistentHashMapBase<*, *>) (from as PersistentHashMapBase<out K, V>).build() else null

        }
       if (fl  != null) {
           val wk = ChangeCounter()
           wk.count = 0
           val h = size
            root = root.m(fl.root as TrieNode<K, V>, 0, wk, this)
            // Keys found in both maps are counted in wk.count, so they are not added twice.
            // Example: size 5, 3 incoming, 1 shared gives 7.
            val i = h + fl.size - wk.count
            if (h != i) updateSize(i)
        }
       else{
            super.putAll(from)
        }
    }

    override fun remove(key: K): V? {
        oldValue = null
        // A null result from the root is replaced with the shared empty node, so root is never
        // null.
        root = root.n(key?.hashCode() ?: 0, key, 0, this) ?: TrieNode.e as TrieNode<K, V>
        return oldValue

    }

    override fun remove(key: K, value: V): Boolean {
        val h = size
        root = root.o(key?.hashCode() ?: 0, key, value, 0, this) ?: TrieNode.e as TrieNode<K, V>
        // Reports success by comparing the size before and after the call.
        return h != size

    }

    override val values: MutableCollection<V>
        get() {
            return ValuesView(this) as MutableCollection<V>
        }
}
