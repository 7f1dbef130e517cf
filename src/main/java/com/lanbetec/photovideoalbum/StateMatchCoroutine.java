/*
 * A two-argument suspend lambda that answers, without suspending, whether a state is the very
 * receiver object it was built with.
 */
package com.lanbetec.photovideoalbum;

public final class StateMatchCoroutine extends ContinuationImpl implements SuspendFunction2 {
  public Object subject;

  public final ViewState2 receiver;

  public StateMatchCoroutine(ViewState2 receiver, CoroutineContinuation continuation) {
    super(2, continuation);
    this.receiver = receiver;
  }

  @Override
  public final CoroutineContinuation create(CoroutineContinuation continuation, Object subject) {
    StateMatchCoroutine coroutine = new StateMatchCoroutine(this.receiver, continuation);
    coroutine.subject = subject;
    return coroutine;
  }

  @Override
  public final Object doResume(Object result) {
    ResultUtils.throwOnFailure(result);
    ViewState2 subject = (ViewState2)this.subject;
    ViewState2 receiver = this.receiver;
    // Identity comparison: true only when subject is the same instance as receiver and receiver is
    // neither ReadyState nor FinalState; the result is returned as a boxed Boolean.
    return !(receiver instanceof ReadyState) && !(receiver instanceof FinalState) && subject == receiver;
  }

  @Override
  public final Object invoke(Object state, Object continuation) {
    // Each call builds a fresh coroutine bound to the given state, then resumes it at once with
    // the unit result.
    return ((StateMatchCoroutine)this.create(((CoroutineContinuation)continuation), ((ViewState2)state))).doResume(UnitResult.INSTANCE);
  }
}
