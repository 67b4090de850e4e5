package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.activity.DashboardActivity;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 7: the profile tab. Real image decoding for the picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest {

    private static String text(DashboardActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void set(DashboardActivity d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    private static String updateAndToast(DashboardActivity d) {
        ShadowToast.reset();
        d.findViewById(R.id.txtUpdate).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsStoredProfileAndUpdatesIt() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, PROFILE);
        assertEquals("Amara Okafor", text(d, R.id.edtName));
        assertEquals("8030000002", text(d, R.id.edtMobile));
        assertEquals("student@evrofen.test", text(d, R.id.edtEmail));
        assertEquals("Nigeria", text(d, R.id.edtCountry));
        assertEquals("234", ((CountryCodePicker) d.findViewById(R.id.country_code)).getSelectedCountryCode());
        assertEquals("Diploma", ((Spinner) d.findViewById(R.id.spinner)).getSelectedItem());

        set(d, R.id.edtName, "Amara Okafor-Bello");
        set(d, R.id.edtCountry, "Ghana");
        d.findViewById(R.id.txtUpdate).performClick();
        TestServer.waitUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        tab(d, SETTINGS);
        assertEquals("Amara Okafor-Bello", text(d, R.id.txtName));
        // the server's copy: a new login stores what it holds
        open(logIn("student@evrofen.test", "Student123"));
        assertEquals("Ghana", Prefs.getString("Country", ""));
        assertEquals("Diploma", Prefs.getString("Education", ""));
    }

    @Test
    public void updateChecksFieldsInOrder() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, PROFILE);
        set(d, R.id.edtCountry, "");
        set(d, R.id.edtMobile, "1234567");
        set(d, R.id.edtName, " ");
        assertEquals("Please Enter Name", updateAndToast(d));
        set(d, R.id.edtName, "Amara");
        set(d, R.id.edtMobile, " ");
        assertEquals("Please Enter Mobile Number", updateAndToast(d));
        set(d, R.id.edtMobile, "1234567");
        assertEquals("Please Enter Proper Mobile Number", updateAndToast(d));
        set(d, R.id.edtMobile, "12345678");
        assertEquals("Please Enter Your Country", updateAndToast(d));
    }

    @Test
    public void pickedPhotoIsCompressedUploadedAndStored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, PROFILE);
        d.findViewById(R.id.cardProfile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        File photo = new File(d.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(d).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.waitUntil(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Prefs.getString("Profile", ""), Prefs.getString("Profile", "").startsWith(
                System.getProperty("evrofen.server") + "/uploads/user2-"));
        open(logIn("student@evrofen.test", "Student123"));
        assertTrue(Prefs.getString("Profile", "").startsWith(System.getProperty("evrofen.server") + "/uploads/user2-"));
    }
}
