/*
 * Tracks focus for a node in a UI node tree. Its state is staged in the owner's focus transaction:
 * setFocusState writes into the transaction's state map, and getFocusState reads that map first,
 * falling back to the focusState field. onReset and requestFocusOnExit choose actions from the
 * state's ordinal, either clearing focus through the focus owner or calling deactivateChildren,
 * which sends focus-event refreshes to this node and qualifying ancestors. collectFocusProperties
 * builds a fresh properties object and lets nodes on the ancestor path modify it.
 */
package com.lanbetec.photovideoalbum;

import java.util.LinkedHashMap;

public final class FocusNode extends UiNode implements FocusTarget, ObservingNode {
   public boolean hasFocusedChild;
   public boolean isFocused;
   /**
    * Fallback state, returned by getFocusState only when no transaction holds a pending entry for
    * this node; setFocusState does not write it.
    */
   public FocusStatus focusState;

   public final NodeCategory category() {
      return NodeCategory.focus;
   }

   /**
    * Switches on the state's ordinal. 0 and 2 clear focus through the focus owner, 1 sends
    * refreshes and then sets Inactive inside a transaction, 3 only sends refreshes, and any other
    * ordinal does nothing.
    */
   public final void onReset() {
      int state = this.getFocusState().ordinal();
      if (state != 0) {
         if (state == 1) {
            this.deactivateChildren();
            FocusTransaction transaction = FocusNodes.transactionOf(this);

            try {
               // A transaction already marked ongoing goes through cancelOngoing first, and only
               // then is the flag set for this write.
               if (transaction.ongoing) {
                  FocusTransaction.cancelOngoing(transaction);
               }

               transaction.ongoing = true;
               this.setFocusState(FocusStatus.Inactive);
            } finally {
               // Reached even when setFocusState throws, so finish always pairs with the ongoing
               // flag set above.
               FocusTransaction.finish(transaction);
            }

            return;
         }

         if (state != 2) {
            if (state == 3) {
               this.deactivateChildren();
               return;
            }

            return;
         }
      }

      FocusOwnerHandle focusOwner = ((NodeOwner)NodeUtils.requireOwner(this)).getFocusOwner();
      ((DefaultFocusOwner)focusOwner).clearFocus(true, true);
   }

   // Walks this node and its ancestors, letting each focus-properties node adjust the result.
   public final FocusPropertiesData collectFocusProperties() {
      // Every direction starts at the default requester, canFocus starts at true, and enter and
      // exit start at their default lambdas, before any node applies changes.
      FocusPropertiesData properties = new FocusPropertiesData();
      properties.canFocus = true;
      FocusRequesterRef requester = FocusRequesterRef.defaultRequester;
      properties.next = requester;
      properties.previous = requester;
      properties.up = requester;
      properties.down = requester;
      properties.left = requester;
      properties.right = requester;
      properties.start = requester;
      properties.end = requester;
      properties.enter = FocusLambdas.enterDefault;
      properties.exit = FocusLambdas.exitDefault;
      UiNode self = this.node;
      if (self.attached) {
         androidx.compose.ui.node.a layoutNode = NodeUtils.requireLayoutNode(this);
         UiNode current = self;

         while(layoutNode != null) {
            // When the head's aggregateKindSet has neither bit 1024 nor bit 2048, the nodes of
            // this layout node are not visited and the walk moves on to the parent layout node.
            if ((((UiNode)layoutNode.x.head).aggregateKindSet & 3072) != 0) {
               // current starts at this node itself, so this node's properties apply first and
               // then each qualifying ancestor's, nearest first.
               for(; current != null; current = current.parent) {
                  int kinds = current.kindSet;
                  if ((kinds & 3072) != 0) {
                     // The first node above this one that carries bit 1024 ends the walk before
                     // its own properties apply, so nothing from it or from higher up reaches the
                     // result.
                     if (current != self && (kinds & 1024) != 0) {
                        return properties;
                     }

                     if ((kinds & 2048) != 0) {
                        UiNode candidate = current;
                        NodeStack stack = null;

                        while(candidate != null) {
                           if (candidate instanceof FocusAwareNode) {
                              ((FocusAwareNode)candidate).applyFocusProperties(properties);
                           } else if ((candidate.kindSet & 2048) != 0 && candidate instanceof DelegateHolderNode) {
                              DelegateHolderNode holder = (DelegateHolderNode)candidate;
                              int matches = 0;

                              for(UiNode delegate = null; delegate != null; delegate = delegate.child) {
                                 if ((delegate.kindSet & 2048) != 0) {
                                    ++matches;
                                    if (matches == 1) {
                                       candidate = delegate;
                                    } else {
                                       if (stack == null) {
                                          stack = new NodeStack(new UiNode[16]);
                                       }

                                       if (candidate != null) {
                                          stack.push(candidate);
                                          candidate = null;
                                       }

                                       stack.push(delegate);
                                    }
                                 }
                              }

                              if (matches == 1) {
                                 continue;
                              }
                           }

                           candidate = NodeUtils.pop(stack);
                        }
                     }
                  }
               }
            }

            // Climbs to the parent layout node and resumes from the tail of its node list; if
            // there is no list, current is null and that layout node is passed over.
            layoutNode = layoutNode.m();
            if (layoutNode != null) {
               NodeList nodes = layoutNode.x;
               if (nodes != null) {
                  current = (TailNode)nodes.tail;
                  continue;
               }
            }

            current = null;
         }

         return properties;
      } else {
         throw new IllegalStateException("visitAncestors called on an unattached node");
      }
   }

   /**
    * Follows coordinator, layout node, owner and focus owner to the transaction, and a null at any
    * link skips the map. After setFocusState(FocusStatus.Inactive) the map entry wins, so Inactive
    * is returned whatever focusState holds.
    */
   public final FocusStatus getFocusState() {
      Coordinator coordinator = this.node.coordinator;
      FocusTransaction transaction = null;
      if (coordinator != null) {
         androidx.compose.ui.node.a layoutNode = coordinator.layoutNode;
         if (layoutNode != null) {
            NodeOwner owner = layoutNode.l;
            if (owner != null) {
               FocusOwnerHandle focusOwner = owner.getFocusOwner();
               if (focusOwner != null) {
                  transaction = (FocusTransaction)((DefaultFocusOwner)focusOwner).transactionManager;
               }
            }
         }
      }

      if (transaction != null) {
         FocusStatus pending = (FocusStatus)((LinkedHashMap)transaction.states).get(this);
         if (pending != null) {
            return pending;
         }
      }

      return this.focusState;
   }

   /**
    * Acts only for state ordinals 0 and 2: it reads the focus properties under
    * AppUtils.observeReads and clears focus when they report that the node cannot take focus.
    */
   public final void requestFocusOnExit() {
      int state = this.getFocusState().ordinal();
      if (state == 0 || state == 2) {
         FileHolder propertiesRef = new FileHolder();
         AppUtils.observeReads(this, new SwitchRunnable(0, propertiesRef, this));
         // Read back from the holder after the observed run; if the runnable stored nothing, the
         // focus properties are reported as uninitialized.
         Object properties = propertiesRef.value;
         if (properties == null) {
            Checks.throwUninitialized("focusProperties");
            throw null;
         }

         Checkable2 focusProperties = (Checkable2)properties;
         if (!focusProperties.canFocus()) {
            FocusOwnerHandle focusOwner = ((NodeOwner)NodeUtils.requireOwner(this)).getFocusOwner();
            ((DefaultFocusOwner)focusOwner).clearFocus(true, true);
         }
      }

   }

   /**
    * Sends a focus-event refresh first to this node, then to ancestors carrying bit 4096 across
    * parent layout nodes. Unlike in collectFocusProperties, an ancestor with bit 1024 is passed
    * over rather than ending the walk, and detached ancestors are skipped.
    */
   public final void deactivateChildren() {
      UiNode current = this.node;
      NodeStack stack = null;

      while(true) {
         int matches = 0;
         if (current == null) {
            break;
         }

         if (current instanceof FocusAwareNode) {
            NodeUtils.refreshFocusEvent((FocusAwareNode)current);
         } else if ((current.kindSet & 4096) != 0 && current instanceof DelegateHolderNode) {
            DelegateHolderNode holder = (DelegateHolderNode)current;

            for(UiNode delegate = null; delegate != null; delegate = delegate.child) {
               if ((delegate.kindSet & 4096) != 0) {
                  ++matches;
                  if (matches == 1) {
                     current = delegate;
                  } else {
                     if (stack == null) {
                        stack = new NodeStack(new UiNode[16]);
                     }

                     if (current != null) {
                        stack.push(current);
                        current = null;
                     }

                     stack.push(delegate);
                  }
               }
            }

            if (matches == 1) {
               continue;
            }
         }

         current = NodeUtils.pop(stack);
      }

      // The attachment check comes after this node's refresh, so an unattached node is still
      // refreshed before the exception is thrown.
      UiNode self = this.node;
      if (!self.attached) {
         throw new IllegalStateException("visitAncestors called on an unattached node");
      }

      // Starts at the parent so that this node is not refreshed twice.
      UiNode ancestor = self.parent;
      androidx.compose.ui.node.a layoutNode = NodeUtils.requireLayoutNode(this);

      while(layoutNode != null) {
         // 5120 combines bits 1024 and 4096; a layout node whose head aggregateKindSet has neither
         // bit is passed over.
         if ((((UiNode)layoutNode.x.head).aggregateKindSet & 5120) != 0) {
            for(; ancestor != null; ancestor = ancestor.parent) {
               int kinds = ancestor.kindSet;
               if ((kinds & 5120) != 0 && (kinds & 1024) == 0 && ancestor.attached) {
                  UiNode candidate = ancestor;
                  NodeStack ancestorStack = null;

                  while(candidate != null) {
                     if (candidate instanceof FocusAwareNode) {
                        NodeUtils.refreshFocusEvent((FocusAwareNode)candidate);
                     } else if ((candidate.kindSet & 4096) != 0 && candidate instanceof DelegateHolderNode) {
                        DelegateHolderNode holder = (DelegateHolderNode)candidate;
                        int matches = 0;

                        for(UiNode delegate = null; delegate != null; delegate = delegate.child) {
                           if ((delegate.kindSet & 4096) != 0) {
                              ++matches;
                              if (matches == 1) {
                                 candidate = delegate;
                              } else {
                                 if (ancestorStack == null) {
                                    ancestorStack = new NodeStack(new UiNode[16]);
                                 }

                                 if (candidate != null) {
                                    ancestorStack.push(candidate);
                                    candidate = null;
                                 }

                                 ancestorStack.push(delegate);
                              }
                           }
                        }

                        if (matches == 1) {
                           continue;
                        }
                     }

                     candidate = NodeUtils.pop(ancestorStack);
                  }
               }
            }
         }

         layoutNode = layoutNode.m();
         if (layoutNode != null) {
            NodeList nodes = layoutNode.x;
            if (nodes != null) {
               ancestor = (TailNode)nodes.tail;
               continue;
            }
         }

         ancestor = null;
      }
   }

   /**
    * Writes only into the transaction's map, so the new state shows through getFocusState and not
    * through the focusState field.
    */
   public final void setFocusState(FocusStatus state) {
      FocusTransaction transaction = FocusNodes.transactionOf(this);
      ((LinkedHashMap)transaction.states).put(this, state);
   }
}
