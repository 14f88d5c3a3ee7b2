/*
 * Walks the app starting from its launcher activity. Each screen is built and set up under
 * Robolectric, the visible text of its views is printed, and the first activity that screen
 * started becomes the next screen to open. The walk ends when a screen starts nothing.
 */
package com.quavinex.xl100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README): opens the manifest's launcher activity, follows the
 * screens it opens, and prints what each screen shows. It is run by name, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // If the manifest has no launcher activity, this is null and the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class is loaded by name from the intent's component. asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent lets the screen read the extras its caller set. setup runs the
            // lifecycle through resume, so activities started in onCreate are recorded.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("== " + screen.getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
            // Returns null when the screen started nothing, which ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // Hidden text views are skipped. Text views are treated as leaves, and only ViewGroups are
        // descended into.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty view prints its hint in brackets, such as "[Email]". With no hint, the
            // concatenation gives "[null]", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) System.out.println("  " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
