/*
 * Checks the home screen's navigation: each of six buttons must start its own activity, and three
 * screens must answer the up arrow with an intent to the expected parent. Robolectric records
 * started intents instead of launching them, so each one is read back from the shadow.
 */
package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeButtonsOpenEveryScreen() {
        new SessionManagement(RuntimeEnvironment.getApplication()).createLoginSession("Asha Rao", "login", null, "asha@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        int[] buttons = {R.id.btnColour, R.id.btn360, R.id.btnPrice, R.id.btnDealers, R.id.btnSpec, R.id.btnVideos};
        Class<?>[] screens = {Tvs_Colour.class, Tvs_360.class, Tvs_Price.class, Tvs_Dealers.class, Tvs_Spec.class, Tvs_Video_home.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity pops the oldest recorded intent, so one click per loop pass
            // keeps buttons and screens paired by index.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upArrowsLeadToTheParentScreens() {
        Class<?>[] screens = {Tvs_Price.class, Tvs_Video.class, Tvs_Feature_Video.class};
        Class<?>[] parents = {MainActivity.class, Tvs_Video_home.class, Tvs_Video_home.class};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass only narrows the Class type for buildActivity, and it throws
            // ClassCastException if a listed screen is not an AppCompatActivity.
            AppCompatActivity screen = Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class)).setup().get();
            // the tap is handled only where the manifest names a parent; Robolectric does not start it
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            // Tvs_Video and Tvs_Feature_Video share Tvs_Video_home as their parent, while
            // Tvs_Price goes back to MainActivity.
            assertEquals(parents[i].getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
