package com.norbezo.cocosandroid.mode.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the system's image picker for the fragment; its result comes back with REQUEST_CODE.
 */
public class PictureSelectorUtil {
    public static final int REQUEST_CODE = 188;
    private final Fragment fragment;

    private PictureSelectorUtil(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelectorUtil getInstance(Fragment fragment) {
        return new PictureSelectorUtil(fragment);
    }

    /** max images; crop asks the picker for a square crop, as an avatar needs. */
    public void openGallery(int max, boolean crop) {
        // Asks for multiple selection only when max > 1; the picker may ignore the hint, so
        // results can exceed max.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        if (crop) {
            // These extras are not part of ACTION_GET_CONTENT; only pickers that read them crop.
            intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1);
        }
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
