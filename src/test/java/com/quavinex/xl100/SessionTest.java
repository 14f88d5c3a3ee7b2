/*
 * Covers two session stores. SessionManagement has a login flag, a details map, a profile image
 * URL and a logout that opens Login_Screen. SessionManager has one getter per field and a login
 * status string. Fresh instances on the same Application show that values are kept outside the
 * instance that wrote them.
 */
package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Robolectric gives each test a fresh Application, so values stored in one test do not reach
     * the other, and the logged-out starting checks depend on that.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionManagementKeepsTheLoginUntilLogout() {
        SessionManagement session = new SessionManagement(app);
        assertFalse(session.isLoggedIn());

        session.createLoginSession("Asha Rao", "login", null, "asha@example.com");
        assertTrue(session.isLoggedIn());
        assertEquals("asha@example.com", session.getUserEmail());
        // No profile image has been stored yet, so its URL reads as null.
        assertNull(session.getProfileImgUrl());
        assertEquals("Asha Rao", session.getUserDetails().get(SessionManagement.KEY_USERNAME));
        assertEquals("login", session.getUserDetails().get(SessionManagement.KEY_USERTYPE));
        session.storeProfileImg("https://www.media-host.example/app/images/asha.jpg");
        // A second instance reads the stored URL back, so the value does not live only in the
        // writing object.
        assertEquals("https://www.media-host.example/app/images/asha.jpg", new SessionManagement(app).getProfileImgUrl());

        // While logged in, checkLogin must start nothing; Login_Screen should appear in the
        // started-activity record only after logoutUser.
        session.checkLogin();
        assertNull(shadowOf(app).getNextStartedActivity());
        session.logoutUser();
        assertFalse(new SessionManagement(app).isLoggedIn());
        // Logout also clears the email seen through the old instance.
        assertNull(session.getUserEmail());
        assertEquals(Login_Screen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionManagerReadsEachDetailBackUnderItsOwnKey() {
        SessionManager manager = new SessionManager(app);
        // Before any login the status is "loggedout", and after createLoginSession it is
        // "loggedIn", with a different capital.
        assertEquals("loggedout", manager.getLoginStatus());

        // Here the argument order is context, name, type, email and image, unlike
        // SessionManagement's. Each getter must return its own argument, which catches swapped
        // keys.
        manager.createLoginSession(app, "Asha Rao", "login", "asha@example.com", "https://www.media-host.example/app/images/asha.jpg");
        SessionManager read = new SessionManager(app);
        assertEquals("Asha Rao", read.getUserName());
        assertEquals("login", read.getUserType());
        assertEquals("asha@example.com", read.getEmailAddr());
        assertEquals("https://www.media-host.example/app/images/asha.jpg", read.getUserImage());
        assertEquals("loggedIn", read.getLoginStatus());

        read.clearSharedPreference(app);
        // After clearSharedPreference, a new reader finds no user name.
        assertNull(new SessionManager(app).getUserName());
    }
}
