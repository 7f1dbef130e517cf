/*
 * Immutable value describing a process by name, pid, importance and whether it is the default
 * process; equality, hashing and text output all use these four fields.
 */
package com.lanbetec.photovideoalbum;

public final class ProcessDetails extends AbstractProcessDetails {
    public final boolean defaultProcess;
    public final int importance;
    public final String processName;
    public final int pid;

    public ProcessDetails(boolean defaultProcess, String processName, int pid, int importance) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }

    @Override
    public final boolean equals(Object obj) {
        // True for the same instance; otherwise the name, pid, importance and default flag must
        // all match.
        return obj == this || ((obj instanceof AbstractProcessDetails) && this.processName.equals(((ProcessDetails) obj).processName) && this.pid == ((ProcessDetails) obj).pid && this.importance == ((ProcessDetails) obj).importance && this.defaultProcess == ((ProcessDetails) obj).defaultProcess);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with XOR and the multiplier 1000003, mapping the flag to 1231
        // or 1237 as Boolean.hashCode does, so objects that compare equal also hash equally.
        return ((((((this.processName.hashCode() ^ 1000003) * 1000003) ^ this.pid) * 1000003) ^ this.importance) * 1000003) ^ (this.defaultProcess ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        boolean isDefault = this.defaultProcess;
        return "ProcessDetails{processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", defaultProcess=" + isDefault + "}";
    }
}
