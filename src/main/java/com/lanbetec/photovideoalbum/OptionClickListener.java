/*
 * Each star gets its own listener, but all of them write the same two BottomSheetState holders, so
 * the last tap decides both values.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.widget.ImageView;

/**
 * A star of the rate sheet shown on leaving: lights stars 1..star+1, marks that a star was chosen
 * and whether it is four or five stars.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final BottomSheetState highRating;
    public final BottomSheetState starChosen;
    public final BottomSheetBinding binding;
    public final int star;

    public OptionClickListener(BottomSheetState highRating, BottomSheetState starChosen, BottomSheetBinding binding, int star) {
        this.highRating = highRating;
        this.starChosen = starChosen;
        this.binding = binding;
        this.star = star;
    }

    @Override
    public final void onClick(View view) {
        // star is zero-based: star 2 lights the first three images and clears the other two.
        ImageView[] stars = {binding.star1, binding.star2, binding.star3, binding.star4, binding.star5};
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i <= this.star ? R.drawable.ic_rate_ok : R.drawable.ic_rate_not);
        }
        // star 3 or 4, meaning the fourth or fifth image, sets highRating; star 2 or below clears
        // it.
        this.highRating.value = this.star >= 3;
        this.starChosen.value = true;
    }
}
