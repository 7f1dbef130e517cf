/*
 * Gathers many small, unrelated behaviours in one class, chosen through the kind field and shared
 * static instances. It packs layout constraints into a long, reads the debug.layout system
 * property by reflection, and lists this app's running processes. It also logs under one tag with
 * level gating, and gives fixed-value or throwing implementations of the bitmap, byte, JSON point,
 * loader, dispatcher and WebView interfaces. createConstraints relies on bitsForSize to choose a
 * packing mode. getCurrentProcess searches getAppProcesses and falls back to createProcessDetails
 * when the current pid is absent. Only createDispatcher and toString read kind.
 */
package com.lanbetec.photovideoalbum;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class CrashlyticsRuntime implements BitmapSource, ByteConverter, ByteRangeCopier, WebViewFactory, ValueParser, LoaderFactory, DispatcherFactory, StateAdjuster, SizeSource, MemoryTrimmer, DataClassSource, FeatureSource, ValueSource, MemoryCleaner {
    public static final CrashlyticsRuntime INSTANCE_1 = new CrashlyticsRuntime(1);
    public static final CrashlyticsRuntime INSTANCE_2 = new CrashlyticsRuntime(2);
    public static final CrashlyticsRuntime INSTANCE_3 = new CrashlyticsRuntime(3);
    public static final CrashlyticsRuntime INSTANCE_4 = new CrashlyticsRuntime(4);
    public static final CrashlyticsRuntime INSTANCE_5 = new CrashlyticsRuntime(5);
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final CrashlyticsRuntime INSTANCE_7 = new CrashlyticsRuntime(7);
    public static final CrashlyticsRuntime INSTANCE_8 = new CrashlyticsRuntime(8);
    public static final CrashlyticsRuntime INSTANCE_9 = new CrashlyticsRuntime(9);
    public static final CrashlyticsRuntime INSTANCE_10 = new CrashlyticsRuntime(10);
    public static final CrashlyticsRuntime INSTANCE_11 = new CrashlyticsRuntime(11);
    public static final CrashlyticsRuntime INSTANCE_12 = new CrashlyticsRuntime(12);
    public static final CrashlyticsRuntime INSTANCE_13 = new CrashlyticsRuntime(13);
    public static final SharedState SHARED_STATE = new SharedState();

    /**
     * Set at construction. createDispatcher treats 3 and 4 specially and toString returns "Empty"
     * for 24; other values take the default paths.
     */
    public final int kind;

    public CrashlyticsRuntime(int kind) {
        this.kind = kind;
    }

    /**
     * The reflective lookup of SystemProperties.getBoolean is cached in OwnerView's static fields,
     * so only the first call pays for it. Any exception, a null method or a non-Boolean result
     * yields false. If the class loads but the method lookup throws, the class stays cached with
     * no method, and later calls return false without retrying.
     */
    public static final boolean isDebugLayoutEnabled() {
        Object result;
        try {
            Class propertiesClass = OwnerView.systemPropertiesClass;
            if (propertiesClass == null) {
                propertiesClass = Class.forName("android.os.SystemProperties");
                OwnerView.systemPropertiesClass = propertiesClass;
                OwnerView.getBooleanMethod = propertiesClass.getDeclaredMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            }
            Method method = OwnerView.getBooleanMethod;
            if (method != null) {
                result = method.invoke((Object) null, new Object[]{"debug.layout", Boolean.FALSE});
            } else {
                result = null;
            }
            Boolean flag = result instanceof Boolean ? (Boolean) result : null;
            if (flag != null) {
                return flag.booleanValue();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Gives the bit width a size takes in a packed constraint: below 8191 gives 13, below 32767
     * gives 15, below 65535 gives 16 and below 262143 gives 18; anything larger throws. For
     * example 1000 needs 13 bits, 40000 needs 16 and 70000 needs 18.
     */
    public static int bitsForSize(int size) {
        int bits;
        if (size < 8191) {
            bits = 13;
        } else if (size < 32767) {
            bits = 15;
        } else if (size < 65535) {
            bits = 16;
        } else {
            if (size >= 262143) {
                throw new IllegalArgumentException(MessageFormatter.format(size, "Can't represent a size of ", " in Constraints"));
            }
            bits = 18;
        }
        return bits;
    }

    /**
     * Builds details for a given name and pid with defaultProcess false. Bit 4 of mask replaces
     * importance with 0, so getCurrentProcess, which passes 12, always gets importance 0.
     * runtime.getClass() throws NullPointerException for a null runtime before anything is built.
     */
    public static ProcessDetails createProcessDetails(CrashlyticsRuntime runtime, String processName, int pid, int importance, int mask) {
        int importanceValue = (mask & 4) != 0 ? 0 : importance;
        runtime.getClass();
        zy.j(processName, "processName");
        ProcessDetailsBuilder builder = new ProcessDetailsBuilder();
        builder.processName = processName;
        builder.pid = pid;
        byte flags = (byte) (builder.setFlags | 1);
        builder.importance = importanceValue;
        builder.defaultProcess = false;
        // Bits 1, 2 and 4 of setFlags are raised once pid, importance and defaultProcess are
        // assigned, as getAppProcesses also does field by field.
        builder.setFlags = (byte) (flags | 2 | 4);
        return builder.build();
    }

    /**
     * Sizes each axis by its max, or by its min when the max is Integer.MAX_VALUE, then packs all
     * four bounds plus a two-bit mode into one long.
     */
    public static long createConstraints(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        int heightValue;
        if (maxHeight == Integer.MAX_VALUE) {
            heightValue = minHeight;
        } else {
            heightValue = maxHeight;
        }
        int heightBits = bitsForSize(heightValue);
        int widthValue;
        if (maxWidth == Integer.MAX_VALUE) {
            widthValue = minWidth;
        } else {
            widthValue = maxWidth;
        }
        int widthBits = bitsForSize(widthValue);
        // The two axes share 31 bits. Width 40000 (16 bits) with height 20000 (15 bits) fits
        // exactly, while width 70000 (18 bits) with height 20000 (15 bits) needs 33 and throws.
        if (heightBits + widthBits > 31) {
            throw new IllegalArgumentException(StringUtils.join("Can't represent a width of ", widthValue, " and height of ", heightValue, " in Constraints"));
        }
        long mode;
        // The mode records the width's bit count in the two low bits (13 to 3, 18 to 1, 15 to 2,
        // 16 to 0) and picks the height's starting bit from BitOffsets.byMode.
        if (widthBits == 13) {
            mode = 3L;
        } else if (widthBits == 18) {
            mode = 1L;
        } else if (widthBits == 15) {
            mode = 2L;
        } else if (widthBits == 16) {
            mode = 0L;
        } else {
            throw new IllegalStateException("Should only have the provided constants.");
        }
        // Unbounded maxima are stored as 0, bounded ones as value + 1
        int maxWidthValue = maxWidth == Integer.MAX_VALUE ? 0 : maxWidth + 1;
        int maxHeightValue = maxHeight != Integer.MAX_VALUE ? maxHeight + 1 : 0;
        int heightOffset = BitOffsets.byMode[(int) mode];
        // Layout: mode in bits 0 and 1, minWidth from bit 2, stored maxWidth from bit 33,
        // minHeight at the mode's height offset and stored maxHeight 31 bits above it. For
        // minWidth 0, maxWidth 100, minHeight 0 and maxHeight 200, both axes take 13 bits, mode is
        // 3 and the stored maxima are 101 and 201.
        return (((long) maxWidthValue) << 33) | (mode | (((long) minWidth) << 2)) | (((long) minHeight) << heightOffset) | (((long) maxHeightValue) << (heightOffset + 31));
    }

    /**
     * Returns the running processes that share this app's uid, each rebuilt as a ProcessDetails. A
     * missing or non-ActivityManager service, or a null process list, gives an empty result.
     */
    public static ArrayList getAppProcesses(Context context) {
        zy.j(context, "context");
        int uid = context.getApplicationInfo().uid;
        String processName = context.getApplicationInfo().processName;
        Object systemService = context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        ActivityManager activityManager;
        if (systemService instanceof ActivityManager) {
            activityManager = (ActivityManager) systemService;
        } else {
            activityManager = null;
        }
        if (activityManager != null) {
            processes = activityManager.getRunningAppProcesses();
        }
        ArrayList allProcesses = CollectionHelpers.toArrayList((Iterable) (processes == null ? EmptyLists.EMPTY : processes));
        ArrayList ownProcesses = new ArrayList();
        Iterator it = allProcesses.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((ActivityManager.RunningAppProcessInfo) next).uid == uid) {
                ownProcesses.add(next);
            }
        }
        ArrayList result = new ArrayList(IterableHelpers.sizeOrDefault(ownProcesses));
        Iterator it2 = ownProcesses.iterator();
        while (it2.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) it2.next();
            ProcessDetailsBuilder builder = new ProcessDetailsBuilder();
            String name = runningAppProcessInfo.processName;
            // A process with no name throws rather than being skipped, so one bad entry fails the
            // whole list.
            if (name == null) {
                throw new NullPointerException("Null processName");
            }
            builder.processName = name;
            builder.pid = runningAppProcessInfo.pid;
            byte flags = (byte) (builder.setFlags | 1);
            builder.importance = runningAppProcessInfo.importance;
            builder.setFlags = (byte) (flags | 2);
            builder.defaultProcess = zy.e(name, processName);
            builder.setFlags = (byte) (builder.setFlags | 4);
            result.add(builder.build());
        }
        return result;
    }

    public void logVerbose(String message) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", message, (Throwable) null);
        }
    }

    public void logWarning(String message, Exception exception) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, exception);
        }
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public long getRandomIconDrawable() {
        int defaultIndex = PackedValues.defaultIndex;
        return PackedValues.defaultValue;
    }

    @Override
    public String[] getFeatures() {
        return EMPTY_STRINGS;
    }

    /**
     * Always throws UnsupportedOperationException, as getStatics does, so neither ever returns a
     * boundary object.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * getBitmap and getDirtyBitmap both allocate a new bitmap on every call with no pooling.
     * releaseBitmap recycles the bitmap it is given, so that bitmap must not be drawn afterwards.
     */
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * System.arraycopy throws IndexOutOfBoundsException when start plus length runs past the end
     * of source. A negative length fails earlier, when the array is allocated.
     */
    @Override
    public byte[] copyRange(int start, byte[] source, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, start, copy, 0, length);
        return copy;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Wraps the bytes in a stream, matching the InputStream type that getDataClass reports.
     */
    @Override
    public Object convertBytes(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public long getDefaultSize() {
        // The same value, 48, is passed for both packed components.
        float size = 48;
        return LogHelper.packFloats(size, size);
    }

    @Override
    public void clearMemory() {
    }

    /**
     * Tokens 1 and 3 are read through JsonPoints.readPoint and token 7 by reading two numbers; any
     * other token throws IllegalArgumentException naming it.
     */
    @Override
    public Object parse(JsonTokenReader reader, float scale) {
        int token = reader.peekToken();
        PointF point;
        if (token == 1) {
            point = JsonPoints.readPoint(reader, scale);
        } else if (token == 3) {
            point = JsonPoints.readPoint(reader, scale);
        } else {
            if (token != 7) {
                throw new IllegalArgumentException("Cannot convert json to point. Next token is ".concat(DialogUtils.tokenName(token)));
            }
            // Each coordinate is scaled, so numbers 3 and 4 with scale 2 give (6, 8). Any values
            // left after the two numbers are skipped.
            point = new PointF((float) reader.nextNumber() * scale, (float) reader.nextNumber() * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
        }
        return point;
    }

    @Override
    public DataLoader buildLoader(LoaderRegistry registry) {
        return new SimpleDataLoader(1);
    }

    /**
     * Picks the executor key by kind: 3 and 4 each use their own qualifier, and every other kind
     * uses DefaultExecutorQualifier. The executor fetched from lookup is wrapped in a new Message.
     */
    @Override
    public Object createDispatcher(ComponentLookup lookup) {
        Object dispatcher;
        switch (this.kind) {
            case 3:
                Object executorObject = lookup.get(new QualifiedKey(KindThreeExecutor.class, Executor.class));
                zy.i(executorObject, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                Executor executor = (Executor) executorObject;
                dispatcher = new Message(executor);
                break;
            case 4:
                Object executorObject2 = lookup.get(new QualifiedKey(KindFourExecutor.class, Executor.class));
                zy.i(executorObject2, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                Executor executor2 = (Executor) executorObject2;
                dispatcher = new Message(executor2);
                break;
            default:
                Object executorObject3 = lookup.get(new QualifiedKey(DefaultExecutorQualifier.class, Executor.class));
                zy.i(executorObject3, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                Executor executor3 = (Executor) executorObject3;
                dispatcher = new Message(executor3);
                break;
        }
        return dispatcher;
    }

    @Override
    public TransformState adjust(TransformState state, TransformContext context) {
        return state;
    }

    /**
     * Levels 4 and above always pass, so logWarning (level 5) always writes. logVerbose (2) and
     * logDebug (3) write only when Log.isLoggable enables that level for the tag.
     */
    public boolean isLoggable(int level) {
        if (4 <= level || Log.isLoggable("FirebaseCrashlytics", level)) {
            return true;
        }
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    @Override
    public String toString() {
        int kind = this.kind;
        if (kind != 24) {
            return super.toString();
        }
        return "Empty";
    }

    public void logDebug(String message) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", message, (Throwable) null);
        }
    }

    /**
     * Always throws IllegalStateException, so it never returns a value.
     */
    public Object requireValue() {
        throw new IllegalStateException("");
    }

    /**
     * Returns the getAppProcesses entry whose pid matches this process. When none matches, it
     * builds an entry from the process name with importance 0.
     */
    public ProcessInfo getCurrentProcess(Context context) {
        zy.j(context, "context");
        int myPid = android.os.Process.myPid();
        Iterator it = getAppProcesses(context).iterator();
        Object match;
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            Object next = it.next();
            if (((ProcessDetails) ((ProcessInfo) next)).pid == myPid) {
                match = next;
                break;
            }
        }
        ProcessInfo processInfo = (ProcessInfo) match;
        if (processInfo == null) {
            String name;
            // The name comes from Process.myProcessName on API 33 and above, or from
            // Application.getProcessName on API 28 and above, where null becomes empty; below 28
            // it is always empty.
            if (Build.VERSION.SDK_INT >= 33) {
                name = android.os.Process.myProcessName();
                zy.i(name, "{\n      Process.myProcessName()\n    }");
            } else if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
                if (name == null) {
                    name = "";
                }
            } else {
                name = "";
            }
            processInfo = createProcessDetails(this, name, myPid, 0, 12);
        }
        return processInfo;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES; an unknown package throws
        // NameNotFoundException.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    public CrashlyticsRuntime(Object owner, int kind) {
        this.kind = kind;
    }

    public CrashlyticsRuntime() {
        this.kind = 18;
        new ScratchState();
        TripleSettings settings = new TripleSettings();
        settings.first = SettingDefaults.primary;
        settings.second = SettingDefaults.secondary;
        settings.third = 0;
    }
}
