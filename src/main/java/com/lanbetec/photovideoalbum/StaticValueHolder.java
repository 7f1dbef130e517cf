/*
 * Holds one fixed value and returns it from getValue whatever DataContext is passed. Equality,
 * hash code and toString all derive from that value alone. Intrinsics.areEqual treats two null
 * values as equal, and a null value hashes to 0, which keeps equals and hashCode consistent.
 */
package com.lanbetec.photovideoalbum;

public final class StaticValueHolder implements ValueHolder2 {
    public final Object value;

    public StaticValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public final Object getValue(DataContext dataContext) {
        return this.value;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The class is final, so this test matches exactly this type.
        if (!(object instanceof StaticValueHolder)) {
            return false;
        }
        object = (StaticValueHolder)object;
        if (!Intrinsics.areEqual(this.value, ((StaticValueHolder)object).value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object object = this.value;
        int hash = object == null ? 0 : object.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder localStringBuilder = new StringBuilder("StaticValueHolder(value=");
        localStringBuilder.append(this.value);
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }
}
