/*
 * Manages the caption row under a TextInputLayout, which can show a hint view (state 1) or an
 * error view (state 2), with 0 meaning neither. addCaptionView and removeCaptionView build and
 * empty a horizontal container, and a weighted frame inside it stacks caption slots 0 and 1.
 * setCaptionState switches the visible caption either at once or through an AnimatorSet filled by
 * addAnimators. refreshState first recomputes pendingState from the error settings, then calls
 * setCaptionState. captionState and pendingState hold the current and target states that these
 * methods share.
 */
package com.lanbetec.photovideoalbum;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Controller to manage the display and animation of helper text views.
 */
public final class HelperTextController {
	public final Context context;
	public final TextInputLayout textInputLayout;

	public FrameLayout frameContainer;
	public LinearLayout captionContainer;
	/**
	 * Counts caption views that have been added and not yet removed; the row is hidden when the
	 * count returns to zero.
	 */
	public int captionCount;
	public AnimatorSet animatorSet;

	public final float captionTranslationY;
	public final int inDuration;
	public final int outDuration;
    public final int mediumDuration;
	public final TimeInterpolator linearInterpolator;
	public final TimeInterpolator inInterpolator;
	public final TimeInterpolator mediumInterpolator;

	/**
	 * The caption currently shown: 0 for none, 1 for hint, 2 for error, matching getCaptionView.
	 */
	public int captionState;

	public CharSequence pendingErrorText;
	/**
	 * The target state that refreshState passes to setCaptionState; shouldAnimate compares it with
	 * captionState.
	 */
	public int pendingState;
	public boolean errorEnabled;
	public CharSequence errorText;
	public int errorTextAppearance;
	public AppCompatTextView errorView;
	public ColorStateList errorColors;
	public Typeface typeface;
	public int errorTextColor;

	public boolean hintEnabled;

	public CharSequence hintText;
	public AppCompatTextView hintView;
	public ColorStateList hintColors;
	public int hintTextAppearance;

	public HelperTextController(TextInputLayout textInputLayout) {
		this.context = textInputLayout.getContext();
		this.textInputLayout = textInputLayout;
		captionTranslationY =
				context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
        
        // Read through the same attribute as outDuration, but with a default argument of 217
        // instead of 167; it times the slide-in.
        final int timingMediumEmphasized =
				CloseableUtils.resolveThemeDuration(context, R.attr.motionDurationShort4, 217);
        
        final int timingMediumEmphasizedIn =
				CloseableUtils.resolveThemeDuration(context, R.attr.motionDurationMedium4, 167);
        
        this.inDuration = timingMediumEmphasized;
        this.mediumDuration = timingMediumEmphasizedIn;
        this.outDuration = CloseableUtils.resolveThemeDuration(context, R.attr.motionDurationShort4, 167);
        // Uses the same attribute as mediumInterpolator, but with emphasized-decelerate instead of
        // linear as the default; it drives the slide.
        this.inInterpolator =
				CloseableUtils.resolveThemeInterpolator(
						context, R.attr.motionEasingEmphasizedDecelerateInterpolator, InterpolatorConstants.EMPHASIZED_DECELERATE);
		LinearInterpolator linear = InterpolatorConstants.LINEAR;
        this.mediumInterpolator =
				CloseableUtils.resolveThemeInterpolator(
						context, R.attr.motionEasingEmphasizedDecelerateInterpolator, linear);
        this.linearInterpolator =
				CloseableUtils.resolveThemeInterpolator(context, R.attr.motionEasingLinearInterpolator, linear);
	}

	public final void addCaptionView(AppCompatTextView captionView, int index) {
		// Both containers are built on the first caption, and later calls reuse them.
		if (captionContainer == null && frameContainer == null) {
			captionContainer = new LinearLayout(context);
			captionContainer.setOrientation(LinearLayout.HORIZONTAL);
			textInputLayout.addView(
					captionContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			frameContainer = new FrameLayout(context);
			// Zero width with weight 1 lets the frame take all the space left over by captions
			// placed beside it.
			LinearLayout.LayoutParams frameParams =
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			captionContainer.addView(frameContainer, frameParams);

			if (textInputLayout.getEditText() != null) {
				updatePadding();
			}
		}

		// Caption types 0 and 1 share the frame container.
		if (index == 0 || index == 1) {
			frameContainer.setVisibility(View.VISIBLE);
			frameContainer.addView(captionView);
		} else {
			LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			captionContainer.addView(captionView, params);
		}

		captionContainer.setVisibility(View.VISIBLE);
		captionCount++;
	}

	public final void updatePadding() {
		if (captionContainer == null || textInputLayout.getEditText() == null) {
			return;
		}

		View editText = textInputLayout.getEditText();
		boolean isFontScaleAtLeast1_3 = LayoutDirectionUtils.isFontScaleAtLeast1_3(context);
		// At a font scale of 1.3 or more, fixed helper-text dimensions replace the edit text's
		// start and end padding and the default top padding. Bottom padding is always 0.
		int paddingStart = isFontScaleAtLeast1_3
				? context.getResources()
						.getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal)
				: editText.getPaddingStart();
		int captionContainerPaddingTop =
				context
						.getResources()
						.getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
		if (isFontScaleAtLeast1_3) {
			captionContainerPaddingTop =
					context
							.getResources()
							.getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top);
		}
		int paddingEnd = isFontScaleAtLeast1_3
				? context.getResources()
						.getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal)
				: editText.getPaddingEnd();
		captionContainer.setPaddingRelative(paddingStart, captionContainerPaddingTop, paddingEnd, 0);
	}

	public final void cancelCaptionAnimator() {
		if (animatorSet != null) {
			animatorSet.cancel();
		}
	}

	public final void addAnimators(
			ArrayList<Animator> animators,
			boolean captionEnabled,
			AppCompatTextView captionView,
			int captionViewType,
			int captionState,
			int captionStateToShow) {
		// Nothing is animated for a missing or disabled caption, or for one that is neither
		// leaving nor entering.
		if (captionView == null || !captionEnabled) {
			return;
		}

		if (captionViewType != captionStateToShow && captionViewType != captionState) {
			return;
		}

		// Example, hint (1) to error (2): the hint fades to 0 over outDuration with
		// linearInterpolator. The error waits outDuration, then fades to 1 over mediumDuration and
		// slides from -captionTranslationY to 0 over inDuration. Coming from state 0, nothing
		// fades out, so the error fades in with no delay and no slide.
		final boolean shouldShow = captionViewType == captionStateToShow;
		ObjectAnimator alphaAnimator =
				ObjectAnimator.ofFloat(captionView, View.ALPHA, shouldShow ? 1f : 0f);
        alphaAnimator.setDuration(shouldShow ? (long) mediumDuration : (long) outDuration);
		alphaAnimator.setInterpolator(shouldShow ? mediumInterpolator : linearInterpolator);
		if (captionViewType == captionStateToShow && captionState != 0) {
			alphaAnimator.setStartDelay((long) outDuration);
		}

		animators.add(alphaAnimator);
		if (captionViewType == captionStateToShow && captionState != 0) {
			ObjectAnimator translateAnimator =
					ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationY, 0f);
			translateAnimator.setDuration((long) inDuration);
			translateAnimator.setInterpolator(inInterpolator);
			translateAnimator.setStartDelay((long) outDuration);
			animators.add(translateAnimator);
		}
	}

	/**
	 * Animation needs a layout that is laid out and enabled, plus a visible change: a state
	 * switch, a null caption view, or caption text that differs from text.
	 */
	public final boolean shouldAnimate(AppCompatTextView captionToggled, CharSequence text) {
		return textInputLayout.isLaidOut()
				&& textInputLayout.isEnabled()
				&& (pendingState != captionState
				|| captionToggled == null
				|| !TextUtils.equals(captionToggled.getText(), text));
	}

	public final TextView getCaptionView(int captionState) {
		switch (captionState) {
			case 1:
				return hintView;
			case 2:
				return errorView;
			default:
				return null;
		}
	}

	public final void removeCaptionView(AppCompatTextView caption, int index) {
		if (captionContainer == null) {
			return;
		}

		// Follows the same index rule as addCaptionView, so the caption is removed from the parent
		// it was added to.
		if ((index == 0 || index == 1) && frameContainer != null) {
			frameContainer.removeView(caption);
		} else {
			captionContainer.removeView(caption);
		}
		captionCount--;
		// Hides the whole row once every added caption has been removed.
		if (captionCount == 0) {
			captionContainer.setVisibility(View.GONE);
		}
	}

	public final void setCaptionState(int captionState, int captionStateToShow, final boolean animate) {
		// When the current and target states are equal, nothing changes, and the layout calls at
		// the end are skipped as well.
		if (captionState == captionStateToShow) {
			return;
		}

		if (animate) {
			// A new AnimatorSet replaces the one cancelCaptionAnimator would cancel. Unlike the
			// immediate branch, this branch does not assign captionState itself; it hands both
			// states and both views to CaptionAnimatorListener.
			animatorSet = new AnimatorSet();
			ArrayList<Animator> animators = new ArrayList<>();
			addAnimators(
					animators, errorEnabled, errorView, 2, captionState, captionStateToShow);
			addAnimators(
					animators,
					hintEnabled,
					hintView,
					1,
					captionState,
					captionStateToShow);
			MediaUtils.playTogether(animatorSet, animators);
			final TextView captionToHide = getCaptionView(captionState);
			final TextView captionToShow = getCaptionView(captionStateToShow);

			animatorSet.addListener(
					new CaptionAnimatorListener(this, captionStateToShow, captionToHide, captionState, captionToShow));
			animatorSet.start();
		} else {
			if (captionStateToShow != 0) {
				final TextView captionToShow = getCaptionView(captionStateToShow);
				if (captionToShow != null) {
					captionToShow.setVisibility(View.VISIBLE);
					captionToShow.setAlpha(1f);
				}
			}
			if (captionState != 0) {
				final TextView captionToHide = getCaptionView(captionState);
				if (captionToHide != null) {
					// INVISIBLE keeps the hidden caption's space in the layout. Only the hint
					// (state 1) also has its text cleared.
					captionToHide.setVisibility(View.INVISIBLE);
					if (captionState == 1) {
						captionToHide.setText(null);
					}
				}
			}
			HelperTextController.this.captionState = captionStateToShow;
		}

		textInputLayout.r();
		textInputLayout.u(animate, false);
		textInputLayout.x();
	}

	public final void refreshState() {
		// Drops any pending error text and stops a running transition before a new one starts.
		pendingErrorText = null;
		cancelCaptionAnimator();
		// pendingState is recomputed only while the hint is showing. For example, errorEnabled
		// with errorText "Required" gives 2, and an empty or disabled error gives 0. In other
		// states the earlier pendingState is reused.
		if (captionState == 1) {
			if (errorEnabled && !TextUtils.isEmpty(errorText)) {
				pendingState = 2;
			} else {
				pendingState = 0;
			}
		}
		// With empty text, shouldAnimate animates on a laid-out, enabled layout whenever the state
		// changes, hintView is null, or hintView holds any text.
		setCaptionState(captionState, pendingState, shouldAnimate(hintView, ""));
	}
}
