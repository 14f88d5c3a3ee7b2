/*
 * Checks the showcase screens. For the colour viewer it covers the five-colour cycle, the start
 * colour taken from an extra and the colour kept across recreation. For the 360 view it covers the
 * generated page of 24 frames and the offline toast. The video grids must start the player with a
 * video id, which the player turns into an embed URL. Each screen is built with Robolectric, and
 * its loaded data, toasts and started intents are read from shadows.
 */
package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {

    /**
     * Reads the colour name shown in the ColourText view.
     */
    private static String label(Tvs_Colour colour) {
        return ((TextView) colour.findViewById(R.id.ColourText)).getText().toString();
    }

    @Test
    public void colourStepsThroughTheFiveColoursAndKeepsOneAcrossRecreation() {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<Tvs_Colour> controller = Robolectric.buildActivity(Tvs_Colour.class).setup();
        Tvs_Colour colour = controller.get();
        assertEquals("Black", label(colour));
        // The label's background must be opaque black, matching the "Black" text.
        assertEquals(0xFF000000, ((ColorDrawable) colour.findViewById(R.id.ColourText).getBackground()).getColor());

        // Going back from the first colour, Black, gives Red, so the cycle wraps at its start.
        colour.onPrevClick(null);
        assertEquals("Red", label(colour));
        colour.onNextClick(null);
        colour.onNextClick(null);
        // Two forward steps from Red reach Blue, and tapping imageView5 then moves on to Green.
        assertEquals("Blue", label(colour));
        colour.findViewById(R.id.imageView5).performClick();
        assertEquals("Green", label(colour));

        // recreate destroys and rebuilds the activity, so Green surviving shows the current colour
        // is saved rather than reset to Black.
        colour = controller.recreate().get();
        assertEquals("Green", label(colour));
    }

    @Test
    public void colourOpensOnTheColourOfItsExtra() {
        // The extra "tvs_grey" picks Grey as the start colour in place of the default Black.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tvs_Colour.class).putExtra("ImageClr", "tvs_grey");
        assertEquals("Grey", label(Robolectric.buildActivity(Tvs_Colour.class, intent).setup().get()));
    }

    @Test
    public void view360LoadsTwentyFourFramesOfTheChosenColour() {
        Tvs_360 view = Robolectric.buildActivity(Tvs_360.class).setup().get();
        ProductShowCaseWebView web = (ProductShowCaseWebView) view.findViewById(R.id.web_view);
        // This holds the HTML last passed to loadDataWithBaseURL; splitting on "<img " yields one
        // more piece than there are tags, so 24 tags give 25 pieces, hence the minus one.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertEquals(24, page.split("<img ").length - 1);
        // With no colour chosen the frames are red, and the last frame is numbered 24.
        assertTrue(page.contains("bike_red_image1_24.png"));

        // Tapping imageView3 reloads the page, and all 24 frames must now name blue images.
        view.findViewById(R.id.imageView3).performClick();
        page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertEquals(24, page.split("bike_blue_image1_").length - 1);
    }

    @Test
    public void view360OfflineShowsTheNoInternetToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Tvs_360 view = Robolectric.buildActivity(Tvs_360.class).setup().get();
        assertEquals(view.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        // Offline, nothing at all is loaded into the web view.
        assertNull(shadowOf((ProductShowCaseWebView) view.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void videoCellsOpenThePlayerOnTheirVideo() {
        Tvs_Video_home home = Robolectric.buildActivity(Tvs_Video_home.class).setup().get();
        // Both buttons are clicked before the feature intent is used, and each read pops one
        // intent, so the second read returns the all-videos intent.
        home.findViewById(R.id.btnFeatureVideos).performClick();
        Intent features = shadowOf(home).getNextStartedActivity();
        assertEquals(Tvs_Feature_Video.class.getName(), features.getComponent().getClassName());
        home.findViewById(R.id.btnAllVideos).performClick();
        assertEquals(Tvs_Video.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Built from the recorded intent, the grid starts as the home screen would start it, with
        // whatever extras that intent carries.
        Tvs_Feature_Video grid = Robolectric.buildActivity(Tvs_Feature_Video.class, features).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.grid_view);
        // The feature grid has 11 cells, and the last one, at position 10, must put its id in the
        // "videoid" extra.
        assertEquals(11, cells.getAdapter().getCount());
        shadowOf(cells).performItemClick(10);
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals("PcgX7-HYows", play.getStringExtra("videoid"));

        // The player puts the id into the embed URL with autoplay=1.
        tvs_videoplayer player = Robolectric.buildActivity(tvs_videoplayer.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/PcgX7-HYows?autoplay=1",
                shadowOf((android.webkit.WebView) player.findViewById(R.id.video_view)).getLastLoadedUrl());

        Tvs_Video all = Robolectric.buildActivity(Tvs_Video.class).setup().get();
        GridView allCells = (GridView) all.findViewById(R.id.grid_view);
        // The all-videos grid has 10 cells, and cell 0 starts the player with its own id.
        assertEquals(10, allCells.getAdapter().getCount());
        shadowOf(allCells).performItemClick(0);
        assertEquals("Rjr9gUuIcxs", shadowOf(all).getNextStartedActivity().getStringExtra("videoid"));
    }
}
