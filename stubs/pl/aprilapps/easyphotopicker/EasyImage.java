// Small replacement for EasyImage (com.github.jkwiecien:EasyImage, not served by the registries
// here): opens a chooser for images and copies the picked content to files in the app's cache, in
// the configured folder. It takes no photos itself and copies nothing to the public gallery.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    /**
     * Only GALLERY exists here; EasyImage's enum also has documents and camera sources.
     */
    public enum ImageSource { GALLERY }

    private static final int REQUEST_PICK = 7459;

    private static String folderName = "EasyImage";
    private static boolean allowMultiple;
    private static int lastType;

    /**
     * The context is ignored: the settings live in static fields for this process only, whereas
     * EasyImage's configuration keeps them in the app's shared preferences.
     */
    public static Configuration configuration(Context context) {
        return new Configuration();
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        lastType = type;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        fragment.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQUEST_PICK);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        // Only the gallery request code is handled; the library also answers its camera and
        // documents requests here.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(ImageSource.GALLERY, lastType);
            return;
        }
        try {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else {
                throw new IOException("No image was picked");
            }
            File folder = new File(activity.getCacheDir(), folderName);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            List<File> files = new ArrayList<>();
            ContentResolver resolver = activity.getContentResolver();
            for (Uri uri : uris) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
                File file = File.createTempFile("picked", "." + (extension == null ? "jpg" : extension), folder);
                try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot read " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                files.add(file);
            }
            callback.onImagesPicked(files, ImageSource.GALLERY, lastType);
        } catch (Exception e) {
            callback.onImagePickerError(e, ImageSource.GALLERY, lastType);
        }
    }

    public static class Configuration {

        public Configuration setImagesFolderName(String name) {
            folderName = name;
            return this;
        }

        // This replacement takes no photos (its chooser offers images only), so there is nothing
        // to copy.
        public Configuration setCopyTakenPhotosToPublicGalleryAppFolder(boolean copy) {
            return this;
        }

        // Picked images are copied to the app's cache only; this replacement writes nothing to
        // the public gallery.
        public Configuration setCopyPickedImagesToPublicGalleryAppFolder(boolean copy) {
            return this;
        }

        public Configuration setAllowMultiplePickInGallery(boolean allow) {
            allowMultiple = allow;
            return this;
        }
    }
}
