package com.lanbetec.photovideoalbum

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main

/** The views of fragment_fav, looked up once in FavoriteFragment.onCreateView. */
class FragmentFavBinding(
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val backMenu: ImageView,
    @JvmField val deleteMenu: ImageView,
    @JvmField val emptyView: LinearLayout,
    @JvmField val hideMenu: ImageView,
    @JvmField val moreMenu: ImageView,
    @JvmField val progressView: LinearLayout,
    @JvmField val selectionToolbar: LinearLayout,
    @JvmField val pagerAnimationView: PagerAnimationViewFavorite_main,
    @JvmField val contentLayout: RelativeLayout,
    @JvmField val selectMenu: ImageView,
    @JvmField val selectionTitle: TextView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val hintText: TextView
)
