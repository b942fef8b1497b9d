/*
 * Starts MainActivity against ApiServer, draws its window into a bitmap saved as
 * target/screen.png, and prints each visible non-empty text. Native graphics mode makes the draw
 * produce real pixels.
 */
package com.norbezo.cocosandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbezo.cocosandroid.mode.base.BaseApi;
import com.norbezo.cocosandroid.view.activity.MainActivity;

import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the stand-in server on the port of BaseApi's setting, then the
 * launcher activity under Robolectric; saves target/screen.png and prints the texts shown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    /**
     * The server listens on the port named in BaseApi's default address, so the app reaches it
     * without setServer; URI.getPort gives -1 when that address names no port.
     */
    @Override
    protected int serverPort() {
        return URI.create(BaseApi.getBaseImageUrl()).getPort();
    }

    @Test
    public void launch() throws Exception {
        View screen = start(MainActivity.class, null).getWindow().getDecorView();
        // The decor view's size after setup sets the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png. The screen shows:");
        printTexts(screen);
    }

    /**
     * Depth-first walk, so texts print in view-tree order.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
