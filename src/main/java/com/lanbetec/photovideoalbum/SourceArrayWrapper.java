/*
 * Adds no behaviour; its constructor forwards the trie node and element specs to ArrayWrapper.
 */
package com.lanbetec.photovideoalbum;

public final class SourceArrayWrapper extends ArrayWrapper {

    public SourceArrayWrapper(TrieNode trieNode, ElementSpec[] elementSpecs) {
        super(trieNode, elementSpecs);
    }
}
