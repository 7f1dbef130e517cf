// Left out of com/lanbetec/photovideoalbum/TransitionListener.java: the gesture-views internal branches
// (kinds 0, 1 and the default ListAnimator reset) of onTransition's switch, which no app code constructs;
// ViewsTransitionAnimator serves them.
            case 0:
                /**
                 * Kind 0 expects a ListAdapter. Visibility 4 is View.INVISIBLE, which keeps the
                 * view's layout space, and 0 is View.VISIBLE, so at progress 0.5 the view is
                 * shown.
                 */
                ListAdapter listAdapter = (ListAdapter) this.target;
                // The view is hidden only when fully open and not leaving. visible tracks progress
                // == 1 even while leaving.
                listAdapter.view.setVisibility((progress == 1.0f && !leaving) ? 4 : 0);
                listAdapter.visible = progress == 1.0f;
                return;
            case 1:
                /**
                 * Kind 1 expects a LoadTask whose listAnimator field holds a ListAnimator.
                 */
                LoadTask loadTask = (LoadTask) this.target;
                // At full progress while leaving, complete runs whenever startPosition is set.
                // Before that, a returning task re-targets a running position animator that is
                // already at 1.
                if (progress == 1.0f && leaving) {
                    ListAnimator listAnimator = (ListAnimator) loadTask.listAnimator;
                    if (listAnimator.startPosition != null) {
                        if (loadTask.isReturning) {
                            AnimatorHost host = listAnimator.host;
                            if (host != null) {
                                PositionAnimator positionAnimator = host.getPositionAnimator();
                                if (positionAnimator.running && positionAnimator.progress == 1.0f) {
                                    positionAnimator.animateTo(1.0f, false, false);
                                }
                            }
                        }

                        // complete runs on every callback that matches, so repeated callbacks at
                        // progress 1 while leaving call it again.
                        loadTask.complete();
                    }
                }
                /**
                 * progress is compared exactly with 1.0f and 0.0f, so only the end values trigger
                 * completion or hiding and intermediate values never do.
                 */
                View view = loadTask.view;
                // This is independent of the block above: the view hides only at progress 0 while
                // leaving.
                view.setVisibility((progress == 0.0f && leaving) ? 4 : 0);
                return;
            /**
             * Any other kind treats target as a ListAnimator.
             */
            default:
                // The ListAnimator is reset only when fully closed while leaving.
                if (progress == 0.0f && leaving) {
                    ((ListAnimator) this.target).reset();
                    return;
                }
                return;
