/*
 * Reads a text view's content with surrounding whitespace removed.
 */
package com.norbezo.cocosandroid.mode.utils;

import android.widget.TextView;

public class MyTextUtil {

    public static String getValueByTextView(TextView textView) {
        return textView.getText().toString().trim();
    }
}
