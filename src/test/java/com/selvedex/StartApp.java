/*
 * Builds MainActivity with a full lifecycle setup and lets its queued work run. It then walks the
 * decor view depth-first and prints the text of each visible text view in tree order. The data
 * location comes from the bmob.data system property.
 */
package com.selvedex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvedex.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The start (see README): MainActivity on the stand-in store, printing what its first screen shows. */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty rounds of draining the main looper with a 20 ms sleep give background work about
        // one second to post its results back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== first screen (data: " + System.getProperty("bmob.data", "stubs/bmob-data") + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or off-screen view stops the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets; one with neither text nor hint prints
            // nothing.
            if (text.getText().length() > 0 || text.getHint() != null)
                System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
