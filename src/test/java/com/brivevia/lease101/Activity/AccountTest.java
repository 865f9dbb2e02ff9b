/*
 * Drives the account screens end to end against the backend held by BackendTest. It covers
 * registration with a one-time code, the forgotten-password flow, local form checks, password
 * change and the dashboard cards. Each test types into real activities, taps buttons, waits for
 * the asynchronous answer and follows each screen that a step starts. It then checks toasts,
 * dialogs, field errors and the stored token. Direct calls to backend.login and backend.otpFor
 * check server state without going through a screen.
 */
package com.brivevia.lease101.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.Snackbar;
import android.widget.EditText;
import android.widget.TextView;

import com.auth0.android.jwt.JWT;
import com.brivevia.lease101.BackendTest;
import com.brivevia.lease101.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {

    /**
     * Uses the same preference name and key the activities write the token to, so renaming the key
     * there breaks every test that reads it here.
     */
    static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE).getString("token", null);
    }

    /**
     * Name and contact are fixed and only email and password vary. The sign-up tap happens before
     * returning, so callers see the result of submitting.
     */
    static RegistrationActivity fillRegistration(String email, String password) {
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        type(registration, R.id.edtxName, "Ravi Kumar");
        type(registration, R.id.edtxEmail, email);
        type(registration, R.id.edtxContact, "9812345670");
        type(registration, R.id.edtxPassword, password);
        click(registration, R.id.btnSignup);
        return registration;
    }

    /** The message of the dialog shown last, once it is not the progress dialog. */
    static String alertMessage() throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so without this wait the spinner shown during
        // the request could be read instead of the result dialog.
        await(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void registerWithTheCodeSignsIn() throws Exception {
        RegistrationActivity registration = fillRegistration("ravi@mail.example", "secret1");
        OtpActivity otp = next(registration, OtpActivity.class);
        // Picks a code that cannot be the right one: "111111" when the real code is "000000",
        // otherwise "000000".
        type(otp, R.id.edtxOtp, "000000".equals(backend.otpFor("ravi@mail.example")) ? "111111" : "000000");
        // Cleared so the wait below fires on the toast from this tap, not on one left by an
        // earlier step.
        ShadowToast.reset();
        click(otp, R.id.btnVerifyOtp);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());

        type(otp, R.id.edtxOtp, backend.otpFor("ravi@mail.example"));
        click(otp, R.id.btnVerifyOtp);
        next(otp, Main2Activity.class);
        // The token stored on success carries the name and contact from the registration form as
        // claims.
        JWT jwt = new JWT(storedToken());
        assertEquals("Ravi Kumar", jwt.getClaim("nam").asString());
        assertEquals("9812345670", jwt.getClaim("con").asString());

        // Registering the same email a second time must come back as an error on the email field.
        RegistrationActivity again = fillRegistration("ravi@mail.example", "secret1");
        EditText email = again.findViewById(R.id.edtxEmail);
        await(() -> email.getError() != null);
        assertEquals("Email has already been taken", email.getError().toString());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        RegistrationActivity registration = fillRegistration("short@mail.example", "abc");
        assertEquals("Enter At Least 6 Character", ((EditText) registration.findViewById(R.id.edtxPassword)).getError().toString());
        // Gives any request that might have been queued time to answer before the checks that none
        // was sent and no screen started.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(registration).getNextStartedActivity());
        // Asking the backend directly confirms that the short password created no account.
        assertEquals("Invalid email, phone or password", backend.login("short@mail.example", "abc").getString("message"));
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheCode() throws Exception {
        signIn("Meera", "meera@mail.example", "9812345671");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        type(forget, R.id.txtForgotEmail, "meera@mail.example");
        click(forget, R.id.btnForgotLogin);
        OtpActivity otp = next(forget, OtpActivity.class);
        type(otp, R.id.edtxOtp, backend.otpFor("meera@mail.example"));
        click(otp, R.id.btnVerifyOtp);
        ChangePasswordActivity change = next(otp, ChangePasswordActivity.class);
        type(change, R.id.txtNewPassword, "newpass9");
        type(change, R.id.txtConfirmPassword, "newpass9");
        click(change, R.id.btnPasswordUpdate);
        assertEquals("Password changed Successfully", alertMessage());

        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edtxLoginEmail, "meera@mail.example");
        type(login, R.id.edtxLoginPassword, "secret1");
        // The old password must now be refused; the toast is reset so the wait catches this tap's
        // message.
        ShadowToast.reset();
        click(login, R.id.btnLogin);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email, phone or password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtxLoginPassword, "newpass9");
        click(login, R.id.btnLogin);
        next(login, Main2Activity.class);
    }

    @Test
    public void unknownEmailShowsNotRegistered() throws Exception {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        type(forget, R.id.txtForgotEmail, "nobody@mail.example");
        click(forget, R.id.btnForgotLogin);
        assertEquals("You Are Not A Registered User...", alertMessage());
    }

    @Test
    public void mismatchedPasswordsSendNothing() throws Exception {
        signIn("Kabir", "kabir@mail.example", "9812345672");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
        assertEquals("Kabir", ((TextView) change.findViewById(R.id.userName)).getText().toString());
        type(change, R.id.txtNewPassword, "newpass9");
        type(change, R.id.txtConfirmPassword, "newpass8");
        click(change, R.id.btnPasswordUpdate);
        assertEquals("Password Do Not Match", alertMessage());
        // The mismatch is caught before any request, so the spinner never shows and the old
        // password still works on the backend.
        assertFalse(change.progressDialog.isShowing());
        assertTrue(backend.login("kabir@mail.example", "secret1").getBoolean("success"));
    }

    @Test
    public void dashboardCardsOpenTheirScreensOnlyWhenConnected() throws Exception {
        signIn("Nisha Rao", "nisha@mail.example", "9812345673");
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        click(dashboard, R.id.profileCard);
        MyProfileActivity profile = next(dashboard, MyProfileActivity.class);
        assertEquals("Nisha Rao", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
        assertEquals("nisha@mail.example", ((TextView) profile.findViewById(R.id.profileEmail)).getText().toString());
        assertEquals("9812345673", ((TextView) profile.findViewById(R.id.profileContact)).getText().toString());
        click(dashboard, R.id.passwordCard);
        next(dashboard, ChangePasswordActivity.class);
        click(dashboard, R.id.serviceCard);
        next(dashboard, ServiceListActivity.class);

        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network infos cleared, the test expects each card tap to start nothing and to
        // show the connection snackbar instead.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        for (int card : new int[]{R.id.profileCard, R.id.passwordCard, R.id.serviceCard}) {
            click(dashboard, card);
            // Runs pending main-thread work, so a wrongly started activity would be visible to the
            // check below.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(shadowOf(dashboard).getNextStartedActivity());
            assertTrue(dashboard.findViewById(android.support.design.R.id.snackbar_text) != null);
        }
    }
}
