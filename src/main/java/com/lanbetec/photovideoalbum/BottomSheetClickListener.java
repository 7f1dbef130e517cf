/*
 * Repaints a row of five star images when one star is tapped and records in the shared
 * BottomSheetState whether the pick counts as high. The mode fixed at construction says which star
 * the listener belongs to and which image family it uses. Modes 0 to 4 fill stars 1 to mode+1 with
 * ic_rate_ok and leave the rest as ic_rate_not. Modes 5 to 8 and the default mark stars 1 to
 * mode-4 with doubled-digit rate images and leave later stars on their own single-digit ones.
 * state.value becomes true only for the top two stars of each family.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.activity.SettingsActivity;

public final class BottomSheetClickListener implements View.OnClickListener {
    /**
     * Picks the star and the image family; any value above 8 or below 0 falls to the default
     * branch, which acts as the fifth star of the second family.
     */
    public final int mode;
    /**
     * Shared flag written on every click, so the last tapped star decides its value.
     */
    public final BottomSheetState state;
    /**
     * Binding that holds star1 to star5; each is cast to ImageView and repainted on every click.
     */
    public final BottomSheetBinding starViews;

    public BottomSheetClickListener(BottomSheetState bottomSheetState, BottomSheetBinding bottomSheetBinding, int mode) {
        this.mode = mode;
        this.state = bottomSheetState;
        this.starViews = bottomSheetBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomSheetBinding bottomSheetBinding = this.starViews;
        BottomSheetState state = this.state;
        switch (this.mode) {
            // First family, first star: only star1 is filled. The pattern grows by one per mode,
            // e.g. mode 2 fills stars 1 to 3 and empties 4 and 5.
            case 0:
                PreferenceUtils preferenceUtils = MainActivity.commonPreferenceUtils;
                state.value = false;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.ic_rate_not);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.ic_rate_not);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.ic_rate_not);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.ic_rate_not);
                return;
            case 1:
                PreferenceUtils preferenceUtils2 = MainActivity.commonPreferenceUtils;
                state.value = false;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.ic_rate_not);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.ic_rate_not);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.ic_rate_not);
                return;
            case 2:
                PreferenceUtils preferenceUtils3 = MainActivity.commonPreferenceUtils;
                state.value = false;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.ic_rate_not);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.ic_rate_not);
                return;
            // From the fourth star up, the flag turns true.
            case 3:
                PreferenceUtils preferenceUtils4 = MainActivity.commonPreferenceUtils;
                state.value = true;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.ic_rate_not);
                return;
            // All five stars are filled.
            case 4:
                PreferenceUtils preferenceUtils5 = MainActivity.commonPreferenceUtils;
                state.value = true;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.ic_rate_ok);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.ic_rate_ok);
                return;
            // Second family, first star: star1 switches to rate_11 while stars 2 to 5 keep rate_2
            // to rate_5. Each later case gives every star up to the tapped one the tapped star's
            // doubled-digit image.
            case 5:
                TextView textView = SettingsActivity.cameraStatusText;
                state.value = false;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.rate_11);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.rate_2);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.rate_3);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.rate_4);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.rate_5);
                return;
            case 6:
                TextView textView2 = SettingsActivity.cameraStatusText;
                state.value = false;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.rate_22);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.rate_22);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.rate_3);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.rate_4);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.rate_5);
                return;
            case 7:
                TextView textView3 = SettingsActivity.cameraStatusText;
                state.value = false;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.rate_33);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.rate_33);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.rate_33);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.rate_4);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.rate_5);
                return;
            // Fourth star of the second family: the first four stars take rate_44 and the flag is
            // set.
            case 8:
                TextView textView4 = SettingsActivity.cameraStatusText;
                state.value = true;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.rate_44);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.rate_44);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.rate_44);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.rate_44);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.rate_5);
                return;
            // Catches mode 9 and every unlisted value: all five stars take rate_55 and the flag is
            // set.
            default:
                TextView textView5 = SettingsActivity.cameraStatusText;
                state.value = true;
                ((ImageView) bottomSheetBinding.star1).setImageResource(R.drawable.rate_55);
                ((ImageView) bottomSheetBinding.star2).setImageResource(R.drawable.rate_55);
                ((ImageView) bottomSheetBinding.star3).setImageResource(R.drawable.rate_55);
                ((ImageView) bottomSheetBinding.star4).setImageResource(R.drawable.rate_55);
                ((ImageView) bottomSheetBinding.star5).setImageResource(R.drawable.rate_55);
                return;
        }
    }
}
