package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
