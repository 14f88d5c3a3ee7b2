/*
 * Drives the app's screens end to end under Robolectric. Requests go to a local backend, and OTPs
 * are read back from that backend's log. AsyncTasks are held on a paused executor, so each test
 * performs an action, calls finishTasks to run the background work and then its main-thread
 * results, and checks toasts, started intents and views. After every test, Picasso's cached images
 * and the AsyncTask shadow are reset so the next test starts fresh.
 */
package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The jobs that talk to the servers, end to end against the stand-in backend (stubs/backend.py),
 * which Maven starts for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Holds every AsyncTask until runAll is called, which also lets a test check with
     * hasQueuedTasks whether anything was started.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void holdTasks() {
        // Installed before any activity is built, so tasks started during setup are held as well.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Runs the AsyncTasks the app has started, then what they posted to the main thread. */
    private void finishTasks() {
        // The order matters. The background work runs first, and only then does idling the main
        // looper deliver each onPostExecute. Idling first would find nothing posted yet.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The OTP that the stand-in SMS gateway last sent to the mobile. */
    private static String lastOtp(String mobile) throws Exception {
        // The whole log is re-read on every call. The path is relative to the test process's
        // working directory.
        String log = new String(Files.readAllBytes(Paths.get("target/stub/backend.log")), StandardCharsets.UTF_8);
        // The mobile is put into the pattern as it is, which works for a digits-only number. The
        // pattern captures the six digits after "SMS to <mobile>: ".
        Matcher sms = Pattern.compile("SMS to " + mobile + ": (\\d{6})").matcher(log);
        String otp = null;
        while (sms.find()) otp = sms.group(1);
        return otp;
    }

    /**
     * The item text must be in the spinner's adapter, because the position comes from getPosition.
     */
    private static void select(Spinner spinner, String item) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<CharSequence> items = (ArrayAdapter<CharSequence>) spinner.getAdapter();
        // only the spinner's own notice, once as on a device: Robolectric's setSelection(int)
        // also calls the listener itself
        spinner.setSelection(items.getPosition(item), false);
        // Idling delivers the selection to the screen's listener, which may start a task for
        // finishTasks to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginFlowRegistersConfirmsTheOtpAndLogsOut() throws Exception {
        // There is no session yet, so this first MainActivity opens Login_Screen and finishes
        // itself.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent gate = shadowOf(start).getNextStartedActivity();
        assertEquals(Login_Screen.class.getName(), gate.getComponent().getClassName());
        assertTrue(start.isFinishing());
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class, gate).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();

        // Each screen is built from the intent its predecessor started, as the system would do it.
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        ((EditText) form.findViewById(R.id.new_user_name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.new_user_mobile)).setText("9876501234");
        ((EditText) form.findViewById(R.id.new_user_email)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.new_user_pass)).setText("secret");
        form.findViewById(R.id.btnSubmit).performClick();
        // Runs BackgroundTask's request, then its onPostExecute, which opens the next screen if
        // the reply contains "true".
        finishTasks();

        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(RegisterVerification.class.getName(), verify.getComponent().getClassName());
        assertEquals("Asha Rao", verify.getStringExtra("reguser"));
        assertEquals("asha@example.com", verify.getStringExtra("regemail"));
        assertEquals("9876501234", verify.getStringExtra("regmobile"));
        // The backend logged an SMS to this mobile, so a code exists to confirm later.
        assertNotNull(lastOtp("9876501234"));

        RegisterVerification otp = Robolectric.buildActivity(RegisterVerification.class, verify).setup().get();
        otp.findViewById(R.id.btnResendOtp).performClick();
        finishTasks();
        assertEquals("OTP has been resent your mobile number.", ShadowToast.getTextOfLatestToast());
        // After the resend, the newest logged code is the one checked as correct below.
        String resent = lastOtp("9876501234");

        EditText code = (EditText) otp.findViewById(R.id.inputOtp);
        // Picks a six-digit code that differs from the resent one so the first confirm fails. The
        // code is "000000", unless the resent code is exactly that, in which case it is "111111".
        code.setText(resent.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btnConfirmOtp).performClick();
        finishTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Try Again..."));
        // A wrong code opens no screen.
        assertNull(shadowOf(otp).getNextStartedActivity());

        code.setText(resent);
        otp.findViewById(R.id.btnConfirmOtp).performClick();
        finishTasks();
        // The right code opens MainActivity and finishes the verification screen.
        Intent opened = shadowOf(otp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(otp.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // Now logged in, the home screen starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.btnLogout).performClick();
        assertEquals(Login_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A fresh MainActivity redirects again, which shows that logout cleared the stored session
        // and did not just close the screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Login_Screen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationOfAnIncompleteFormOnTheServerShowsItsReply() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The email argument is empty. The reply "sms:false:missing email" has no "true" in it, so
        // it is toasted as it is and no screen opens.
        new BackgroundTask(form).execute("register", "Asha Rao", "", "9876501234", "secret");
        finishTasks();
        assertEquals("sms:false:missing email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void resendIsRefusedForAnUnknownMobileAndNotReportedWithoutAReceipt() {
        // This mobile was never registered, so the backend refuses the resend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVerification.class)
                .putExtra("regmobile", "9000000001").putExtra("regemail", "nobody@example.com");
        RegisterVerification otp = Robolectric.buildActivity(RegisterVerification.class, intent).setup().get();
        otp.findViewById(R.id.btnResendOtp).performClick();
        finishTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Try registrating Again..."));

        // The count is taken before the direct call so the assert below can show that no toast was
        // added.
        int toasts = ShadowToast.shownToastCount();
        // Calls the inner task's onPostExecute directly, with no request made, passing the reply
        // "sms:true".
        otp.new BackgroundReOTPTask(otp).onPostExecute("sms:true");
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void dealersOfTheChosenCityFillTheListAndEachRowActionWorks() {
        Tvs_Dealers dealers = Robolectric.buildActivity(Tvs_Dealers.class).setup().get();
        select((Spinner) dealers.findViewById(R.id.state_spinner), "Karnataka");
        select((Spinner) dealers.findViewById(R.id.city_spinner), "Bangalore");
        // Choosing a state and then a city starts the dealer request, and finishTasks completes
        // it.
        finishTasks();

        ListView list = (ListView) dealers.findViewById(R.id.listview);
        // Bangalore yields two dealers, and the heading is made visible once rows arrive.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, dealers.findViewById(R.id.txt_Heading).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Lakshmi Motors", ((TextView) row.findViewById(R.id.tx_name)).getText().toString());

        // ContactAdapter forwards the tap as an item click with the copy view, and the screen's
        // item listener tells the action apart by the view's id.
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) dealers.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text has four lines: name, address, "Ph: " plus the mobile, and "Email: "
        // plus the email.
        assertEquals("Lakshmi Motors\n12 MG Road, Bangalore 560001\nPh: 9845012345\nEmail: sales@lakshmimotors.example.com",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.email).performClick();
        // The email action uses ACTION_SENDTO with a mailto: address, and the call action below
        // uses ACTION_DIAL with a tel: number. Dialing only opens the dialer.
        Intent mail = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sales@lakshmimotors.example.com", mail.getDataString());
        row.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9845012345", dial.getDataString());

        select((Spinner) dealers.findViewById(R.id.city_spinner), "Mysore");
        finishTasks();
        // Mysore has no dealers, and the list is emptied rather than keeping Bangalore's rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void dealerScreensCloseTheLoadingDialogWhenDestroyed() {
        // Both dealer screens get the same check, and the loop runs once for each.
        for (Class<? extends Activity> screen : Arrays.asList(Tvs_Dealers.class, Tvs_DealersOld.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            select((Spinner) controller.get().findViewById(R.id.state_spinner), "Karnataka");
            select((Spinner) controller.get().findViewById(R.id.city_spinner), "Bangalore");
            // The selection started a request, and its loading dialog is the latest one shown.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The screen is destroyed while its task is still held, so the screen itself must
            // dismiss the dialog. The assert message names the screen that failed.
            controller.destroy();
            assertFalse(screen.getSimpleName(), loading.isShowing());
            // The held task runs afterwards so nothing is left queued for the next pass.
            finishTasks();
        }
    }

    @Test
    public void dealersFragmentReportsAFailedRequestAndDropsOneStillRunningWhenItLeaves() {
        // A plain FragmentActivity hosts the fragment, so the fragment is tested apart from the
        // app's own screens.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Tvs_DealersFragment fragment = new Tvs_DealersFragment();
        // commitNow attaches the fragment at once, so getView returns its view on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        select((Spinner) view.findViewById(R.id.state_spinner), "Karnataka");
        select((Spinner) view.findViewById(R.id.city_spinner), "Bangalore");
        finishTasks();
        // its dealer host is not one of the stand-in's: the request fails
        assertEquals(host.get().getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        // With no dealers returned, the heading stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.txt_Heading).getVisibility());

        // This second request is deliberately left unfinished before the host is destroyed.
        select((Spinner) view.findViewById(R.id.city_spinner), "Mysore");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        int toasts = ShadowToast.shownToastCount();
        host.destroy();
        assertFalse(loading.isShowing());
        finishTasks();
        // The late result adds no toast once the fragment is gone.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void priceShowsShowroomAndOnRoadPricesAndTheSchemes() {
        Tvs_Price price = Robolectric.buildActivity(Tvs_Price.class).setup().get();
        select((Spinner) price.findViewById(R.id.model_spinner), "Comfort");
        select((Spinner) price.findViewById(R.id.state_spinner), "Maharashtra");
        // Find Price sends the chosen model and state, and finishTasks delivers the reply.
        price.findViewById(R.id.btnFindPrice).performClick();
        finishTasks();

        // Prices are shown with a thousands comma and a "/-" suffix.
        assertEquals("41,700/-", ((TextView) price.findViewById(R.id.showRoomTxt)).getText().toString());
        assertEquals("47,850/-", ((TextView) price.findViewById(R.id.onRoadTxt)).getText().toString());
        // For Maharashtra the reply includes an on-road price, so its value is shown and the
        // heading uses the on-road text.
        assertEquals(View.VISIBLE, price.findViewById(R.id.onRoadTxt).getVisibility());
        assertEquals(price.getString(R.string.priceRoadtext), ((TextView) price.findViewById(R.id.priceText)).getText().toString());

        // Opens the scheme sheet. Idling lets its fragment transaction run.
        price.findViewById(R.id.txtMoreDets).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = price.getSupportFragmentManager().getFragments();
        // The most recently added fragment is taken to be the sheet.
        TextView schemes = (TextView) shown.get(shown.size() - 1).getView().findViewById(R.id.txtSchemes);
        assertEquals("Cash discount of 1,000\nLow down payment of 6,499\nZero processing fee\nFree first two services",
                schemes.getText().toString());

        select((Spinner) price.findViewById(R.id.state_spinner), "Tamil Nadu");
        price.findViewById(R.id.btnFindPrice).performClick();
        finishTasks();
        assertEquals("41,300/-", ((TextView) price.findViewById(R.id.showRoomTxt)).getText().toString());
        // For Tamil Nadu there is no on-road price. Both the value and its label become INVISIBLE,
        // which keeps their space in the layout, and the heading switches to the showroom-only
        // text.
        assertEquals(View.INVISIBLE, price.findViewById(R.id.onRoadTxt).getVisibility());
        assertEquals(View.INVISIBLE, price.findViewById(R.id.lblRoad).getVisibility());
        assertEquals(price.getString(R.string.pricetext), ((TextView) price.findViewById(R.id.priceText)).getText().toString());
    }

    @Test
    public void priceRefusesThePlaceholders() {
        Tvs_Price price = Robolectric.buildActivity(Tvs_Price.class).setup().get();
        select((Spinner) price.findViewById(R.id.model_spinner), "Comfort");
        // The state is left on its placeholder, so the button is refused.
        price.findViewById(R.id.btnFindPrice).performClick();
        assertEquals("Please select Model & State to find price", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any task is started.
        assertFalse(tasks.hasQueuedTasks());
    }

    @Test
    public void specDownloadWritesThePdfAndOpensItFromButtonAndMenu() throws Exception {
        // Write permission is granted up front so the download starts as soon as the button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Tvs_Spec spec = Robolectric.buildActivity(Tvs_Spec.class).setup().get();
        spec.findViewById(R.id.btnDownload).performClick();
        finishTasks();
        // After the download, the screen opens the file with ACTION_VIEW and the application/pdf
        // type.
        Intent view = shadowOf(spec).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(view.getData().getPath());
        // ISO-8859-1 maps each byte to one character, so binary content decodes without error
        // before the PDF header is checked.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));

        // Deleting the file shows that the menu path downloads it again to the same path, rather
        // than only reopening it.
        pdf.delete();
        shadowOf(spec).clickMenuItem(R.id.mnuDown);
        finishTasks();
        assertEquals(pdf.getPath(), shadowOf(spec).getNextStartedActivity().getData().getPath());
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void specDownloadWaitsForTheWritePermission() {
        // Only read permission is granted here, not write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Tvs_Spec spec = Robolectric.buildActivity(Tvs_Spec.class).setup().get();
        spec.findViewById(R.id.btnDownload).performClick();
        // The tap requests the write permission and starts no download yet.
        assertFalse(tasks.hasQueuedTasks());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(spec).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is the one the screen asked with. -1 is PERMISSION_DENIED, and 0 below
        // is PERMISSION_GRANTED, after which the download is queued.
        spec.onRequestPermissionsResult(23, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        spec.onRequestPermissionsResult(23, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(tasks.hasQueuedTasks());
    }

    private static final String[] LOADED = {"style1", "style2", "performance1", "performance2", "performance3", "safety3"};

    /** Shows a feature page on the home screen. */
    private static View page(MainActivity home, int button) {
        // The click queues a replace transaction, and executePendingTransactions runs it so the
        // page's view exists.
        home.findViewById(button).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.feature_container).getView();
    }

    private static boolean loaded(ImageView image) {
        // A missing drawable and the placeholder both count as not yet loaded.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder;
    }

    private static void waitForImages(ImageView... images) throws Exception {
        // Waits for up to 200 rounds, each advancing the looper by 250 ms and sleeping 50 ms of
        // real time, so about 10 s at most. If the images never load, it returns quietly and the
        // caller's assert fails.
        for (int i = 0; i < 200; i++) {
            // Picasso batches its results on its own thread with a delay: let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            boolean all = true;
            for (ImageView image : images) all &= loaded(image);
            if (all) return;
            // The real sleep lets Picasso's worker threads make progress, which advancing the
            // looper alone does not do.
            Thread.sleep(50);
        }
    }

    @Test
    public void featurePagesLoadTheirImagesAndMostLikedSharesOne() throws Exception {
        // A saved session keeps MainActivity open instead of sending it to Login_Screen.
        new SessionManagement(RuntimeEnvironment.getApplication()).createLoginSession("Asha Rao", "login", null, "asha@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View style = page(home, R.id.btnStyle);
        ImageView style1 = (ImageView) style.findViewById(R.id.img_style_1);
        ImageView style2 = (ImageView) style.findViewById(R.id.img_style_2);
        waitForImages(style1, style2);
        assertTrue(loaded(style1) && loaded(style2));
        assertEquals(320, style1.getDrawable().getIntrinsicWidth());

        View mostLiked = page(home, R.id.btnMostLiked);
        ImageView first = (ImageView) mostLiked.findViewById(R.id.img_mostliked_1);
        waitForImages(first);
        // Only read permission is granted at first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        mostLiked.findViewById(R.id.mostliked_sharebtn1).performClick();
        // Without write permission, sharing opens no chooser and requests write permission
        // instead.
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(home).getNextStartedActivity().getAction()));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mostLiked.findViewById(R.id.mostliked_sharebtn1).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT. That intent carries the page's
        // caption as text and the image file as the stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.mostliked_1), share.getStringExtra(Intent.EXTRA_TEXT));
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @After
    public void forgetLoadedImages() {
        // Picasso's singleton and memory cache outlive a test; later pages must load afresh
        for (String name : LOADED) {
            // Each URL is built from a LOADED name and must match the one the page requested, or
            // the eviction misses it.
            Picasso.with(RuntimeEnvironment.getApplication()).invalidate("https://www.media-host.example/app/images/" + name + ".jpg");
        }
        // Resets the AsyncTask shadow's static state, including the executor set in holdTasks, so
        // no test inherits another test's executor.
        ShadowPausedAsyncTask.reset();
    }
}
