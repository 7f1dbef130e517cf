/*
 * A no-argument Kotlin lambda whose action depends on kind. Only kind 1 acts: it passes first, a
 * list, to moveToTrash on second, a FolderAllImageActivity. Every path returns Unit.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;

import java.io.File;
import java.util.ArrayList;

public final class SwitchRunnable extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final Object first;

    public final Object second;

    public SwitchRunnable(int kind, Object first, Object second) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unitResult = kotlin.Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 1: {
                ArrayList arrayList = (ArrayList) first;
                // An empty list skips the move entirely.
                if (!arrayList.isEmpty()) {
                    FolderSelector companion = FolderAllImageActivity.mediaAdapter;
                    ((FolderAllImageActivity) second).moveToTrash(arrayList);
                }
                return unitResult;
            }
        }
        return unitResult;
    }
}
