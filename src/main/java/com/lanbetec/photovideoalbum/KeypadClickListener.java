/*
 * Routes clicks on the lock screen keypad to the LockActivity it was built with, choosing what to
 * do from the fixed keyIndex. Index 0 finishes the activity and index 4 acts as backspace. Every
 * other index appends one digit through LockActivity.addDigit, most of them after starting the
 * bounce animation on the clicked view. The backspace path reads and changes the activity's state
 * directly: its enteredPin list, the four pin dot images, the hint text and the isConfirming flag.
 * Each instance handles exactly one key, since keyIndex is final.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.Lock.LockActivity;

import java.util.ArrayList;

public final class KeypadClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick, and the digits it maps to are not in numeric order: 1
     * adds "7", 6 adds "1", 10 adds "5", and any value outside 0 to 10 falls to the default, which
     * adds "6".
     */
    public final int keyIndex;
    /**
     * The activity whose state every branch reads or changes; besides this and keyIndex, the
     * listener keeps no state of its own.
     */
    public final LockActivity activity;

    public KeypadClickListener(LockActivity activity, int keyIndex) {
        this.keyIndex = keyIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LockActivity lockActivity = this.activity;
        switch (this.keyIndex) {
            // Index 0 closes the lock screen without touching the entered digits or the pin dots.
            case 0:
                int noFlags = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                lockActivity.finish();
                return;
            case 1:
                int noFlags7 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                // The animation is loaded from the application context on every click and runs on
                // the clicked key's view, not on the pin dots.
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("7");
                return;
            case 2:
                int noFlags6 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("8");
                return;
            case 3:
                int noFlags5 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("9");
                return;
            // Backspace clears the pin dot whose number equals the current length, then drops the
            // last digit; a list longer than four entries matches no branch and is left unchanged.
            case 4:
                int noFlags4 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                ArrayList currentPin = lockActivity.enteredPin;
                Intrinsics.checkNotNull(currentPin);
                // With an empty pin there is nothing to delete, so backspace resets the hint to
                // the enter-PIN prompt and sets isConfirming to false instead; clear() on the
                // empty list leaves it empty.
                if (currentPin.size() == 0) {
                    TextView textView = lockActivity.hintText;
                    Intrinsics.checkNotNull(textView);
                    textView.setText(lockActivity.getResources().getString(R.string.please_enter_your_pin));
                    ArrayList pinToClear = lockActivity.enteredPin;
                    Intrinsics.checkNotNull(pinToClear);
                    pinToClear.clear();
                    lockActivity.isConfirming = false;
                } else {
                    // From here on the list holds at least one digit, so removing index size - 1
                    // can never go out of range.
                    ArrayList pinOfOne = lockActivity.enteredPin;
                    Intrinsics.checkNotNull(pinOfOne);
                    if (pinOfOne.size() == 1) {
                        ImageView dot = lockActivity.pinDot1;
                        Intrinsics.checkNotNull(dot);
                        dot.setImageResource(R.drawable.ic_inactive);
                        ArrayList digits = lockActivity.enteredPin;
                        Intrinsics.checkNotNull(digits);
                        // remove(int) drops the last digit, so the list shrinks by exactly one.
                        digits.remove(digits.size() - 1);
                    } else {
                        ArrayList pinOfTwo = lockActivity.enteredPin;
                        Intrinsics.checkNotNull(pinOfTwo);
                        if (pinOfTwo.size() == 2) {
                            ImageView dot = lockActivity.pinDot2;
                            Intrinsics.checkNotNull(dot);
                            dot.setImageResource(R.drawable.ic_inactive);
                            ArrayList digits = lockActivity.enteredPin;
                            Intrinsics.checkNotNull(digits);
                            digits.remove(digits.size() - 1);
                        } else {
                            ArrayList pinOfThree = lockActivity.enteredPin;
                            Intrinsics.checkNotNull(pinOfThree);
                            // For example, with ["1","2","3"] entered, pinDot3 goes inactive and
                            // the list becomes ["1","2"].
                            if (pinOfThree.size() == 3) {
                                ImageView dot = lockActivity.pinDot3;
                                Intrinsics.checkNotNull(dot);
                                dot.setImageResource(R.drawable.ic_inactive);
                                ArrayList digits = lockActivity.enteredPin;
                                Intrinsics.checkNotNull(digits);
                                digits.remove(digits.size() - 1);
                            } else {
                                ArrayList pinOfFour = lockActivity.enteredPin;
                                Intrinsics.checkNotNull(pinOfFour);
                                // Four is the largest length handled here; after this removal
                                // three digits remain and pinDot4 shows inactive.
                                if (pinOfFour.size() == 4) {
                                    ImageView dot = lockActivity.pinDot4;
                                    Intrinsics.checkNotNull(dot);
                                    dot.setImageResource(R.drawable.ic_inactive);
                                    ArrayList digits = lockActivity.enteredPin;
                                    Intrinsics.checkNotNull(digits);
                                    digits.remove(digits.size() - 1);
                                }
                            }
                        }
                    }
                }
                return;
            // Index 5 adds "0" and, unlike the other digit keys, starts no bounce animation first.
            case 5:
                int noFlags3 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                lockActivity.addDigit("0");
                return;
            case 6:
                int noFlags2 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("1");
                return;
            case 7:
                int noFlags12 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("2");
                return;
            case 8:
                int noFlags11 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("3");
                return;
            case 9:
                int noFlags10 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("4");
                return;
            case 10:
                int noFlags9 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("5");
                return;
            // Catches index 11 and any other value not matched above, and appends "6" after the
            // bounce.
            default:
                int noFlags8 = LockActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(lockActivity, "this$0");
                view.startAnimation(AnimationUtils.loadAnimation(lockActivity.getApplicationContext(), R.anim.bounce));
                lockActivity.addDigit("6");
                return;
        }
    }
}
