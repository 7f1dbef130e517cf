/*
 * Decides whether a previous value holder can be reused for a newly provided value or must be
 * replaced.
 */
package com.lanbetec.photovideoalbum;

public abstract class StateAdapter {
  public final StateStore store;

  public StateAdapter(Supplier supplier) {
    this.store = new StateStore(supplier);
  }

  public final ValueHolder2 resolveState(ValueWrapper provided, ValueHolder2 previous) {
    ValueHolder2 result = null;
    // A mutable holder is reused for any dynamic value, with its state updated in place. A static
    // holder is reused only for a non-dynamic value that is explicitly null or non-null and equal
    // to the one it holds.
    if(previous instanceof MutableValueHolder) {
      if(provided.dynamic) {
        MutableValueHolder holder = (MutableValueHolder)previous;
        result = holder;
        holder.state.setValue(provided.effectiveValue());
      }
    }
    else if(previous instanceof StaticValueHolder) {
      if(provided.explicitNull || provided.value != null) {
        if(!provided.dynamic) {
          Object current = provided.effectiveValue();
          if(ServiceLocator.areEqual(current, ((StaticValueHolder)previous).value)) {
            result = previous;
          }
        }
      }
    }
    if(result == null) {
      // The new mutable holder starts from provided.value, not effectiveValue, and falls back to
      // StatePolicies.DEFAULT when no policy is given.
      return provided.dynamic ? new MutableValueHolder(ViewUpdater.createState(provided.value, (provided.policy == null ? StatePolicies.DEFAULT : provided.policy))) : new StaticValueHolder(provided.effectiveValue());
    }
    return result;
  }
}
