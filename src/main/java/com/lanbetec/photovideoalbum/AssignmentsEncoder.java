/*
 * Writes an assignments state's list under the "assignments" field key of an encoder context,
 * through one shared stateless instance.
 */
package com.lanbetec.photovideoalbum;

import java.io.IOException;
import java.util.List;

public final class AssignmentsEncoder implements ValueEncoder {
    public static final AssignmentsEncoder INSTANCE = new AssignmentsEncoder();
    public static final FieldKey ASSIGNMENTS_KEY = FieldKey.of("assignments");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Throws ClassCastException unless obj is an AssignmentsStateImpl and obj2 an
        // EncoderContext.
        List assignments = ((AssignmentsStateImpl) ((AssignmentsState) obj)).assignments;
        ((EncoderContext) obj2).add(ASSIGNMENTS_KEY, assignments);
    }
}
