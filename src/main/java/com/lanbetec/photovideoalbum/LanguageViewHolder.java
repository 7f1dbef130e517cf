/*
 * Holds the views of one language row (two text labels, a radio button and a flag image), looked
 * up once when the holder is built so that binding code can reuse them.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class LanguageViewHolder extends BaseViewHolder {

    public final TextView languageName;
    public final TextView secondaryLanguageName;
    public final RadioButton radioButton;
    public final ImageView flagImage;

    /**
     * Each lookup is checked immediately, so a row layout missing any of the four ids fails here
     * rather than later during binding.
     */
    public LanguageViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.language_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.languageName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.language_name_se);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.secondaryLanguageName = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.radio_button);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.radioButton = (RadioButton) findViewById3;
        View findViewById4 = view.findViewById(R.id.iv_flags);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.flagImage = (ImageView) findViewById4;
    }
}
