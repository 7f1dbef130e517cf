/*
 * Builds a fixed table of accessibility actions, each pairing an
 * AccessibilityNodeInfo.AccessibilityAction with an int id and an optional argument class. The
 * static block creates every entry once at class load, and twelve of them are also kept in the
 * public constants. Entries for framework actions newer than the running API level get a plain
 * action built from their resource id instead of the framework constant. Equality and hashing go
 * through the wrapped action alone, and toString names an entry from its id, falling back to the
 * action's label.
 */
package com.lanbetec.photovideoalbum;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionHolder {
    public static final AccessibilityActionHolder ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionHolder CLEAR_ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionHolder CLEAR_FOCUS;
    public static final AccessibilityActionHolder CLICK;
    public static final AccessibilityActionHolder COLLAPSE;
    public static final AccessibilityActionHolder DISMISS;
    public static final AccessibilityActionHolder EXPAND;
    public static final AccessibilityActionHolder FOCUS;
    public static final AccessibilityActionHolder SCROLL_BACKWARD;
    public static final AccessibilityActionHolder SCROLL_DOWN;
    public static final AccessibilityActionHolder SCROLL_FORWARD;
    public static final AccessibilityActionHolder SCROLL_UP;
    /**
     * Never null after construction, because the primary constructor builds an AccessibilityAction
     * when none is given; it may hold another object only if a caller passes one.
     */
    public final Object action;
    /**
     * The id given to the constructor: for entries built from an id it equals the wrapped action's
     * id, and for entries built from a framework constant it is the android.R.id resource passed
     * alongside it.
     */
    public final int actionId;
    public final ViewLongClickListener labelResolver;
    /**
     * Class of the arguments the action takes, or null when it takes none; for example,
     * GranularityArgs for ids 256 and 512.
     */
    public final Class targetClass;

    static {
        // Stays null and is the fallback for the last entry on API levels below 34.
        AccessibilityNodeInfo.AccessibilityAction action = null;
        // These single-bit ids have the same values as AccessibilityNodeInfo's ACTION_* ints (1 is
        // ACTION_FOCUS, 16 ACTION_CLICK, 4096 ACTION_SCROLL_FORWARD), and each action is built
        // from its id with no label.
        FOCUS = new AccessibilityActionHolder(1, (String) null);
        CLEAR_FOCUS = new AccessibilityActionHolder(2, (String) null);
        new AccessibilityActionHolder(4, (String) null);
        new AccessibilityActionHolder(8, (String) null);
        CLICK = new AccessibilityActionHolder(16, (String) null);
        new AccessibilityActionHolder(32, (String) null);
        ACCESSIBILITY_FOCUS = new AccessibilityActionHolder(64, (String) null);
        CLEAR_ACCESSIBILITY_FOCUS = new AccessibilityActionHolder(128, (String) null);
        new AccessibilityActionHolder(256, GranularityArgs.class);
        new AccessibilityActionHolder(512, GranularityArgs.class);
        new AccessibilityActionHolder(1024, HtmlElementArgs.class);
        new AccessibilityActionHolder(2048, HtmlElementArgs.class);
        SCROLL_FORWARD = new AccessibilityActionHolder(4096, (String) null);
        SCROLL_BACKWARD = new AccessibilityActionHolder(8192, (String) null);
        new AccessibilityActionHolder(16384, (String) null);
        new AccessibilityActionHolder(32768, (String) null);
        new AccessibilityActionHolder(65536, (String) null);
        new AccessibilityActionHolder(131072, SelectionArgs.class);
        EXPAND = new AccessibilityActionHolder(262144, (String) null);
        COLLAPSE = new AccessibilityActionHolder(524288, (String) null);
        DISMISS = new AccessibilityActionHolder(1048576, (String) null);
        new AccessibilityActionHolder(2097152, TextArgs.class);
        // Read once for the guarded entries below. A framework constant newer than the device is
        // replaced by null, and the constructor then builds AccessibilityAction(resource id,
        // null); on API 28, for example, the page-up entry wraps a new action with id
        // android.R.id.accessibilityActionPageUp.
        int sdkInt = Build.VERSION.SDK_INT;
        // From here on, entries pass the framework constant together with its android.R.id
        // resource. This one and the scroll entries up to ACTION_SCROLL_RIGHT, plus
        // ACTION_CONTEXT_CLICK, use the constant with no API check.
        new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, null, null, ScrollPositionArgs.class);
        SCROLL_UP = new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null, null, null);
        SCROLL_DOWN = new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null,
                android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null,
                android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null,
                android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null,
                android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionHolder(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null,
                android.R.id.accessibilityActionSetProgress, null, null, ProgressArgs.class);
        new AccessibilityActionHolder(sdkInt >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null,
                android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArgs.class);
        new AccessibilityActionHolder(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null,
                android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null,
                android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
                android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null,
                android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionHolder(sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // On API 34 and up the Api34 helper supplies the action; below that the null local makes
        // the constructor build one from the resource id.
        new AccessibilityActionHolder(sdkInt >= 34 ? Api34.scrollInDirection() : action,
                android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Label-only form: str becomes the label of the newly built action, with no resolver and no
     * argument class.
     */
    public AccessibilityActionHolder(int i, String str) {
        this(null, i, str, null, null);
    }

    /**
     * Casts the wrapped object, so it throws ClassCastException if a caller supplied something
     * other than an AccessibilityAction.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    /**
     * Two holders are equal when their wrapped actions are equal. actionId, labelResolver and
     * targetClass are ignored, so entries wrapping equal actions compare equal. A null or foreign
     * object gives false.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj != null) {
            if (!(obj instanceof AccessibilityActionHolder)) {
                return false;
            }
            Object obj2 = ((AccessibilityActionHolder) obj).action;
            Object obj3 = this.action;
            if (obj3 == null) {
                return obj2 == null;
            }
            if (obj3.equals(obj2)) {
                return true;
            }
        }
        return z;
    }

    /**
     * Hashes the wrapped action only, which keeps it consistent with equals.
     */
    @Override
    public final int hashCode() {
        Object obj = this.action;
        return obj != null ? obj.hashCode() : 0;
    }

    /**
     * Uses the name ActionNames gives for actionId, unless that name is "ACTION_UNKNOWN" and the
     * action has a label, in which case the label is shown. For example, an unknown id whose
     * action is labelled "Zoom" prints "AccessibilityActionCompat: Zoom".
     */
    @Override
    public final String toString() {
        String strLabel = ActionNames.nameOf(this.actionId);
        if (strLabel.equals("ACTION_UNKNOWN")) {
            if (((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel() != null) {
                strLabel = ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel().toString();
            }
        }
        return "AccessibilityActionCompat: " + strLabel;
    }

    /**
     * Argument-class form: the action is built from the id with no label, and cls records what
     * arguments it takes.
     */
    public AccessibilityActionHolder(int i, Class cls) {
        this(null, i, null, null, cls);
    }

    /**
     * Primary constructor. With obj null it wraps new AccessibilityAction(i, str); otherwise obj
     * is stored as given and str is ignored. The listener is only stored.
     */
    public AccessibilityActionHolder(Object obj, int i, String str, ViewLongClickListener viewLongClickListener, Class cls) {
        this.actionId = i;
        this.labelResolver = viewLongClickListener;
        if (obj == null) {
            obj = new AccessibilityNodeInfo.AccessibilityAction(i, str);
        }
        this.action = obj;
        this.targetClass = cls;
    }
}
