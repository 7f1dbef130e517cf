/*
 * Queues sets of changes in an atomic reference and hands each set, in turn, to every registered
 * scope. The reference holds null when nothing is pending, a single Set, or a List whose head is
 * the oldest Set. drainNotifications pops the head with compare-and-set, then calls recordChanges
 * on each scope under the scopes lock. The same lock also guards the stopped flag.
 */
package com.lanbetec.photovideoalbum;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class NotificationDispatcher {
    public final AtomicReference pendingChanges;
    public final DeferredAction deferredAction;
    public final ObserverCallback callback;
    public boolean stopped;
    public long currentThreadId;
    public ObservedScope currentScope;
    public SuccessListenerAdapter handle;
    public final ObserverOwner owner;
    public final ItemArray scopes;

    public NotificationDispatcher(ObserverOwner owner) {
        this.owner = owner;
        this.pendingChanges = new AtomicReference(null);
        this.callback = new ObserverCallback(this, 3);
        this.deferredAction = new DeferredAction(this, 23);
        this.scopes = new ItemArray(new ObservedScope[16]);
        this.currentThreadId = -1L;
    }

    public static final boolean drainNotifications(NotificationDispatcher dispatcher) {
        boolean stopped;
        synchronized(dispatcher.scopes) {
            // stopped is read once, under the same lock as scopes; a stop after this point does
            // not end the loop below.
            stopped = dispatcher.stopped;
        }
        boolean changed = false;
        if(!stopped) {
            while(true) {
                AtomicReference pending = dispatcher.pendingChanges;
                Object notification = pending.get();
                Set changes = null;
                Object next = null;
                // take the first set of changes off the pending queue
                claim: {
                    if(notification != null) {
                        if(notification instanceof Set) {
                            changes = (Set)notification;
                        }
                        else {
                            if(!(notification instanceof List)) {
                                BuilderArgument.throwIllegalState("Unexpected notification");
                                throw null;
                            }
                            // A list of two leaves its second entry as the new pending value, a
                            // longer list leaves the sublist after the head, and a list of one
                            // leaves null. For [A, B, C], A is claimed and [B, C] stays pending.
                            List list = (List)notification;
                            changes = (Set)list.get(0);
                            if(list.size() == 2) {
                                next = list.get(1);
                            }
                            else if(list.size() > 2) {
                                next = list.subList(1, list.size());
                            }
                        }
                        do {
                            // If another thread swapped the reference first, this retries only
                            // while it still holds the same value; otherwise continue restarts and
                            // rereads the new value.
                            if(pending.compareAndSet(notification, next)) {
                                next = changes;
                                break claim;
                            }
                        } while(pending.get() == notification);
                        continue;
                    }
                }
                // next is still null here only when the reference was null, so the drain ends once
                // the queue is empty.
                if(next == null) {
                    return changed;
                }
                synchronized(dispatcher.scopes) {
                    ItemArray scopes = dispatcher.scopes;
                    int size = scopes.size;
                    if(size > 0) {
                        Object[] content = scopes.content;
                        int index = 0;
                        do {
                            // recordChanges comes before the OR, so every scope sees the changes
                            // even after an earlier one already reported a change.
                            changed = ((ObservedScope)content[index]).recordChanges(changes) || changed;
                        } while(++index < size);
                    }
                }
            }
        }
        return changed;
    }
}
