/*
 * An immutable value of five nullable session settings with field-by-field equality, a matching
 * hash and a readable string form.
 */
package com.lanbetec.photovideoalbum;

public final class SessionConfigs {
    public final Long cacheUpdatedTime;
    public final Integer restartTimeout;
    public final Boolean sessionEnabled;
    public final Double samplingRate;
    public final Integer cacheDuration;

    /**
     * Every argument may be null; nothing is validated or given a default.
     */
    public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.samplingRate = sessionSamplingRate;
        this.restartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SessionConfigs)) {
            return false;
        }
        // Fields are compared in declaration order with ServiceLocator.areEqual, and the first
        // mismatch returns false.
        if(!ServiceLocator.areEqual(this.sessionEnabled, ((SessionConfigs)other).sessionEnabled)) {
            return false;
        }
        if(!ServiceLocator.areEqual(this.samplingRate, ((SessionConfigs)other).samplingRate)) {
            return false;
        }
        if(!ServiceLocator.areEqual(this.restartTimeout, ((SessionConfigs)other).restartTimeout)) {
            return false;
        }
        if(!ServiceLocator.areEqual(this.cacheDuration, ((SessionConfigs)other).cacheDuration)) {
            return false;
        }
        return ServiceLocator.areEqual(this.cacheUpdatedTime, ((SessionConfigs)other).cacheUpdatedTime);
    }

    @Override
    public final int hashCode() {
        // This is the usual 31-multiplier hash, with 0 for null, so the first field is weighted by
        // 31 to the fourth power. With sessionEnabled TRUE (hash 1231) and the rest null, the
        // result is 1231 * 923521 = 1136854351; larger values wrap in int arithmetic.
        int v1 = (this.sessionEnabled == null ? 0 : this.sessionEnabled.hashCode()) * 0x1F;
        int v2 = (this.samplingRate == null ? 0 : this.samplingRate.hashCode());
        int v3 = v1 + v2;
        int v4 = (v3 * 0x1F + (this.restartTimeout == null ? 0 : this.restartTimeout.hashCode())) * 0x1F;
        int v5 = this.cacheDuration == null ? 0 : this.cacheDuration.hashCode();
        int v6 = v4 + v5;
        int v7 = 0x1F * v6 + (this.cacheUpdatedTime == null ? 0 : this.cacheUpdatedTime.hashCode());
        return v7;
    }

    @Override
    public final String toString() {
        // The labels say sessionSamplingRate and sessionRestartTimeout, matching the constructor
        // parameters rather than the field names.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}
