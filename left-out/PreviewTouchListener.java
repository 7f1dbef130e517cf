// Left out of com/lanbetec/photovideoalbum/PreviewTouchListener.java: case 2 of onTouch's switch, appcompat's
// popup touch interceptor (ListPopupWindow), which no app code constructs; the library serves it.
            case 2: {
                int action = motionEvent.getAction();
                // Truncating to int keeps the bounds test in whole pixels, so a touch at x -0.5
                // becomes 0 and counts as inside the popup.
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // The cast throws ClassCastException unless target was set to a PopupState for
                // this case of the switch.
                PopupState popupState = (PopupState) this.target;
                // 0 is ACTION_DOWN. Coordinates are relative to the touched view and are checked
                // against the popup size.
                if (action == 0) {
                    PopupWindow popupWindow = popupState.popupWindow;
                    if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupState.popupWindow.getWidth() && y >= 0 && y < popupState.popupWindow.getHeight()) {
                        // A press held for 250 ms dismisses. An ACTION_UP (1) before then cancels
                        // the post, so a quick tap does not.
                        popupState.anchorView.postDelayed(popupState.dismissRunnable, 250);
                        // Returning false leaves the down event unconsumed, so the view still
                        // receives and handles it normally.
                        return false;
                    }
                }
                if (action == 1) {
                    // Runs on every up; removeCallbacks with nothing queued does nothing.
                    popupState.anchorView.removeCallbacks(popupState.dismissRunnable);
                }
                // Any other action, and a down outside the popup, leaves the switch here without
                // posting anything.
                break;
            }
