/*
 * A coroutine context element with one resolve call taking a transformer and continuation.
 */
package com.lanbetec.photovideoalbum;

public interface FlowCollector extends CoroutineContextElement {
  public Object resolve(Transformer transformer, BaseContinuation continuation);
}
