/*
 * Hands completion values on to a wrapped Continuation. Both emit paths unwrap the state with
 * AppUtils.unwrapState: one resumes the intercepted delegate through ActivityProvider.resume, the
 * other calls resumeWith directly. isTerminal always reports true, and getUpstream exposes the
 * delegate only when it is also a Disposable.
 */
package com.lanbetec.photovideoalbum;

public class ForwardingConsumer
      extends AbstractSubscriber
      implements Disposable {
    public final Continuation delegate;

    public ForwardingConsumer(Continuation continuation, CoroutineContext context) {
        super(context, true);
        this.delegate = continuation;
    }

    @Override
    public final boolean isTerminal() {
        return true;
    }

    @Override
    public final Disposable getUpstream() {
        Object object = this.delegate;
        if (object instanceof Disposable) {
            return (Disposable) object;
        }
        return null;
    }

    @Override
    public void emitValue(Object obj) {
        ActivityProvider.resume(Intrinsics.intercepted(this.delegate), AppUtils.unwrapState(obj));
    }

    @Override
    public void forwardValue(Object obj) {
        Object state = AppUtils.unwrapState(obj);
        this.delegate.resumeWith(state);
    }
}
