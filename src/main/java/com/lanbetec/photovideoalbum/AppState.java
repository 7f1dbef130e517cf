/*
 * Builds lists of PhotoMedia records by scanning app folders of hidden and trashed images and
 * videos, and hands chosen media to other apps through share intents. Each loader picks its folder
 * by SDK level: on API 30 and above it uses subfolders of the app's private files directory, and
 * below that the fixed paths from StoragePaths. Every loader, and onCreateView, first replaces the
 * shared static PreferenceUtils with one built from the given activity. The share methods turn
 * each record's path into a FileProvider content URI before building one multi-item intent, so
 * their files must lie in paths that provider exposes.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.NoSuchElementException;

public class AppState extends androidx.fragment.app.Fragment {

    /**
     * Static and shared by all instances; every loader call and every onCreateView replaces it, so
     * it holds one built from whichever activity was used last.
     */
    public static PreferenceUtils setCommonPreferenceUtils;

    /**
     * Lists every entry in StoragePaths.hiddenImagePath with media type 1, including subfolders, with
     * no filter on extension. Gives an empty list when the path is missing, is not a directory,
     * cannot be listed, or is empty.
     */
    public static ArrayList loadFileList(androidx.fragment.app.FragmentActivity loadGallery) {
        setCommonPreferenceUtils = new PreferenceUtils(loadGallery);
        ArrayList arrayList = new ArrayList();
        File galleryImagesFile =  new File(StoragePaths.hiddenImagePath);
        // A missing path, or a path that is a plain file, skips the scan and yields the empty
        // list.
        if (galleryImagesFile.exists() && galleryImagesFile.isDirectory()) {
            // listFiles returns only direct children, so a subfolder appears as one record of its
            // own rather than being scanned; it returns null on an I/O error, which the null check
            // treats like an empty folder.
            File[] file = galleryImagesFile.listFiles();
            if (file != null && file.length != 0) {
                String basePath = StoragePaths.basePath;
                String separator = File.separator;
                int i = 0;
                while (true) {
                    if (!(i < file.length)) {
                        break;
                    }
                    int current = i;
                    i++;
                    File galleryImages;
                    try {
                        galleryImages = file[current];
                    } catch (ArrayIndexOutOfBoundsException nSEE) {
                        NoSuchElementException noSuchElementException = new NoSuchElementException(nSEE.getMessage());
                        throw noSuchElementException;
                    }
                    // For a child "dir/a.jpg", folderPath becomes "dir" and imagePath stays
                    // "dir/a.jpg", and the lastModified time in milliseconds is stored as the
                    // added date.
                    String folderPath = galleryImages.getParent();
                    String imagePath = galleryImages.getPath();
                    long imageDataAdded = galleryImages.lastModified();
                    arrayList.add(new PhotoMedia(imageDataAdded, folderPath,  imagePath, 1));
                }
            }
        }
        return arrayList;
    }

    public final void shareFiles(ArrayList files) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        int b = files.size();
        while (true) {
            if (!(i < b)) {
                break;
            }
            int c = i;
            i++;
            File file1 = new File(((PhotoMedia) files.get(c)).path);
            Context fragmentContext = getActivity();
            // Throws NullPointerException when the fragment is not attached, since getActivity
            // then returns null.
            Intrinsics.checkNotNull(fragmentContext);
            // The authority is the package name plus ".provider", which must equal the authority
            // of this app's declared FileProvider; getUriForFile throws IllegalArgumentException
            // for a file outside the provider's configured paths, and because this loop sits
            // outside the try, that exception reaches the caller.
            arrayList.add(FileProvider.getUriForFile(fragmentContext, fragmentContext.getPackageName() + ".provider",  file1));
        }
        try {
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("*/*");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            // The read grant lets the receiving app open the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void shareImages(ArrayList photoMedias) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        int b = photoMedias.size();
        while (true) {
            if (!(i < b)) {
                break;
            }
            int c = i;
            i++;

            File file1 = new File(((PhotoMedia) photoMedias.get(c)).path);
            Context fragmentContext = getActivity();
            Intrinsics.checkNotNull(fragmentContext);
            arrayList.add(FileProvider.getUriForFile(fragmentContext, fragmentContext.getPackageName() + ".provider",  file1));
        }
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            // setAction replaces the SEND passed to the constructor, so the intent goes out as
            // SEND_MULTIPLE even for a single item.
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            // The chooser makes the system show its app picker on every share instead of using a
            // default app.
            Intent shareIntent = Intent.createChooser(intent, "Share Image");
            startActivity(shareIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void shareVideos(ArrayList videoMedias) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        int b = videoMedias.size();
        while (true) {
            if (!(i < b)) {
                break;
            }
            int c = i;
            i++;
            File file1 = new File(((PhotoMedia) videoMedias.get(c)).path);

            Context fragmentContext = getActivity();
            Intrinsics.checkNotNull(fragmentContext);
            arrayList.add(FileProvider.getUriForFile(fragmentContext, fragmentContext.getPackageName() + ".provider", file1));
        }
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            startActivity(Intent.createChooser(intent, "Share Video"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        getActivity();
        setCommonPreferenceUtils = new PreferenceUtils(getActivity());

        // The class passes no layout id to the Fragment constructor, so the superclass returns
        // null and this fragment contributes no view of its own.
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        return view;
    }

    /**
     * Lists the trash image folder, creating it first if missing, and gives each entry media type
     * 1, its absolute path and its lastModified time.
     */
    public final ArrayList loadTrashImages(androidx.fragment.app.FragmentActivity fragmentActivity) {
        setCommonPreferenceUtils = new PreferenceUtils(fragmentActivity);

        ArrayList arrayList = new ArrayList();

        File folder;
        // API 30 and above use <files dir>/.Trash/Image; older versions use
        // StoragePaths.trashImagePath.
        if (Build.VERSION.SDK_INT >= 30) {
            String folderPath = requireActivity().getFilesDir().toString();
            folder = new File(folderPath + File.separator + ".Trash" + File.separator + "Image");
        } else {
            folder = new File(StoragePaths.trashImagePath);
        }

        if (!folder.exists()) {
            // mkdirs also creates missing parents; its result is ignored, and a folder that still
            // cannot be created lists as null and gives an empty list.
            folder.mkdirs();
        }

        File[] imageList = folder.listFiles();
        if (imageList != null && imageList.length > 0) {
            for (File image : imageList) {

                PhotoMedia photoMedia = new PhotoMedia();
                photoMedia.path = image.getAbsolutePath().toString();
                photoMedia.mediaType = 1;
                photoMedia.dateAdded = image.lastModified();

                arrayList.add(photoMedia);
            }
        }
        Log.d("jijiji", "arraylist get data size-----" + arrayList.size());

        return arrayList;

    }

    /**
     * Unlike loadTrashImages this does not create the folder; when it is missing, listFiles
     * returns null and the result is empty. Each entry gets media type 3 plus its parent folder,
     * path and lastModified time through the four-argument constructor.
     */
    public final ArrayList loadTrashVideos(androidx.fragment.app.FragmentActivity fragmentActivity) {
        setCommonPreferenceUtils = new PreferenceUtils(fragmentActivity);

        ArrayList arrayList = new ArrayList();

        File folder;

        if (Build.VERSION.SDK_INT >= 30) {
            String folderPath = requireActivity().getFilesDir().toString();
            // API 30 and above use <files dir>/.Trash/Video; older versions use
            // StoragePaths.trashVideoPath.
            folder = new File(folderPath + File.separator + ".Trash" + File.separator + "Video");

        } else {
            folder = new File(StoragePaths.trashVideoPath);
        }

        File[] videosList = folder.listFiles();
        String basePath = StoragePaths.basePath;
        String separator = File.separator;
        if (videosList != null && videosList.length > 0) {
            for (File video : videosList) {

                final String folderPath = video.getParent();
                final String imagePath = video.getPath();
                long imageDataAdded = video.lastModified();

                arrayList.add(new PhotoMedia(imageDataAdded, folderPath, imagePath, 3));
            }
        }

        return arrayList;
    }

    /**
     * Lists the hidden video folder, <files dir>/.PhotoGallery/Video on API 30 and above or
     * StoragePaths.hiddenVideoPath below, without creating it, and tags each entry with media type
     * 3.
     */
    public final ArrayList loadVideos(androidx.fragment.app.FragmentActivity fragmentActivity) {
        setCommonPreferenceUtils = new PreferenceUtils(fragmentActivity);

        ArrayList arrayList = new ArrayList();

        File folder;

        if (Build.VERSION.SDK_INT >= 30) {
            String folderPath = requireActivity().getFilesDir().toString();
            folder = new File(folderPath + File.separator + ".PhotoGallery" + File.separator + "Video");

        } else {
            folder = new File(StoragePaths.hiddenVideoPath);
        }

        File[] videosList = folder.listFiles();
        String basePath = StoragePaths.basePath;
        String separator = File.separator;
        if (videosList != null && videosList.length > 0) {
            for (File video : videosList) {

                String folderPath = video.getParent();
                String imagePath = video.getPath();
                long imageDataAdded = video.lastModified();
                arrayList.add(new PhotoMedia(imageDataAdded, folderPath, imagePath, 3));
            }
        }

        return arrayList;

    }

    /**
     * Runs the same scan as loadTrashImages over the hidden image folder, <files
     * dir>/.PhotoGallery/Image on API 30 and above or StoragePaths.hiddenImagePath below, creating
     * it if missing.
     */
    public final ArrayList loadImages(androidx.fragment.app.FragmentActivity fragmentActivity) {
        setCommonPreferenceUtils = new PreferenceUtils(fragmentActivity);
        ArrayList arrayList = new ArrayList();

        File folder;

        if (Build.VERSION.SDK_INT >= 30) {
            String folderPath = requireActivity().getFilesDir().toString();
            folder = new File(folderPath + File.separator + ".PhotoGallery" + File.separator + "Image");
        } else {
            folder = new File(StoragePaths.hiddenImagePath);
        }

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File[] imageList = folder.listFiles();
        if (imageList != null && imageList.length > 0) {
            // Nothing filters on isFile or extension, so subfolders are listed and tagged type 1
            // like files.
            for (File image : imageList) {

                PhotoMedia photoMedia = new PhotoMedia();
                photoMedia.path = image.getAbsolutePath().toString();
                photoMedia.mediaType = 1;
                photoMedia.dateAdded = image.lastModified();
                arrayList.add(photoMedia);
            }
        }
        Log.d("jijiji","arraylist get data size-----"+arrayList.size());

        return arrayList;
    }

}
