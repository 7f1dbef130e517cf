/*
 * Drives an animated image one frame at a time. Each frame of the FrameSequence is requested
 * through an image request built in the constructor, and the finished frame comes back to
 * onFrameReady. onFrameReady shows the frame to each registered FrameDrawable and then asks
 * loadNextFrame for the next one. The loading flag keeps a single request in flight, and a frame
 * that completes while not running is parked in pendingFrame. Replaced frames, and frames that
 * arrive after destruction, are posted as message 2 to a main-looper handler.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public final class AnimationFrameLoader {
    public final Handler handler;
    public final BitmapStore bitmapPool;
    public final FrameSequence frameSource;
    public ImageRequest requestBuilder;
    /**
     * Holds a frame that finished while not running; loadNextFrame replays it before starting any
     * new load.
     */
    public FrameRequest pendingFrame;
    /**
     * Placeholder bitmap from setFirstFrame, put back into bitmapPool when the first frame with a
     * resource is shown.
     */
    public Bitmap firstFrame;
    /**
     * True from the start of a load in loadNextFrame until onFrameReady is entered.
     */
    public boolean loading;
    public boolean running;
    public boolean destroyed;
    public FrameRequest currentFrame;
    public FrameRequest nextFrame;
    public final ImageRequestManager requestManager;
    /**
     * Entries are cast to FrameDrawable when a frame is delivered.
     */
    public final ArrayList callbacks;
    public int width;
    public int height;
    public int byteSize;

    /**
     * Builds the frame request from a Bitmap request, then layers on the cache policy, the frame
     * pool, skipCache and the given frame size; setFirstFrame later adds the transformation.
     */
    public AnimationFrameLoader(com.bumptech.glide.a glide, FrameSequence frameSequence,
                                int frameWidth, int frameHeight, Bitmap transformedBitmap) {
        DefaultBitmapTransform transform = DefaultBitmapTransform.instance;
        BitmapStore bitmapPool = glide.d;
        ContextWrapper contextWrapper = glide.f;
        ImageRequestManager manager = com.bumptech.glide.a.d(contextWrapper.getBaseContext());
        ImageRequestManager bitmapManager = com.bumptech.glide.a.d(contextWrapper.getBaseContext());
        bitmapManager.getClass();
        Context context = bitmapManager.context;
        com.bumptech.glide.a owner = bitmapManager.glide;
        ImageRequest bitmapRequest = new ImageRequest(owner, bitmapManager, Bitmap.class, context)
                .apply(ImageRequestManager.bitmapOptions);
        CachePolicy cachePolicy = CachePolicy.defaultPolicy;
        ImageRequest frameRequest = bitmapRequest.apply(
                ((ImageOptions) ((ImageOptions) ((ImageOptions) new ImageOptions()
                        .cachePolicy(cachePolicy)).useFramePool()).skipCache()).size(frameWidth, frameHeight)
        );
        this.callbacks = new ArrayList();
        this.requestManager = manager;
        Looper mainLooper = Looper.getMainLooper();
        FrameHandlerCallback frameHandlerCallback = new FrameHandlerCallback(this, 0);
        Handler handler = new Handler(mainLooper, frameHandlerCallback);
        this.bitmapPool = bitmapPool;
        this.handler = handler;
        this.requestBuilder = frameRequest;
        this.frameSource = frameSequence;
        // Must come after requestBuilder is assigned, because setFirstFrame reads and extends it.
        this.setFirstFrame(transform, transformedBitmap);
    }

    public final void onFrameReady(FrameRequest frame) {
        this.loading = false;
        if (this.destroyed) {
            // The frame is not shown; it goes to the handler as message 2 instead.
            this.handler.obtainMessage(2, frame).sendToTarget();
            return;
        }
        if (!this.running) {
            this.pendingFrame = frame;
            return;
        }

        // A frame without a resource is not shown, but the next load below still starts.
        if (frame.resource != null) {
            Bitmap firstFrame = this.firstFrame;
            if (firstFrame != null) {
                this.bitmapPool.put(firstFrame);
                this.firstFrame = null;
            }
            FrameRequest currentFrame = this.currentFrame;
            this.currentFrame = frame;

            int n = this.callbacks.size() - 1;
            while (n >= 0) {
                FrameDrawable drawable = (FrameDrawable) (FrameCallback) this.callbacks.get(n);
                // Walk up to the outermost callback that is not itself a drawable
                Drawable.Callback callback;
                for (callback = drawable.getCallback();
                     callback instanceof Drawable;
                     callback = ((Drawable) callback).getCallback()) {
                }
                // The chain ended with no host, so the drawable is stopped.
                if (callback == null) {
                    drawable.stop();
                    drawable.invalidateSelf();
                } else {
                    drawable.invalidateSelf();
                    AnimationFrameLoader frameLoader = (AnimationFrameLoader) drawable.state.frameLoader;
                    FrameRequest currentFrame2 = frameLoader.currentFrame;
                    int frameIndex = currentFrame2 != null ? currentFrame2.index : -1;

                    // Count a completed loop when the last frame is shown
                    if (frameIndex == frameLoader.frameSource.frameTable.frameCount - 1) {
                        drawable.loopCount++;
                    }
                    int maxLoops = drawable.maxLoopCount;
                    // A maxLoopCount of -1 means no limit; with 2, the drawable stops the second
                    // time the last frame is shown.
                    if (maxLoops != -1 && drawable.loopCount >= maxLoops) {
                        drawable.stop();
                    }
                }
                --n;
            }
            // The replaced frame is handed to the handler only after every callback has seen the
            // new one.
            if (currentFrame != null) {
                this.handler.obtainMessage(2, currentFrame).sendToTarget();
            }
        }
        this.loadNextFrame();
    }


    public final void loadNextFrame() {
        if (this.running) {
            if (this.loading) {
                return;
            }
            FrameRequest pendingFrame = this.pendingFrame;
            if (pendingFrame != null) {
                this.pendingFrame = null;
                // Replays the parked frame instead of starting a new load; onFrameReady then calls
                // back into this method.
                this.onFrameReady(pendingFrame);
                return;
            }
            this.loading = true;
            FrameSequence frameSequence = this.frameSource;
            FrameTable frameTable = frameSequence.frameTable;
            // The delay comes from the frame just shown. With frameIndex -1 it is 0, so the first
            // frame is due at once.
            boolean noDelay = frameTable.frameCount <= 0 || frameSequence.frameIndex < 0;
            long delayMs = (long) (noDelay ? 0
                    : frameSequence.frameIndex < frameTable.frameCount
                            ? ((FrameInfo) frameTable.frames.get(frameSequence.frameIndex)).delay
                            : -1);
            long uptimeMillis = SystemClock.uptimeMillis();
            // Wraps the index: with 4 frames, index 3 becomes 0.
            frameSequence.frameIndex = (frameSequence.frameIndex + 1) % frameSequence.frameTable.frameCount;
            this.nextFrame = new FrameRequest(this.handler, frameSequence.frameIndex, uptimeMillis + delayMs);

            ImageRequest requestBuilder = this.requestBuilder;
            // A fresh random signature for each request keeps repeated loads of the same
            // frameSequence model from being treated as the same request.
            RandomSignature randomSignature = new RandomSignature(Math.random());
            ImageRequest request = requestBuilder.apply((ImageOptions) new ImageOptions().signature(randomSignature))
                    .load(frameSequence);
            request.into(this.nextFrame, request);
        }
    }

    public final void setFirstFrame(BitmapTransform transformation, Bitmap bitmap) {
        FontCallback.requireNonNull(transformation, "Argument must not be null");
        FontCallback.requireNonNull(bitmap, "Argument must not be null");
        this.firstFrame = bitmap;
        // Every later frame load runs through this transformation.
        this.requestBuilder = this.requestBuilder.apply(new ImageOptions().transform(
                transformation, true));
        this.byteSize = BitmapUtils.getByteSize(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

}
