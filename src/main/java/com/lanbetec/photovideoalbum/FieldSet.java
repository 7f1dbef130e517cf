/*
 * Holds field entries in a SmallSortedMap and can seal that map into a read-only state; it also
 * writes one value to an OutputWriter as a tag followed by a payload. Sealing checks the map's
 * array entries and overflow entries, then wraps the overflow maps as unmodifiable. Equality and
 * hashing defer entirely to the map, and the static writeField needs no instance, choosing the
 * encoding from the field type's ordinal.
 */
package com.lanbetec.photovideoalbum;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class FieldSet {
    public static final int EMPTY_SIZE = 0;

    static {
        // builds the immutable default set; the instance itself is not kept
        new FieldSet(0);
    }

    public final SmallSortedMap entries;
    public boolean immutable;

    public FieldSet() {
        this.entries = new SmallSortedMap(16);
    }

    /**
     * Builds an already-sealed, empty set; the int is ignored. The second makeImmutable call
     * returns at once because the flag is already true.
     */
    public FieldSet(int unused) {
        this.entries = new SmallSortedMap(0);
        makeImmutable();
        makeImmutable();
    }

    /**
     * Seals the set in place; once immutable is true, further calls do nothing.
     */
    public void makeImmutable() {
        if (this.immutable) {
            return;
        }

        SmallSortedMap entries = this.entries;
        if (!entries.isImmutable) {
            // any stored key fails the descriptor cast
            if (entries.entryList.size() > 0) {
                entries.getArrayEntryAt(0).getKey().getClass();
                throw new ClassCastException();
            }
            Iterator iterator = entries.getOverflowEntries().iterator();
            if (iterator.hasNext()) {
                ((Map.Entry) iterator.next()).getKey().getClass();
                throw new ClassCastException();
            }
        }
        // Empty overflow maps become Collections.emptyMap and others are wrapped with
        // unmodifiableMap, so later writes through these fields throw
        // UnsupportedOperationException.
        if (!entries.isImmutable) {
            entries.overflowEntries = entries.overflowEntries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(entries.overflowEntries);
            entries.overflowEntriesDescending = entries.overflowEntriesDescending.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(entries.overflowEntriesDescending);
            entries.isImmutable = true;
        }
        // Set last, so if a check above throws, the set stays unsealed and a later call runs the
        // checks again.
        this.immutable = true;
    }

    /**
     * Returns a fresh mutable, empty set only when both the array part and the overflow part are
     * empty; otherwise the first entry found ends the call with an exception, a
     * NullPointerException from throw null when its key is null, else ClassCastException.
     */
    @Override
    public Object clone() {
        FieldSet clone = new FieldSet();
        SmallSortedMap entries = this.entries;
        if (entries.entryList.size() <= 0) {
            Iterator iterator = entries.getOverflowEntries().iterator();
            if (!iterator.hasNext()) {
                return clone;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            throw new ClassCastException();
        }
        Map.Entry entry = entries.getArrayEntryAt(0);
        if (entry.getKey() == null) {
            entry.getValue();
            throw null;
        }
        throw new ClassCastException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldSet)) return false;
        FieldSet fieldSet = (FieldSet) o;
        return entries.equals(fieldSet.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /**
     * Writes the tag for fieldNumber, then the value encoded according to fieldType; value must be
     * the boxed type the matching branch casts to, or a ClassCastException results.
     */
    public static void writeField(OutputWriter writer, FieldType fieldType, int fieldNumber, Object value) throws IOException {
        // Group values sit between two tags for the same field number, wire types 3 and 4, with no
        // length prefix.
        if (fieldType == FieldType.GROUP) {
            Message2 message = (Message2) value;
            writer.writeTag(fieldNumber, 3);
            message.writeTo(writer);
            writer.writeTag(fieldNumber, 4);
        } else {
            writer.writeTag(fieldNumber, fieldType.wireType);
            // cases follow the declaration order of the field types
            switch (fieldType.ordinal()) {
                case 0:
                    writer.writeFixed64(Double.doubleToRawLongBits((Double) value));
                    break;
                case 1:
                    writer.writeFixed32(Float.floatToRawIntBits((Float) value));
                    break;
                case 2:
                    writer.writeInt64((Long) value);
                    break;
                case 3:
                    writer.writeInt64((Long) value);
                    break;
                case 4:
                    writer.writeInt32((Integer) value);
                    break;
                case 5:
                    writer.writeFixed64((Long) value);
                    break;
                case 6:
                    writer.writeFixed32((Integer) value);
                    break;
                case 7:
                    writer.writeBool((byte) ((Boolean) value ? 1 : 0));
                    break;
                case 8:
                    // Accepts either an already-encoded ByteString or a String handed to
                    // writeString.
                    if (value instanceof ByteString) {
                        writer.writeBytes((ByteString) value);
                    } else {
                        writer.writeString((String) value);
                    }
                    break;
                case 9:
                    ((Message2) value).writeTo(writer);
                    break;
                // Length-delimited message: the serialized size goes first so a reader knows where
                // the embedded message ends.
                case 10: {
                    Message2 message = (Message2) value;
                    writer.writeUInt32(message.getSerializedSize());
                    message.writeTo(writer);
                    break;
                }
                case 11:
                    if (value instanceof ByteString) {
                        writer.writeBytes((ByteString) value);
                    } else {
                        // Raw arrays are length-prefixed by hand: for a 3-byte array this writes 3
                        // and then the three bytes.
                        byte[] bytes = (byte[]) value;
                        int length = bytes.length;
                        writer.writeUInt32(length);
                        writer.writeRawBytes(bytes, 0, length);
                    }
                    break;
                case 12:
                    writer.writeUInt32((Integer) value);
                    break;
                case 13:
                    writer.writeInt32((Integer) value);
                    break;
                case 14:
                    writer.writeFixed32((Integer) value);
                    break;
                case 15:
                    writer.writeFixed64((Long) value);
                    break;
                // Zigzag-encodes a 32-bit value so small negatives stay small: -1 becomes (-2) ^
                // (-1) = 1, 1 becomes 2, and -2 becomes 3.
                case 16: {
                    int intValue = (Integer) value;
                    writer.writeUInt32((intValue << 1) ^ (intValue >> 31));
                    break;
                }
                // Same zigzag mapping for 64-bit values, using a 63-bit arithmetic shift to spread
                // the sign.
                case 17: {
                    long longValue = (Long) value;
                    writer.writeInt64((longValue << 1) ^ (longValue >> 63));
                    break;
                }
                // Ordinals without a branch write only the tag, with no payload.
                default:
                    break;
            }
        }
    }
}
