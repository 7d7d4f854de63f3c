/*
 * Builds HomeActivity through Robolectric's create, start, resume and visible steps, then drains
 * the main looper. It draws the decor view into a bitmap saved as target/home.png and walks the
 * view tree, printing each shown, non-empty text. The test asserts nothing, so it fails only if
 * launching, drawing or writing the file throws.
 */
package com.taldenor.mathstorming;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the phone's part for HomeActivity under Robolectric, writes a screenshot of its
 * window to target/home.png and prints the texts on screen. Run by `mvn test -Dtest=HomeLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLauncher {

    @Test
    public void launch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().resume().visible().get();
        // Runs the work the lifecycle posted to the main looper, so the drawing and the printed
        // texts include it.
        shadowOf(Looper.getMainLooper()).idle();

        View window = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, so a target folder must
        // already exist there or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        printTexts(window);
    }

    /**
     * Depth-first, in child order. A shown TextView with text is printed and not searched further.
     * Any other view is searched only if it is a ViewGroup, so hidden or empty TextViews print
     * nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
