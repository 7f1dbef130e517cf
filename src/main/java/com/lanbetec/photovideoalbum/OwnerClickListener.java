/*
 * Handles taps for a bottom-sheet dialog tied to an AllFilesFragment, with kind choosing the
 * action. Kind 0 sorts the current selection into image and non-image lists and passes both to the
 * fragment's hideMedia; any other kind opens PrivateLockActivity. Both paths end by dismissing the
 * dialog, unless kind 0 throws first.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity;

import java.util.ArrayList;

public final class OwnerClickListener implements View.OnClickListener {
    public final int kind;
    public final AllFilesFragment owner;
    public final BottomSheetDialog dialog;

    public OwnerClickListener(AllFilesFragment owner, BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog dialog = this.dialog;
        AllFilesFragment owner = this.owner;
        switch (this.kind) {
            case 0:
                RecyclerView recyclerView = AllFilesFragment.recyclerView;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Any exception inside, such as a selected item that is not a PhotoMedia, skips
                // the remaining steps, including dismissing the dialog, and is then dropped.
                try {
                    ArrayList arrayList = new ArrayList();
                    // An empty selection only shows a toast; hideMedia is not called.
                    if (ServiceLocator.selectedItems().isEmpty()) {
                        App app = App.instance;
                        App.showToast(owner.getString(R.string.err_no_item_selected_for_move));
                    } else {
                        // Copies the selection so the split below works on a fixed list.
                        arrayList.addAll(ServiceLocator.selectedItems());
                        ArrayList<PhotoMedia> mediaItem = new ArrayList<>();
                        ArrayList<PhotoMedia> mediaItem2 = new ArrayList<>();

                        ArrayList<PhotoMedia> selectedItems = (ArrayList<PhotoMedia>) arrayList;
                        for (PhotoMedia mediaItem3 : selectedItems) {
                            Intrinsics.checkNotNull(mediaItem3);
                            // Sorting is by path alone: paths that isImageFile accepts go to the
                            // first list, and everything else goes to the second.
                            if (AllFilesFragment.isImageFile(mediaItem3.path)) {
                                mediaItem.add(mediaItem3);
                            } else {
                                mediaItem2.add(mediaItem3);
                            }
                        }
                        if (mediaItem.isEmpty() && mediaItem2.isEmpty()) {
                            App instance = App.instance;
                            App.showToast(owner.getString(R.string.err_no_item_selected_for_move));
                        } else {
                            // The image list goes first and the other list second.
                            owner.hideMedia((ArrayList) mediaItem, (ArrayList) mediaItem2);
                        }
                    }

                    dialog.dismiss();

                    dialog.dismiss();
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            default:
                RecyclerView recyclerView2 = AllFilesFragment.recyclerView;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                String rootPath = StoragePaths.basePath;
                // Launches from the fragment's host activity; requireActivity throws if the
                // fragment is not attached.
                Intent intent = new Intent(owner.requireActivity(), PrivateLockActivity.class);
                owner.startActivity(intent);
                dialog.dismiss();
                return;
        }
    }
}
