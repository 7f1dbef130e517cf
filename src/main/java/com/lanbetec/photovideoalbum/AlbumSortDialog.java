/*
 * Shows two radio groups preset from the saved sort type and order. On confirm it writes both
 * choices back, dismisses the dialog and reloads the albums for MainActivity.
 */
package com.lanbetec.photovideoalbum;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanbetec.photovideoalbum.activity.MainActivity;

import java.util.ArrayList;

/**
 * Album sort: type Date/Size/Name in "PrefSortTypeLotus" and order Ascending/Descending in
 * "PrefSortOrderLotus", the files and keys the album services and LogHelper.getFiles read; applying reloads the albums.
 */
public final class AlbumSortDialog extends BottomSheetDialog implements View.OnClickListener {
    public final MainActivity listener;
    public final SharedPreferences typePreferences;
    public final SharedPreferences orderPreferences;
    public final RadioGroup typeGroup;
    public final RadioGroup orderGroup;

    public AlbumSortDialog(MainActivity activity, ArrayList albums, MainActivity listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.dialog_album_sort);
        // Each setting lives in its own preferences file, under a key with the same name as the
        // file.
        typePreferences = activity.getSharedPreferences("PrefSortTypeLotus", 0);
        orderPreferences = activity.getSharedPreferences("PrefSortOrderLotus", 0);
        typeGroup = findViewById(R.id.radioGroupSort);
        orderGroup = findViewById(R.id.radioGroupOrder);
        String type = typePreferences.getString("PrefSortTypeLotus", "Date");
        // A missing value selects Date, and any stored value other than Size or Name also checks
        // the date button.
        typeGroup.check("Size".equals(type) ? R.id.radio_size : "Name".equals(type) ? R.id.radio_name : R.id.radio_date);
        // Only Ascending checks the ascending button; a missing or different value checks
        // descending.
        orderGroup.check("Ascending".equals(orderPreferences.getString("PrefSortOrderLotus", "Descending")) ? R.id.radio_ascending : R.id.radio_descending);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(new DialogDismissListener(this, 13));
    }

    @Override
    public final void onClick(View view) {
        int type = typeGroup.getCheckedRadioButtonId();
        // When no button is checked, the id is -1, which matches neither option, so Date is
        // written. Order falls back to Descending in the same way.
        typePreferences.edit().putString("PrefSortTypeLotus", type == R.id.radio_size ? "Size" : type == R.id.radio_name ? "Name" : "Date").apply();
        orderPreferences.edit().putString("PrefSortOrderLotus", orderGroup.getCheckedRadioButtonId() == R.id.radio_ascending ? "Ascending" : "Descending").apply();
        dismiss();
        // apply updates the in-memory preferences immediately, so the reload already sees the new
        // sort.
        LogHelper.getFiles(listener);
    }
}
