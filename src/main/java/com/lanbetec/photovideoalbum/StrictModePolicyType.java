/*
 * Enum of two penalty kinds followed by six fragment-misuse detections; declaration order fixes
 * each ordinal.
 */
package com.lanbetec.photovideoalbum;

public enum StrictModePolicyType {
    PENALTY_LOG,
    PENALTY_DEATH,

    // Detection
    DETECT_FRAGMENT_REUSE,
    DETECT_FRAGMENT_TAG_USAGE,
    DETECT_RETAIN_INSTANCE_USAGE,
    DETECT_SET_USER_VISIBLE_HINT,
    DETECT_TARGET_FRAGMENT_USAGE,
    DETECT_WRONG_FRAGMENT_CONTAINER;

    StrictModePolicyType() {
    }
}
