/*
 * Drives the home screen through its six feature buttons under Robolectric and checks two things
 * for each click. The expected fragment must land in the feature container, and every image in it
 * must still show the placeholder drawable. A login session is stored before the activity is
 * built. The recursive placeholders helper counts the placeholder images in the fragment's view
 * tree.
 */
package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeaturePagesTest {

    /**
     * Counts, depth first, the ImageViews under view whose drawable Robolectric records as made
     * from R.drawable.placeholder; an ImageView ends the branch, and any other leaf view adds
     * zero.
     */
    private static int placeholders(View view) {
        if (view instanceof ImageView) {
            // A null drawable counts as 0 and is checked first, so shadowOf is never handed null.
            return ((ImageView) view).getDrawable() != null
                    && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.placeholder ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += placeholders(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void homeShowsEachFeaturePageWithAPlaceholderInEachImageWhileItLoads() {
        new SessionManagement(RuntimeEnvironment.getApplication()).createLoginSession("Asha Rao", "login", null, "asha@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnStyle, R.id.btnPerformance, R.id.btnSafety, R.id.btnConvenience, R.id.btnSaving, R.id.btnMostLiked};
        Class<?>[] pages = {Tvs_feature_style.class, Tvs_feature_performance.class, Tvs_feature_safety.class,
                Tvs_feature_convenience.class, Tvs_feature_saving.class, Tvs_feature_mostliked.class};
        // Expected placeholder count per page, in the same order as buttons and pages; for
        // example, the fourth button must show 8.
        int[] images = {2, 6, 6, 8, 3, 4};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Flushes any fragment transaction the click queued, so the lookup below sees the new
            // page rather than the previous one.
            home.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.feature_container);
            assertTrue(pages[i].isInstance(shown));
            // The count is taken right after the switch, so an image whose real picture had
            // already replaced the placeholder would bring it below images[i].
            assertEquals(images[i], placeholders(shown.getView()));
        }
    }
}
