/*
 * Turns the items list of media entries and date headers into views. Headers bind a formatted
 * date. Other items load a 300-pixel Glide thumbnail, show a play icon for known video extensions,
 * and show a selector mark when they are in filteredItems. rebuildLimitedList refills
 * filteredItems with up to 500 non-header items and redraws, and setItems swaps in a new list and
 * redraws.
 */
package com.lanbetec.photovideoalbum;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FolderSelector extends FolderAdapter {
   public final Activity activity;
   public final ToolbarHost listener;
   /**
    * Full list with header and media entries mixed. Positions index straight into it, so
    * getItemCount counts headers too.
    */
   public ArrayList items;
   /**
    * Items whose selector mark is shown; onBindViewHolder tests membership with contains, so
    * equals decides it.
    */
   public ArrayList filteredItems;
   public int headerCount;
   // 0 browsing, 1 selection mode; set by the screen that owns the grid.
   public int selectionMode;
   public final AppSettings preferences;

   public FolderSelector(Activity activity, ArrayList arrayList, ToolbarHost onItemClickListener) {
      super();
      this.activity = activity;
      Intrinsics.checkNotNullParameter(arrayList, "arrayList");
      Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
      this.filteredItems = new ArrayList();
      this.items = arrayList;
      this.listener = onItemClickListener;
      this.preferences = new AppSettings(activity);
      new FavoriteDatabase(activity);
   }

   public final int getItemCount() {
      return this.items.size();
   }

   /**
    * Headers map to type 0 and every other item maps to 1; a null list also gives 1, since 0 XOR 1
    * is 1.
    */
   public final int getItemViewType(int position) {
      ArrayList list = this.items;
      return (list != null && ((MediaItem3)list.get(position)).header ? 1 : 0) ^ 1;
   }

   public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
      // Type 0 is the header type from getItemViewType; any other type gets a media item holder.
      if (viewType != 0) {
         View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_media_item, viewGroup, false);
         Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
         return new AlbumItemViewHolder(this, itemView);
      } else {
         // The app's dark mode picks the header layout variant.
         boolean darkMode = App.isDarkMode;
         View headerView;
         if (darkMode) {
            headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_layout_dark, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "inflate(...)");
            return new HeaderViewHolder(this, headerView);
         } else {
            headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_layout, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "inflate(...)");
            return new HeaderViewHolder(this, headerView);
         }
      }
   }

   public final void onBindViewHolder(BaseViewHolder holder, int position) {
      MediaItem3 imageItem = null;

      // An unreadable position leaves imageItem null, which then fails the not-null checks below
      // with a NullPointerException rather than an index error.
      try {
         imageItem = (MediaItem3)this.items.get(position);
      } catch (Exception ignored) {
      }

      if (holder instanceof AlbumItemViewHolder) {
         AlbumItemViewHolder itemHolder = (AlbumItemViewHolder)holder;
         itemHolder.owner.activity.getWindowManager().getDefaultDisplay().getSize(new Point());
         Intrinsics.checkNotNull(imageItem);
         ImageView albumImage = itemHolder.albumImage;
         String path = imageItem.path;
         if (path != null && path.length() != 0) {
            ImageView selectorImage = itemHolder.selectorImage;
            ImageView playIcon = itemHolder.playIcon;
            Activity activity = itemHolder.owner.activity;
            Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // Thumbnails are center-cropped and decoded at 300 by 300 pixels whatever the cell
            // size.
            Glide.with(activity).load(path).centerCrop().override(300, 300).into(albumImage);
            // Lowercasing makes the extension test case-insensitive: clip.MP4 becomes clip.mp4 and
            // shows the play icon.
            String lowerPath = path.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerPath, "this as java.lang.String).toLowerCase()");
            if (lowerPath.endsWith(".mp4") || lowerPath.endsWith(".3gp") || lowerPath.endsWith(".mkv") || lowerPath.endsWith(".webm") || lowerPath.endsWith(".avi") || lowerPath.endsWith(".mov") || lowerPath.endsWith(".wmv") || lowerPath.endsWith(".avchd") || lowerPath.endsWith(".flv") || lowerPath.endsWith(".f4v") || lowerPath.endsWith(".vp9") || lowerPath.endsWith(".hevc")) {
               playIcon.setVisibility(View.VISIBLE);
            } else {
               playIcon.setVisibility(View.GONE);
            }

            // Evaluated again on every bind, so recycled holders reflect the current selection.
            if (itemHolder.owner.filteredItems.contains(imageItem)) {
               selectorImage.setVisibility(View.VISIBLE);
            } else {
               selectorImage.setVisibility(View.GONE);
            }

            ItemLongClickListener longClickListener = new ItemLongClickListener(itemHolder.owner, itemHolder, 1);
            itemHolder.itemView.setOnLongClickListener(longClickListener);
            itemHolder.itemView.setOnClickListener(new ConfirmClickListener2(0, itemHolder.owner, itemHolder));
         } else {
            albumImage.setImageResource(R.drawable.nophotos);
            ((SharedPreferences)itemHolder.owner.preferences.delegate).getBoolean("key_enable_thumb_name", false);
            itemHolder.owner.filteredItems.contains(imageItem);
         }
      } else {
         HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
         Activity activity = headerHolder.adapter.activity;
         Intrinsics.checkNotNull(imageItem);
         long dateMillis = imageItem.dateMillis;
         Date date = new Date(dateMillis);
         // Uses the default time zone; 86400000 ms prints as 02-01-1970 when that zone is UTC.
         String dateText = new SimpleDateFormat("dd-MM-yyyy").format(date);
         Intrinsics.checkNotNullExpressionValue(dateText, "format(...)");
         headerHolder.headerText.setText(dateText);
      }

   }

   // Collects at most 500 non-header items; headers met on the way widen the scanned range.
   public final void rebuildLimitedList() {
      // A new list replaces the old one, so earlier selections are dropped rather than merged.
      this.filteredItems = new ArrayList();
      int size = this.items.size();
      int index = 0;
      if (size >= 0) {
         int headers = 0;
         int insertAt = 0;

         while(true) {
            try {
               String basePath = StoragePaths.basePath;
               // Each header inside the range raises the cap by one. With headers at 0 and 300 and
               // 700 media items, indexes 0 to 501 are taken, giving 500 media items.
               if (index < 500 + headers) {
                  if (!((MediaItem3)this.items.get(index)).header) {
                     this.filteredItems.add(insertAt, this.items.get(index));
                     ++insertAt;
                  } else {
                     ++headers;
                  }
               }
            } catch (Exception e) {}

            // The loop runs up to index == size, one past the end, where get throws and the catch
            // absorbs it; index is then set to the header count.
            if (index == size) {
               index = headers;
               break;
            }

            ++index;
         }
      }

      // remaining is the total entry count minus the headers seen in range. In the example above
      // it is 702 - 2 = 700, so the limit toast shows.
      int remaining = this.items.size() - index;
      String basePath = StoragePaths.basePath;
      if (remaining > 500 && this.filteredItems.size() == 500) {
         App app = App.instance;
         App.showSelectionLimitToast(this.activity);
      }

      this.notifyDataSetChanged();
   }

   /**
    * Keeps the caller's list itself and leaves filteredItems as it is, so selections survive
    * wherever equal items remain.
    */
   public final void setItems(ArrayList arrayList) {
      Intrinsics.checkNotNullParameter(arrayList, "arrayList");
      this.items = arrayList;
      this.notifyDataSetChanged();
   }
}
