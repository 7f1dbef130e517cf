/*
 * Static helpers cover bitmap pooling, Compose focus observation, drawable and theme loading, and
 * XML animator inflation, alongside default and abstract hooks for subclasses. Animator inflation
 * starts in parseAnimatorSet. It walks the XML tree recursively, hands each animator element to
 * loadAnimator, builds value holders through createPropertyValuesHolder and gathers children into
 * the parent AnimatorSet. loadDrawableCompat tries loadVectorDrawable first and records in the
 * static sTryToUseVectorCompat flag when that path is unavailable. The pools and configs are
 * created once with the class and shared by every caller. Each TypedArray these helpers obtain is
 * recycled before a normal return.
 */
package com.lanbetec.photovideoalbum;

// Left out of AppUtils.java: its library helpers, which no app code calls (Glide pools and drawable-to-bitmap, Kotlin/coroutines result and subscriber helpers, Compose focus/snapshot and int packing, appcompat/Material drawable and theme-overlay loading, WebView feature lookup, AnimatorInflaterCompat parsing, and the ActionBar/charset instance hooks); the real libraries serve them.
    public static final ObjectPool sharedPool = new ObjectPool(19);

    /**
     * drawableToBitmap pairs its result with this pool for a BitmapDrawable's own bitmap and for
     * the null bitmap of an Animatable drawable.
     */
    public static final ListPool sharedListPool = new ListPool(19);
    public static final AnimatorConfig animatorConfig = new AnimatorConfig();
    public static final DrawableConfig drawableConfig = new DrawableConfig();
    /**
     * A FailureState becomes a failure result carrying its exception. Any other value is returned
     * unchanged.
     */
    public static final Object unwrapState(Object obj) {
        return obj instanceof FailureState ? ResultUtils.createFailure(((FailureState) obj).exception) : obj;
    }
    /**
     * i goes into the high 32 bits and i2 into the low 32 bits. The mask stops a negative i2 from
     * sign-extending over i. Example: (1, -1) gives 0x00000001FFFFFFFF, and (0, 5) gives 5.
     */
    public static final long packIntPair(int i, int i2) {
        int zero = IntPairs.zero;
        // i is widened to long before the shift, so its bits survive the move to the top half. The
        // pair unpacks as (int) (v >>> 32) and (int) v, so 0x00000001FFFFFFFF gives back 1 and -1.
        return (i2 & 0xffffffffL) | (((long) i) << 32);
    }
    /**
     * The observer is created on the first call and cached on the holder, so later calls register
     * reads against the same observer.
     */
    public static final void registerSnapshotObserver(FocusHolder holder, Supplier block) {
        FocusObserver focusStateDidObserveRead = holder.focusObserver;
        if (focusStateDidObserveRead == null) {
            // The cast means the first call must pass a holder that is a FocusTargetNode. Later
            // calls reuse the cached observer and skip the cast.
            focusStateDidObserveRead = new FocusObserver((FocusTargetNode) holder);
            holder.focusObserver = focusStateDidObserveRead;
        }
        OwnerView androidComposeView = (OwnerView) CloseableUtils.requireOwner(holder);
        // block runs during this call, and the state reads it makes are recorded against the
        // cached observer.
        androidComposeView.getSnapshotObserver().observeReads(focusStateDidObserveRead, SortMode.observerCallback, block);
    }

    public static final void invalidateState(StateHolder state) {
        // The node is resolved through requireNode and only a remeasure is requested.
        // invalidateOwner below asks for a relayout instead.
        CloseableUtils.requireNode(state).requestRemeasure();
    }

    public static final void invalidateOwner(OwnerHolder owner) {
        CloseableUtils.requireNode(owner).requestRelayout();
    }
    /**
     * A BitmapDrawable yields its own bitmap. Any other non-animatable drawable is drawn into a
     * bitmap taken from bitmapPool. An animatable drawable gives a null bitmap. Integer.MIN_VALUE
     * as width or height asks for the original size, which needs a positive intrinsic size;
     * otherwise a warning is logged and the bitmap stays null.
     */
    public static BitmapResult drawableToBitmap(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        boolean drawn = false;
        // getCurrent resolves a container drawable, such as a state list, to the drawable it now
        // shows, and only that one is checked and drawn.
        Drawable refesh = drawable.getCurrent();

        Bitmap bitmap = null;
        // A BitmapDrawable's bitmap is returned as it is, with no copy and no resize to width and
        // height.
        if (refesh instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) refesh).getBitmap();
        } else if (!(refesh instanceof Animatable)) {
            if (width == Integer.MIN_VALUE && refesh.getIntrinsicWidth() <= 0) {
                // Level 5 is WARN. The warning is the only output, and bitmap stays null.
                if (Log.isLoggable("DrawableToBitmap", 5)) {
                    Log.w(
                            "DrawableToBitmap",
                            "Unable to draw " + refesh + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic width");
                }
            } else if (height == Integer.MIN_VALUE && refesh.getIntrinsicHeight() <= 0) {
                if (Log.isLoggable("DrawableToBitmap", 5)) {
                    Log.w(
                            "DrawableToBitmap",
                            "Unable to draw " + refesh + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic height");
                }
            } else {
                // Positive intrinsic dimensions override the requested width and height.
                if (refesh.getIntrinsicWidth() > 0) {
                    // Example: a request of 100 by 100 for a drawable with intrinsic size 48 by -1
                    // draws a bitmap 48 wide and 100 tall.
                    width = refesh.getIntrinsicWidth();
                }
                if (refesh.getIntrinsicHeight() > 0) {
                    height = refesh.getIntrinsicHeight();
                }

                // Drawing happens under the shared BitmapLocks.drawLock. The finally block
                // releases it even if draw throws.
                Lock lock = BitmapLocks.drawLock;
                lock.lock();
                // The lock is taken before the bitmap is fetched, so fetching, clearing and
                // drawing all happen while it is held.
                bitmap = bitmapPool.getDirty(width, height, Bitmap.Config.ARGB_8888);
                try {
                    // getDirty does not promise blank pixels, so the bitmap is cleared to
                    // transparent before the drawable paints over it.
                    bitmap.eraseColor(0);
                    Canvas canvas = new Canvas(bitmap);
                    // Bounds equal the bitmap size, so the drawable fills the whole bitmap.
                    refesh.setBounds(0, 0, width, height);
                    refesh.draw(canvas);
                    // Detaches the bitmap from the canvas before the bitmap is handed on.
                    canvas.setBitmap(null);
                } finally {
                    lock.unlock();
                }
            }

            // drawn is also set when a warning above left bitmap null, so that null result is
            // paired with bitmapPool.
            drawn = true;
        } else {
            drawn = false;
        }
        // only bitmaps drawn here belong to the given pool
        return BitmapResult.obtain(bitmap, !drawn ? AppUtils.sharedListPool : bitmapPool);
    }
    /**
     * The vector-aware loader is tried first while sTryToUseVectorCompat holds.
     * NoClassDefFoundError turns that path off for every later call and falls back to plain
     * resources. IllegalStateException is rethrown when both contexts share a package; otherwise
     * DrawableCompatLoader answers it.
     */
    public static Drawable loadDrawableCompat( Context originalContext, Context getDrawableContext, int resId, Resources.Theme theme) {
        try {
            if (sTryToUseVectorCompat) {
                return loadVectorDrawable(getDrawableContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            sTryToUseVectorCompat = false;
        } catch (IllegalStateException e2) {
            // A drawable from this same package is rethrown. One from another package gets a
            // second try through DrawableCompatLoader.
            if (originalContext.getPackageName().equals(getDrawableContext.getPackageName())) {
                throw e2;
            }
            return DrawableCompatLoader.loadDrawable(getDrawableContext, resId);
        } catch (Resources.NotFoundException ex) {
            // fall through to the plain resource lookup below
        }
        // Falls back to the context's own theme when none is given.
        Resources.Theme drawableTheme = theme == null ? getDrawableContext.getTheme() : theme;
        Resources resources = getDrawableContext.getResources();
        ThreadLocal typedValueCache = ResourceCaches.typedValueCache;
        // This plain path is reached when the flag is already off, after NoClassDefFoundError, or
        // after NotFoundException from the vector loader. It uses drawableTheme from above.
        return ResourcesHelper.getDrawable(resources, resId, drawableTheme);
    }

    /**
     * If creating or resuming the coroutine throws, onSubscribe is completed with the failure
     * before the throwable is rethrown, so both the subscriber and the caller see it.
     */
    public static void runSafely(SuspendFunction2 block, AbstractSubscriber getRingBufferCapacity, AbstractSubscriber onSubscribe) {
        try {
            // Creating, intercepting and first resuming the coroutine all sit inside the try, so a
            // throw from any of those steps reaches onSubscribe.
            ActivityProvider.resumeCancellable(RuntimeChecks.intercepted(RuntimeChecks.createCoroutine(getRingBufferCapacity, onSubscribe, block)), UnitResult.instance, null);
        } catch (Throwable th) {
            // The failure result wraps th, and the same throwable is then rethrown unchanged.
            onSubscribe.complete(ResultUtils.createFailure(th));
            throw th;
        }
    }
    public static Drawable loadVectorDrawable( Context context, int i, Resources.Theme theme) {
        // With a null theme the given context is used as it is. Otherwise a ThemedContext carries
        // the theme and the configuration of the theme's resources.
        if (theme != null) {
            ThemedContext themedContext = new ThemedContext(context);
            themedContext.theme = theme;
            themedContext.applyConfiguration(theme.getResources().getConfiguration());
            context = themedContext;
        }
        return FontCallback.getDrawable(context, i);
    }
    /**
     * Wraps the context with the materialThemeOverlay taken from attrs or the style defaults.
     * android:theme, or failing that the app theme attribute, is then applied on top with force
     * true, so a theme set on the view wins over the overlay.
     */
    public static Context wrapWithTheme(Context originalContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayThemeResId = 0;
        TypedArray overlayAttributes = originalContext.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // Attribute 0 of THEME_OVERLAY_ATTRS holds the overlay. A value of 0 means none was set,
        // and the original context is returned.
        overlayThemeResId = overlayAttributes.getResourceId(0, 0);
        overlayAttributes.recycle();

        // A context already wrapped with this exact overlay is not wrapped again, so repeated
        // calls do not stack wrappers.
        boolean originalContextWrapped =
                originalContext instanceof ThemedContext && ((ThemedContext) originalContext).themeResId == overlayThemeResId;

        if (overlayThemeResId != 0 && !originalContextWrapped) {
            // The overlay wraps originalContext, so the view theme applied next sits on top of
            // both.
            Context originalContext2 = new ThemedContext(originalContext, overlayThemeResId);

            // This read takes no default style attribute or resource, unlike the overlay read
            // above.
            TypedArray a = originalContext.obtainStyledAttributes(attrs, THEME_ATTRS);
            int androidThemeResId = a.getResourceId(0, 0);
            int appCompatThemeResId = a.getResourceId(1, 0);
            a.recycle();

            // Example: with android:theme set, that theme is applied even if the app theme
            // attribute is also set. With neither set, the overlay context is returned with no
            // extra style.
            int themeResId = androidThemeResId != 0 ? androidThemeResId : appCompatThemeResId;
            if (themeResId != 0) {
                originalContext2.getTheme().applyStyle(themeResId, true);
            }

            return originalContext2;
        }

        // If we get here, either we found no overlay theme to apply or the existing context
        // is already wrapped with the overlay, so just return the current context.
        return originalContext;
    }
    /**
     * An unknown feature name throws RuntimeException. Returns true if any feature with that name
     * is enabled or available.
     */
    public static boolean hasFeature(String feature) {
        FeatureEntry entry = Features.entry;
        Collection flags = Collections.unmodifiableSet(Feature.all);
        // Several features can share one name, so every match is gathered before any is checked.
        HashSet matches = new HashSet<>();
        for (FeatureItem next : (Collection<FeatureItem>) flags) {
            if (((Feature) next).featureName.equals(feature)) {
                matches.add(next);
            }
        }
        if (matches.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(feature));
        }
        for (FeatureItem item : (HashSet<FeatureItem>) matches) {
            Feature candidate = (Feature) item;
            // One enabled or available match is enough, so the HashSet's iteration order does not
            // change the result.
            if (candidate.isEnabled() || candidate.isAvailable()) {
                return true;
            }
        }
        return false;
    }
    /**
     * True for the TypedValue color types 28 to 31, TYPE_FIRST_COLOR_INT through
     * TYPE_LAST_COLOR_INT.
     */
    public static boolean isColorType(int i) {
        return i >= 28 && i <= 31;
    }
    /**
     * Builds a holder from the values at valueFromId and valueToId. Type 0 is float, 2 is path,
     * and 3 is ints with ColorEvaluator. Type 4 is resolved here to 3 if either end is a color and
     * to 0 otherwise. Any other type is read as int. Returns null when neither end is present.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray typedArray, int valueType, int valueFromId, int valueToId, String propertyName) {
        PropertyValuesHolder propertyValuesHolder;
        PropertyValuesHolder ofFloat;
        // An absent end is treated as type 0, which isColorType rejects, so it never makes the
        // result a color.
        boolean hasFrom = typedArray.peekValue(valueFromId) != null;
        int fromType = hasFrom ? typedArray.peekValue(valueFromId).type : 0;
        boolean hasTo = typedArray.peekValue(valueToId) != null;
        int toType = hasTo ? typedArray.peekValue(valueToId).type : 0;
        if (valueType == 4) {
            // Example: a color valueFrom with no valueTo gives type 3, and two plain floats give
            // type 0.
            valueType = ((!hasFrom || !isColorType(fromType)) && (!hasTo || !isColorType(toType))) ? 0 : 3;
        }
        boolean isFloat = valueType == 0;
        PropertyValuesHolder propertyValuesHolder2 = null;
        if (valueType == 2) {
            String string = typedArray.getString(valueFromId);
            String string2 = typedArray.getString(valueToId);
            // A null node array marks a missing end for path values.
            PathNode[] fromNodes = LogHelper.createPathNodes(string);
            PathNode[] toNodes = LogHelper.createPathNodes(string2);
            // With both path strings missing the result is null. Two paths must be
            // morph-compatible or inflation fails with InflateException. With one path, a
            // single-value holder is built.
            if (fromNodes == null && toNodes == null) {
                propertyValuesHolder = null;
            } else if (fromNodes != null) {
                MorphEvaluator pathEvaluator = new MorphEvaluator(0);
                if (toNodes != null) {
                    if (LogHelper.canMorph(fromNodes, toNodes)) {
                        // With two compatible paths the holder morphs from the first to the
                        // second.
                        propertyValuesHolder2 = PropertyValuesHolder.ofObject(propertyName, pathEvaluator, fromNodes, toNodes);
                    } else {
                        throw new InflateException(
                                " Can't morph from " + string + " to " + string2);
                    }
                } else {
                    propertyValuesHolder2 = PropertyValuesHolder.ofObject(propertyName, pathEvaluator, new Object[]{fromNodes});
                }
                propertyValuesHolder = propertyValuesHolder2;
            } else {
                if (toNodes != null) {
                    propertyValuesHolder2 = PropertyValuesHolder.ofObject(propertyName, new MorphEvaluator(0), new Object[]{toNodes});
                }
                propertyValuesHolder = propertyValuesHolder2;
            }
        } else {
            ColorEvaluator argbEvaluator = valueType == 3 ? ColorEvaluator.instance : null;
            if (isFloat) {
                if (hasFrom) {
                    float f = 0.0f;
                    // Type 5 is TypedValue.TYPE_DIMENSION. It is read with getDimension, so units
                    // such as dp are converted to pixels.
                    if (fromType == 5) {
                        f = typedArray.getDimension(valueFromId, 0.0f);
                    } else {
                        f = typedArray.getFloat(valueFromId, 0.0f);
                    }
                    if (hasTo) {
                        // Each end is read by its own type, so a dimension at one end and a plain
                        // float at the other can be mixed.
                        ofFloat = PropertyValuesHolder.ofFloat(propertyName, f, toType == 5 ? typedArray.getDimension(valueToId, 0.0f) : typedArray.getFloat(valueToId, 0.0f));
                    } else {
                        ofFloat = PropertyValuesHolder.ofFloat(propertyName, f);
                    }
                } else {
                    ofFloat = PropertyValuesHolder.ofFloat(propertyName, toType == 5 ? typedArray.getDimension(valueToId, 0.0f) : typedArray.getFloat(valueToId, 0.0f));
                }
                propertyValuesHolder = ofFloat;
            } else {
                PropertyValuesHolder ofInt;
                if (hasFrom) {
                    int color;
                    if (fromType == 5) {
                        // A dimension is converted to pixels and then truncated, so 1.7 px becomes
                        // 1.
                        color = (int) typedArray.getDimension(valueFromId, 0.0f);
                    } else {
                        // Color literals and color resources are resolved with getColor. Other
                        // values are read as plain ints.
                        if (isColorType(fromType)) {
                            color = typedArray.getColor(valueFromId, 0);
                        } else {
                            color = typedArray.getInt(valueFromId, 0);
                        }
                    }
                    if (hasTo) {
                        // The to end follows the same order as the from end: dimension first, then
                        // color, then plain int.
                        ofInt = PropertyValuesHolder.ofInt(propertyName, color, toType == 5 ? (int) typedArray.getDimension(valueToId, 0.0f) : isColorType(toType) ? typedArray.getColor(valueToId, 0) : typedArray.getInt(valueToId, 0));
                    } else {
                        ofInt = PropertyValuesHolder.ofInt(propertyName, color);
                    }
                } else {
                    if (hasTo) {
                        int toValue;
                        if (toType == 5) {
                            toValue = (int) typedArray.getDimension(valueToId, 0.0f);
                        } else if (isColorType(toType)) {
                            toValue = typedArray.getColor(valueToId, 0);
                        } else {
                            toValue = typedArray.getInt(valueToId, 0);
                        }
                        ofInt = PropertyValuesHolder.ofInt(propertyName, toValue);
                    } else {
                        // With neither end present there is no holder, and callers check for null.
                        ofInt = null;
                    }
                }
                propertyValuesHolder = ofInt;
            }
            // Only type 3 gets the color evaluator, including type 4 resolved to 3 above. A null
            // holder gets no evaluator.
            if (propertyValuesHolder != null && argbEvaluator != null) {
                propertyValuesHolder.setEvaluator(argbEvaluator);
            }
        }
        return propertyValuesHolder;
    }
    public static ValueAnimator loadAnimator(Context context, Resources resources, Resources.Theme theme, AttributeSet attributeSet, ObjectAnimator objectAnimator, XmlResourceParser xmlResourceParser) {

        // Two attribute sets are read: general animator attributes, and property attributes that
        // only matter for an ObjectAnimator.
        TypedArray obtainAttributes = ResultUtils.obtainAttributes(resources, theme, attributeSet, ActivityProvider.animatorAttrs);
        TypedArray obtainAttributes2 = ResultUtils.obtainAttributes(resources, theme, attributeSet, ActivityProvider.propertyAnimatorAttrs);
        // A passed ObjectAnimator is filled in and returned. With null, a plain ValueAnimator is
        // created.
        ValueAnimator objectAnimator2 = objectAnimator == null ? new ValueAnimator() : objectAnimator;
        // Defaults when attributes are absent: duration 300 ms, start delay 0, valueType 4
        // (undefined), repeat count 0 and repeat mode 1 (ValueAnimator.RESTART).
        long duration = ResultUtils.hasAttribute(xmlResourceParser, "duration") ?  obtainAttributes.getInt(1, 300) : 300;
        long startDelay =  ResultUtils.hasAttribute(xmlResourceParser, "startOffset") ?
                obtainAttributes.getInt(2, 0) : 0;
        int valueType = ResultUtils.hasAttribute(xmlResourceParser, "valueType") ?
                obtainAttributes.getInt(7, 4) : 4;

        // Values are set only when both valueFrom and valueTo are present. Otherwise the animator
        // keeps whatever values it already had.
        if (ResultUtils.hasAttribute(xmlResourceParser, "valueFrom") &&
                ResultUtils.hasAttribute(xmlResourceParser, "valueTo")) {
            // The type is resolved before the call, so createPropertyValuesHolder receives 0 or 3
            // rather than 4 on this path.
            if (valueType == 4) {
                TypedValue peekValue = obtainAttributes.peekValue(5);
                boolean hasFrom = peekValue != null;
                int fromType = hasFrom ? peekValue.type : 0;
                TypedValue peekValue2 = obtainAttributes.peekValue(6);
                boolean hasTo = peekValue2 != null;
                int toType = hasTo ? peekValue2.type : 0;
                valueType = ((!hasFrom || !isColorType(fromType)) && (!hasTo || !isColorType(toType))) ? 0 : 3;
            }
            // Attributes 5 and 6 are read as the from and to values, and the property name is left
            // empty.
            PropertyValuesHolder createPropertyValuesHolder = createPropertyValuesHolder(obtainAttributes, valueType, 5, 6, "");
            if (createPropertyValuesHolder != null) {
                // A null holder leaves the animator's existing values untouched.
                objectAnimator2.setValues(createPropertyValuesHolder);
            }
        }
        objectAnimator2.setDuration(duration);
        objectAnimator2.setStartDelay(startDelay);
        objectAnimator2.setRepeatCount(ResultUtils.hasAttribute(xmlResourceParser, "repeatCount") ?
                obtainAttributes.getInt(3, 0) : 0);
        objectAnimator2.setRepeatMode(ResultUtils.hasAttribute(xmlResourceParser, "repeatMode") ?
                obtainAttributes.getInt(4, 1) : 1);

        // pathData takes precedence over propertyName. pathData without propertyXName or
        // propertyYName throws InflateException.
        if (obtainAttributes2 != null) {
            ObjectAnimator objectAnimator3 = (ObjectAnimator) objectAnimator2;
            String pathData = ResultUtils.getNamedString(obtainAttributes2, xmlResourceParser, "pathData", 1);
            if (pathData != null) {
                String propertyXName = ResultUtils.getNamedString(obtainAttributes2, xmlResourceParser,
                        "propertyXName", 2);
                String propertyYName = ResultUtils.getNamedString(obtainAttributes2, xmlResourceParser,
                        "propertyYName", 3);


                if (propertyXName != null || propertyYName != null) {
                    Path path = LogHelper.createPath(pathData);
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    // contourEnds holds cumulative contour offsets. For example, contours of
                    // length 10 and 5 give 0, 10, 15. Subtracting the current contour's start from
                    // the global distance gives the distance inside that contour.
                    ArrayList contourEnds = new ArrayList();
                    contourEnds.add(Float.valueOf(0.0f));
                    float totalLength = 0.0f;
                    do {
                        // getLength reports only the current contour, so adding it up across
                        // nextContour gives the length of the whole path.
                        totalLength += pathMeasure.getLength();
                        contourEnds.add(Float.valueOf(totalLength));
                    } while (pathMeasure.nextContour());
                    // sample up to 100 evenly spaced points along all contours
                    PathMeasure pathMeasure2 = new PathMeasure(path, false);
                    // One sample per 0.5 units of length plus one, capped at 100. Example: total
                    // length 20 gives 41 points 0.5 apart, and length 200 gives 100 points about
                    // 2.02 apart. A zero-length path gives one point at distance 0.
                    int min = Math.min(100, ((int) (totalLength / 0.5f)) + 1);
                    // Both sample arrays are filled even when only one axis name was given.
                    float[] xValues = new float[min];
                    float[] yValues = new float[min];
                    float[] position = new float[2];
                    // A one-point path makes min - 1 zero. Float division does not throw, and the
                    // only sample is taken at distance 0 before step is added.
                    float step = totalLength / (min - 1);
                    int contourIndex = 0;
                    float distance = 0.0f;
                    for (int i = 0; i < min; i++) {
                        pathMeasure2.getPosTan(distance - ((Number) contourEnds.get(contourIndex)).floatValue(), position, null);
                        // Each sample stores x and y at the same index, so the two arrays stay
                        // aligned point by point.
                        xValues[i] = position[0];
                        yValues[i] = position[1];
                        distance += step;
                        int nextIndex = contourIndex + 1;
                        // The measure moves to the next contour once the running distance passes
                        // that contour's start. At most one contour is advanced per sample.
                        if (nextIndex < contourEnds.size() && distance > ((Number) contourEnds.get(nextIndex)).floatValue()) {
                            // Advancing here keeps pathMeasure2 on the contour that contourIndex
                            // names, so the subtraction in getPosTan stays in step.
                            pathMeasure2.nextContour();
                            contourIndex = nextIndex;
                        }
                    }
                    // Each axis gets a float holder built from its sample array under the given
                    // property name.
                    PropertyValuesHolder ofFloat = propertyXName != null ? PropertyValuesHolder.ofFloat(propertyXName, xValues) : null;
                    PropertyValuesHolder ofFloat2 = propertyYName != null ? PropertyValuesHolder.ofFloat(propertyYName, yValues) : null;
                    // Only the names that were given get a holder. The check above guarantees at
                    // least one of them is non-null.
                    if (ofFloat == null) {
                        objectAnimator3.setValues(ofFloat2);
                    } else if (ofFloat2 == null) {
                        objectAnimator3.setValues(ofFloat);
                    } else {
                        objectAnimator3.setValues(ofFloat, ofFloat2);
                    }
                } else {
                    throw new InflateException(obtainAttributes2.getPositionDescription() +
                            " propertyXName or propertyYName is needed for PathData");
                }
            } else {
                // Without pathData, the property name is set directly from propertyName, which may
                // be null when that attribute is absent.
                objectAnimator3.setPropertyName(ResultUtils.getNamedString(obtainAttributes2, xmlResourceParser, "propertyName", 0));
            }
        }
        // An interpolator is loaded only for a positive resource id.
        int resourceId = ResultUtils.hasAttribute(xmlResourceParser, "interpolator") ? obtainAttributes.getResourceId(0, 0) : 0;
        if (resourceId > 0) {
            objectAnimator2.setInterpolator(AnimationUtils.loadInterpolator(context, resourceId));
        }
        // Both TypedArrays are recycled after the last read, and nothing may read them after this
        // point.
        obtainAttributes.recycle();
        if (obtainAttributes2 != null) {
            obtainAttributes2.recycle();
        }
        return objectAnimator2;
    }

    /**
     * Recursively inflates objectAnimator, animator, set and propertyValuesHolder elements from
     * the current parser position. Any other tag name throws RuntimeException.
     */
    public static Animator parseAnimatorSet(Context context, Resources res, Resources.Theme theme, XmlResourceParser parser, AttributeSet attrs, AnimatorSet parent, int least) throws IOException, XmlPullParserException {
        // depth is the level of the element the parser is inside at entry, so end tags of deeper
        // child elements do not stop the loop.
        int depth = parser.getDepth();
        ArrayList childAnimators = null;
        Animator animator = null;
        while (true) {
            // Each next call advances one event. Events other than start tags and the stopping end
            // tag pass without action.
            int next = parser.next();
            // Parsing stops at the end tag that closes the element the parser was on at entry, or
            // at end of document. Events 1, 2 and 3 are XmlPullParser END_DOCUMENT, START_TAG and
            // END_TAG.
            boolean isEnd = next == 3 && parser.getDepth() <= depth;
            if (isEnd || next == 1) {
                // Children are collected and played only when a parent was passed. A call with a
                // null parent just returns the last animator.
                if (!(parent == null || childAnimators == null)) {
                    Animator[] animatorArr = new Animator[childAnimators.size()];
                    Iterator it = childAnimators.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        animatorArr[i] = (Animator) it.next();
                        i++;
                    }
                    // Ordering 0, also used when the attribute is absent, plays the children
                    // together. Any other value plays them in document order.
                    if (least == 0) {
                        parent.playTogether(animatorArr);
                    } else {
                        parent.playSequentially(animatorArr);
                    }
                }
                // Returns the last animator parsed at this level. With a parent, every child was
                // also added to it above.
                return animator;
            }
            if (next == 2) {
                String name = parser.getName();
                boolean isHolder = false;
                if (name.equals("objectAnimator")) {
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    // A fresh ObjectAnimator is handed to loadAnimator so its property attributes,
                    // such as propertyName or pathData, apply.
                    loadAnimator(context, res, theme, attrs, objectAnimator, parser);
                    animator = objectAnimator;
                } else if (name.equals("animator")) {
                    // For a plain animator tag the call passes null, and loadAnimator creates the
                    // ValueAnimator itself.
                    animator = loadAnimator(context, res, theme,
                            attrs, null, parser);
                } else if (name.equals("set")) {
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    TypedArray a = ResultUtils.obtainAttributes(res, theme, attrs, ActivityProvider.animatorSetAttrs);
                    // The nested set is parsed recursively with itself as parent. The recursion
                    // stops at the set's own end tag, so the outer loop resumes after it.
                    parseAnimatorSet(context, res, theme, parser, attrs, animatorSet2, !ResultUtils.hasAttribute(parser , "ordering") ? 0 : a.getInt(0, 0));
                    a.recycle();
                    animator = animatorSet2;
                } else if (name.equals("propertyValuesHolder")) {
                    // The attribute set follows the parser, so each obtainAttributes call below
                    // reads the tag the parser is on at that moment.
                    AttributeSet asAttributeSet = Xml.asAttributeSet(parser);
                    ArrayList holders = null;
                    while (true) {
                        int eventType = parser.getEventType();
                        if (eventType == 3 || eventType == 1) {
                            break;
                        }
                        if (eventType != 2) {
                            parser.next();
                            continue;
                        }
                        // Only nested propertyValuesHolder tags are read in this loop, and other
                        // start tags are stepped over.
                        if (parser.getName().equals("propertyValuesHolder")) {
                            TypedArray holderAttrs = ResultUtils.obtainAttributes(res, theme, asAttributeSet,
                                    ActivityProvider.propertyValuesHolderAttrs);
                            String s = ResultUtils.getNamedString(holderAttrs, parser, "propertyName", 3);
                            // An absent valueType stays 4 and is resolved later, from the first
                            // keyframe or from the from and to values.
                            int valueType = !ResultUtils.hasAttribute(parser, "valueType") ? 4 : holderAttrs.getInt(2, 4);
                            int keyframeType = valueType;
                            ArrayList keyframes = null;
                            while (true) {
                                int next2 = parser.next();
                                if (next2 == 3 || next2 == 1) {
                                    break;
                                }
                                if (parser.getName().equals("keyframe")) {
                                    // While valueType is undefined (4), the first keyframe decides
                                    // the type for the whole holder. A color value makes it 3
                                    // (ints with ColorEvaluator) and anything else makes it 0
                                    // (floats). Later keyframes reuse that result.
                                    if (keyframeType == 4) {
                                        TypedArray typeAttrs = ResultUtils.obtainAttributes(res, theme,
                                                Xml.asAttributeSet(parser), ActivityProvider.keyframeAttrs);
                                        TypedValue peekValue = !ResultUtils.hasAttribute(parser, "value") ? null : typeAttrs.peekValue(0);
                                        keyframeType = peekValue != null && isColorType(peekValue.type) ? 3 : 0;
                                        typeAttrs.recycle();
                                    }
                                    TypedArray keyframeAttrs = ResultUtils.obtainAttributes(res, theme,
                                            Xml.asAttributeSet(parser), ActivityProvider.keyframeAttrs);
                                    Keyframe keyframe;
                                    // A missing fraction is stored as -1 and filled in once all
                                    // keyframes of the holder are read.
                                    float f = !ResultUtils.hasAttribute(parser, "fraction") ? -1.0f : keyframeAttrs.getFloat(3, -1.0f);
                                    TypedValue peekValue2 = !ResultUtils.hasAttribute(parser, "value") ? null : keyframeAttrs.peekValue(0);
                                    boolean hasValue = peekValue2 != null;
                                    int type;
                                    if (keyframeType == 4) {
                                        type = hasValue && isColorType(peekValue2.type) ? 3 : 0;
                                    } else {
                                        type = keyframeType;
                                    }
                                    if (hasValue) {
                                        // Type 2 (path) has no keyframe form here, so such a
                                        // keyframe is null and skipped by the null check below.
                                        if (type == 0) {
                                            keyframe = Keyframe.ofFloat(f, ResultUtils.hasAttribute(parser, "value") ? keyframeAttrs.getFloat(0, 0.0f) : 0.0f);
                                        } else if (type == 1 || type == 3) {
                                            // Type 1 and type 3 values are both read with getInt,
                                            // so a color keyframe keeps its packed ARGB int.
                                            keyframe = Keyframe.ofInt(f, ResultUtils.hasAttribute(parser, "value") ? keyframeAttrs.getInt(0, 0) : 0);
                                        } else {
                                            keyframe = null;
                                        }
                                    } else if (type == 0) {
                                        // A keyframe with no value is built from its fraction
                                        // alone.
                                        keyframe = Keyframe.ofFloat(f);
                                    } else {
                                        keyframe = Keyframe.ofInt(f);
                                    }
                                    int resourceId = !ResultUtils.hasAttribute(parser, "interpolator") ? 0 : keyframeAttrs.getResourceId(1, 0);
                                    if (resourceId > 0) {
                                        keyframe.setInterpolator(AnimationUtils.loadInterpolator(context, resourceId));
                                    }
                                    keyframeAttrs.recycle();
                                    if (keyframe != null) {
                                        if (keyframes == null) {
                                            keyframes = new ArrayList();
                                        }
                                        // Keyframes are kept in document order, and a null
                                        // keyframe is not added.
                                        keyframes.add(keyframe);
                                    }
                                    parser.next();
                                }
                            }
                            PropertyValuesHolder propertyValuesHolder;
                            int size;
                            // Keyframes take precedence. valueFrom and valueTo at holder attribute
                            // indexes 0 and 1 are used only when no keyframe was read.
                            if (keyframes != null && (size = keyframes.size()) > 0) {
                                Keyframe firstKeyframe = (Keyframe) keyframes.get(0);
                                Keyframe lastKeyframe = (Keyframe) keyframes.get(size - 1);
                                float fraction = lastKeyframe.getFraction();
                                // The last keyframe must sit at fraction 1. An unset fraction (-1)
                                // is moved to 1. A set fraction below 1 gets an extra valueless
                                // keyframe of the same value type appended at 1. Example: a single
                                // keyframe at 0.5 becomes 0.5, 1.0, and the check below then
                                // prepends one at 0.0.
                                if (fraction < 1.0f) {
                                    if (fraction < 0.0f) {
                                        lastKeyframe.setFraction(1.0f);
                                    } else {
                                        keyframes.add(keyframes.size(), lastKeyframe.getType() == Float.TYPE ? Keyframe.ofFloat(1.0f) : lastKeyframe.getType() == Integer.TYPE ? Keyframe.ofInt(1.0f) : Keyframe.ofObject(1.0f));
                                        size++;
                                    }
                                }
                                // The same rule applies at the start: an unset fraction becomes 0,
                                // and a positive one gets a keyframe at 0 prepended. firstKeyframe
                                // was read before the append above, so a one-keyframe list goes
                                // through both checks. size counts every insertion, so the array
                                // below holds them all.
                                float fraction2 = firstKeyframe.getFraction();
                                if (fraction2 != 0.0f) {
                                    if (fraction2 < 0.0f) {
                                        firstKeyframe.setFraction(0.0f);
                                    } else {
                                        keyframes.add(0, firstKeyframe.getType() == Float.TYPE ? Keyframe.ofFloat(0.0f) : firstKeyframe.getType() == Integer.TYPE ? Keyframe.ofInt(0.0f) : Keyframe.ofObject(0.0f));
                                        size++;
                                    }
                                }
                                Keyframe[] keyframeArr = new Keyframe[size];
                                // keyframeArr already has length size, so toArray fills it in list
                                // order.
                                keyframes.toArray(keyframeArr);
                                // spread keyframes without a fraction evenly between their neighbours
                                for (int index = 0; index < size; index++) {
                                    Keyframe current = keyframeArr[index];
                                    if (current.getFraction() < 0.0f) {
                                        if (index == 0) {
                                            current.setFraction(0.0f);
                                        } else {
                                            int lastIndex = size - 1;
                                            if (index == lastIndex) {
                                                current.setFraction(1.0f);
                                            } else {
                                                int scan = index;
                                                int endIndex = scan;
                                                while (true) {
                                                    scan++;
                                                    if (scan >= lastIndex || keyframeArr[scan].getFraction() >= 0.0f) {
                                                        break;
                                                    }
                                                    endIndex = scan;
                                                }
                                                // Worked example of the gap fill: fractions 0, -1,
                                                // -1, 0.9 give a step of (0.9 - 0) / (2 - 1 + 2) =
                                                // 0.3, so the two unset keyframes become 0.3 and
                                                // 0.6. The run of unset keyframes ends at endIndex.
                                                // The scan stops before lastIndex because the last
                                                // entry already has a fraction by this point.
                                                float fraction3 = (keyframeArr[endIndex + 1].getFraction() - keyframeArr[index - 1].getFraction()) / (endIndex - index + 2);
                                                for (int k = index; k <= endIndex; k++) {
                                                    keyframeArr[k].setFraction(keyframeArr[k - 1].getFraction() + fraction3);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The array keeps document order, with any inserted frames at 0
                                // and 1 at the ends.
                                propertyValuesHolder = PropertyValuesHolder.ofKeyframe(s, keyframeArr);
                                if (keyframeType == 3) {
                                    // Only keyframeType 3 gets ColorEvaluator, whether valueType
                                    // set it or the first keyframe decided it.
                                    propertyValuesHolder.setEvaluator(ColorEvaluator.instance);
                                }
                            } else {
                                propertyValuesHolder = null;
                            }
                            if (propertyValuesHolder == null) {
                                propertyValuesHolder = createPropertyValuesHolder(holderAttrs, valueType, 0, 1, s);
                            }
                            if (propertyValuesHolder != null) {
                                if (holders == null) {
                                    holders = new ArrayList();
                                }
                                // Each propertyValuesHolder tag in this block adds at most one
                                // holder, in document order.
                                holders.add(propertyValuesHolder);
                            }
                            holderAttrs.recycle();
                        }
                        parser.next();
                    }
                    PropertyValuesHolder[] propertyValuesHolderArr = null;
                    if (holders != null) {
                        int count = holders.size();
                        propertyValuesHolderArr = new PropertyValuesHolder[count];
                        for (int index = 0; index < count; index++) {
                            propertyValuesHolderArr[index] = (PropertyValuesHolder) holders.get(index);
                        }
                    }
                    // Holders are applied to the animator parsed just before this tag, and only if
                    // it is a ValueAnimator.
                    if (propertyValuesHolderArr != null && (animator instanceof ValueAnimator)) {
                        ((ValueAnimator) animator).setValues(propertyValuesHolderArr);
                    }
                    isHolder = true;
                } else {
                    // An unknown tag ends inflation with an exception, and nothing parsed so far
                    // is returned.
                    throw new RuntimeException("Unknown animator name: " + parser.getName());
                }
                // propertyValuesHolder tags only modify the previous animator, so they never
                // become children of the set.
                if (parent != null && !isHolder) {
                    if (childAnimators == null) {
                        childAnimators = new ArrayList();
                    }
                    // Children keep document order, which playSequentially follows.
                    childAnimators.add(animator);
                }
            }
        }
    }
    /**
     * These default hooks do nothing and report the event as not handled. Subclasses override only
     * what they support.
     */
    public void onPrepare() {}

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleBack() {
        return false;
    }

    /**
     * A null result means no mode session was started.
     */
    public ModeSession startMode(ModeCallback callback) {
        return null;
    }

    public boolean collapse() {
        return false;
    }

    public boolean showMenu() {
        return false;
    }

    /**
     * These abstract members have no default, so every concrete subclass must supply them.
     */
    public abstract void release();

    public abstract boolean handleKeyShortcut(int keyCode, KeyEvent event);

    public abstract int readValue(int position, byte[] buffer, int count);

    public abstract void setHomeEnabled(boolean enabled);

    public abstract void setAnimationsEnabled(boolean enabled);

    public abstract void setTitle(CharSequence title);

    public abstract boolean isActive();

    public abstract String decode(int position, byte[] buffer, int count) throws DecodeException;

    public abstract void setActive(boolean active);

    public abstract int encode(String value, byte[] buffer, int position, int limit);

    public abstract int getSize();

    public abstract Context getContext();
