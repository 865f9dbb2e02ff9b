package com.brivevia.lease101.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.auth0.android.jwt.JWT;
import com.brivevia.lease101.BackendTest;
import com.brivevia.lease101.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


public class LoginActivityTest extends BackendTest {

    @Test
    public void wrongPasswordIsRefusedAndRightOneSignsIn() throws Exception {
        backend.register(new JSONObject().put("name", "Asha").put("email", "asha@mail.example").put("username", "9876500001").put("password", "secret1"));
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edtxLoginEmail, "asha@mail.example");
        type(login, R.id.edtxLoginPassword, "wrong12");
        click(login, R.id.btnLogin);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email, phone or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edtxLoginPassword, "secret1");
        click(login, R.id.btnLogin);
        next(login, Main2Activity.class);
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("AndroidPref", Context.MODE_PRIVATE).getString("token", null);
        assertEquals("asha@mail.example", new JWT(token).getClaim("em").asString());
    }
}
