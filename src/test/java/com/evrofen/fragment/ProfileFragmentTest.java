/*
 * Tests the profile tab: loading the stored profile into its fields, sending edits, the order of
 * field checks, and uploading a picked photo. Tests log in through the DashboardScreens helpers,
 * act on the dashboard's decor view, and read results from toasts and the preferences. Native
 * graphics mode lets the picked PNG really be decoded and compressed. Server errors must show the
 * HTTP status in a toast and close the loader.
 */
package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.*;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.evrofen.*;
import com.evrofen.R;
import com.evrofen.activity.*;
import com.pixplicity.easyprefs.library.*;
import com.rilixtech.widget.countrycodepicker.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;

/** The profile tab. Real image decoding for the picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest {

    /**
     * Clears old toasts first, so the text returned, or null, comes from this click only.
     */
    private static String update(View v) {
        ShadowToast.reset();
        v.findViewById(R.id.txtUpdate).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsStoredProfileAndUpdatesIt() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, PROFILE);
        View v = d.getWindow().getDecorView();
        assertEquals("Amara Okafor", text(v, R.id.edtName));
        assertEquals("8030000002", text(v, R.id.edtMobile));
        assertEquals("student@evrofen.test", text(v, R.id.edtEmail));
        assertEquals("Nigeria", text(v, R.id.edtCountry));
        assertEquals("234", ((CountryCodePicker) d.findViewById(R.id.country_code)).getSelectedCountryCode());
        assertEquals("Diploma", ((Spinner) d.findViewById(R.id.spinner)).getSelectedItem());

        set(v, R.id.edtName, "Amara Okafor-Bello");
        set(v, R.id.edtCountry, "Ghana");
        v.findViewById(R.id.txtUpdate).performClick();
        // The update reply comes back asynchronously, so the test polls for the success toast
        // before it switches tabs.
        TestServer.waitUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        tab(d, SETTINGS);
        assertEquals("Amara Okafor-Bello", text(v, R.id.txtName));
        open(logIn("student@evrofen.test", "Student123"));  // a new login stores the server's copy
        // The edited country reached the server, and the education, which was not edited, kept its
        // value.
        assertEquals("Ghana", Prefs.getString("Country", ""));
        assertEquals("Diploma", Prefs.getString("Education", ""));
    }

    @Test
    public void updateChecksFieldsInOrder() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        // Set after login but before the tab opens, so the profile reads an empty code; the picker
        // then shows 44.
        Prefs.putString("country_code", "");  // an account stored without a dialling code
        tab(d, PROFILE);
        View v = d.getWindow().getDecorView();
        assertEquals("44", ((CountryCodePicker) d.findViewById(R.id.country_code)).getSelectedCountryCode());
        set(v, R.id.edtCountry, "");
        set(v, R.id.edtMobile, "1234567");
        set(v, R.id.edtName, " ");
        // The name is a single space and still counts as empty. Mobile and country, though
        // invalid, are not reported yet.
        assertEquals("Please Enter Name", update(v));
        set(v, R.id.edtName, "Amara");
        set(v, R.id.edtMobile, " ");
        assertEquals("Please Enter Mobile Number", update(v));
        set(v, R.id.edtMobile, "1234567");
        // Seven digits are refused and eight pass, so eight is the shortest mobile number
        // accepted.
        assertEquals("Please Enter Proper Mobile Number", update(v));
        set(v, R.id.edtMobile, "12345678");
        // Once name and mobile pass, the empty country is reported last.
        assertEquals("Please Enter Your Country", update(v));
    }

    @Test
    public void pickedPhotoIsCompressedUploadedAndStored() throws Exception {
        // Granted before any click, so the photo pick goes ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, PROFILE);
        pickPhoto(d);
        TestServer.waitUntil(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));
        // The stored picture path starts with the server base and an uploads path for user 2.
        assertTrue(Prefs.getString("Profile", "").startsWith(System.getProperty("evrofen.server") + "/uploads/user2-"));
    }

    @Test
    public void serverErrorsOnUpdateAndPhotoAreReportedAndTheLoaderClosed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh stub with a new login through it, so that failNext reaches the requests this
        // dashboard sends.
        webstub.WebServiceStub server = TestServer.fresh();
        DashboardActivity d = open(logIn("student@evrofen.test", "Student123"));
        tab(d, PROFILE);
        server.failNext("updateuser", 500);
        d.findViewById(R.id.txtUpdate).performClick();
        // Held here so it can be checked closed after each failed reply.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        TestServer.waitUntil(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loader.isShowing());

        ShadowToast.reset();
        server.failNext("updateuserimage", 500);
        pickPhoto(d);
        TestServer.waitUntil(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loader.isShowing());
        // The default x would show if the key were unset, so the failed upload left it stored as
        // empty.
        assertEquals("", Prefs.getString("Profile", "x"));
    }

    private static void pickPhoto(DashboardActivity d) throws IOException {
        d.findViewById(R.id.cardProfile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // A 1600 by 1200 PNG written to the cache serves as the camera photo, large enough for the
        // compression step to shrink.
        File photo = new File(d.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the chooser's request with a file URI, as a picker would return it.
        shadowOf(d).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
