/*
 * Exercises RegisterActivity's form checks. Submitting with bad or empty fields must show the
 * error toast, mark each bad field with its message and start no activity. The email and mobile
 * fields also check themselves whenever their text changes. The field helper finds an EditText and
 * sets its text, and setText fires any text watcher on it.
 */
package com.quavinex.xl100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Returns the field so a test can read its error later; the third test relies on setting the
     * text alone to run that field's own check.
     */
    private static EditText field(RegisterActivity form, int id, String text) {
        EditText field = (EditText) form.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void submitRefusesAFormWithBadFieldsAndMarksThem() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty name and a five-digit mobile are the bad fields here; the email and password
        // given are valid.
        EditText name = field(form, R.id.new_user_name, "");
        EditText mobile = field(form, R.id.new_user_mobile, "98765");
        field(form, R.id.new_user_email, "asha@example.com");
        field(form, R.id.new_user_pass, "secret");

        form.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Form contains error", ShadowToast.getTextOfLatestToast());
        assertEquals("required", name.getError().toString());
        assertEquals("enter a 10 digit mobile number", mobile.getError().toString());
        // A refused submit must not move on, so no activity intent may be recorded.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void submitRefusesAnEmptyEmail() {
        // The email field is never filled here and stays empty; submit must still refuse the form
        // with every other field valid.
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        field(form, R.id.new_user_name, "Asha Rao");
        field(form, R.id.new_user_mobile, "9876543210");
        field(form, R.id.new_user_pass, "secret");

        form.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Form contains error", ShadowToast.getTextOfLatestToast());
        assertEquals("required", ((EditText) form.findViewById(R.id.new_user_email)).getError().toString());
    }

    @Test
    public void fieldChecksSetAndClearTheirErrors() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An address with nothing after the @ must be flagged as invalid as soon as it is typed.
        EditText email = field(form, R.id.new_user_email, "asha@");
        assertEquals("invalid email", email.getError().toString());
        email.setText("asha@example.com");
        // A valid address clears the error to null, and emptying the field again gives "required"
        // rather than "invalid email".
        assertNull(email.getError());
        email.setText("");
        assertEquals("required", email.getError().toString());

        // Ten characters with one letter among them, so length alone does not pass; the message is
        // the same one a short number gets.
        EditText mobile = field(form, R.id.new_user_mobile, "98765x3210");
        assertEquals("enter a 10 digit mobile number", mobile.getError().toString());
        mobile.setText("9876543210");
        assertNull(mobile.getError());
    }
}
