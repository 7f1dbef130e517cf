/*
 * Prunes stale entries from a scope's object-to-int table when given a composition handle. The
 * constructor captures the scope, a token and the table. transform acts only if the scope's token
 * still equals the captured one and the checks on the table and handle pass. It then removes every
 * occupied slot whose stored int differs from that token. For each such key it also drops the
 * key's observation by the scope and, for derived values, its derived state and scope dependency.
 */
package com.lanbetec.photovideoalbum;

public final class EntryRemover extends ArityLambda implements Transformer {
    public final ScopeRecord owner;
    public final int hash;
    public final ObjectIntTable set;

    public EntryRemover(ScopeRecord scope, int i, ObjectIntTable table) {
        super(1);
        this.owner = scope;
        this.hash = i;
        this.set = table;
    }

    @Override
    public final Object transform(Object obj) {
        CompositionHandle composition = (CompositionHandle) obj;
        ScopeRecord scope = this.owner;
        int token = this.hash;
        // A scope whose token has moved on since capture is left untouched.
        if (scope.token == token) {
            ObjectIntTable table = this.set;
            if (zy.e(table, scope.instances) && composition instanceof CompositionState) {
                // Scans the table's control bytes and drops every entry whose stored token differs
                long[] metadata = table.metadata;
                int length = metadata.length - 2;
                if (length >= 0) {
                    int i3 = 0;
                    while (true) {
                        long j = metadata[i3];
                        // True unless all eight control bytes in this word have the high bit set
                        // and the low bit clear; such words are skipped whole.
                        if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                            // Eight slots per word, except on the final word (i3 == length), where
                            // ~0 >>> 31 is 1 and the count becomes 8 - 1 = 7.
                            int i4 = 8 - ((~(i3 - length)) >>> 31);
                            for (int i5 = 0; i5 < i4; i5++) {
                                // Low byte of the shifted word; a value below 128 marks an
                                // occupied slot.
                                if ((255 & j) < 128) {
                                    // Slot index from word and byte: word 2, byte 3 gives 2*8 + 3
                                    // = 19.
                                    int i6 = (i3 << 3) + i5;
                                    Object key = table.keys[i6];
                                    boolean stale = table.values[i6] != token;
                                    if (stale) {
                                        CompositionState state = (CompositionState) composition;
                                        state.observations.remove(key, scope);
                                        if (key instanceof DerivedValue) {
                                            DerivedValue derived = (DerivedValue) key;
                                            // The derived state is dropped only once no
                                            // observation entry still holds it.
                                            if (!((ObjectSet) state.observations.entries).contains(derived)) {
                                                state.derivedStates.remove(derived);
                                            }
                                            ObjectSet dependencies = scope.dependencies;
                                            if (dependencies != null) {
                                                dependencies.remove(key);
                                            }
                                        }
                                    }
                                    if (stale) {
                                        table.removeAt(i6);
                                    }
                                }
                                j >>= 8;
                            }
                            // Fewer than eight bytes means the final word was just handled.
                            if (i4 != 8) {
                                break;
                            }
                        }
                        if (i3 == length) {
                            break;
                        }
                        i3++;
                    }
                }
            }
        }
        // Returned on every path, whether or not anything was removed.
        return UnitResult.INSTANCE;
    }
}
