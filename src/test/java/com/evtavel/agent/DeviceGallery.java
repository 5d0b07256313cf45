package com.evtavel.agent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's photo gallery, camera and phone contacts, which Robolectric does not have: photos in
 * the camera folder and the system media store (MediaStore images) that lists them to the app's
 * picker (GalleryPopFragment), and the contacts provider.
 * Decoding real pictures needs @GraphicsMode(NATIVE) on the test, and BitmapFactory.decodeFile
 * there needs the JVM flag --add-opens java.base/java.io=ALL-UNNAMED (the pom's argLine has it).
 */
public final class DeviceGallery {

    private DeviceGallery() {
    }

    /**
     * The gallery a run starts with: the pictures of the folder the setting names, else a few plain
     * photos. Decodes one here, on the main thread, before the app's image threads do (see MomentJobsTest).
     */
    public static void fill(String folder) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File[] pictures = folder == null ? null : new File(folder).listFiles(File::isFile);
        if (pictures == null) {
            takePhoto("IMG_0001.jpg", 800, 600);
            takePhoto("IMG_0002.jpg", 600, 800);
            takePhoto("IMG_0003.jpg", 640, 640);
        } else {
            for (File f : pictures) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
            mediaStore(dir);
        }
        for (File f : dir.listFiles()) BitmapFactory.decodeFile(f.getPath());
    }

    /** The device's camera: answers ACTION_IMAGE_CAPTURE by writing a photo where the app asks (EXTRA_OUTPUT). */
    public static void capture(Context context, Intent request) throws Exception {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(200, 120, 40));
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = context.getContentResolver().openOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    /** A photo taken with the device: a JPEG of w x h in the camera folder, listed by the media store. */
    public static File takePhoto(String name, int w, int h) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(30, 140, 90));
        File f = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        mediaStore(dir);
        return f;
    }

    /** Puts these contacts (name, number, name, number...) in the phone's contacts provider. */
    public static void contacts(String... nameNumber) {
        PhoneBook.rows.clear();
        for (int i = 0; i + 1 < nameNumber.length; i += 2) PhoneBook.rows.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
    }

    /** The phone's contacts as ContactsContract serves them: contacts, and the numbers of each. */
    public static class PhoneBook extends ReadOnlyProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/contacts")) {
                for (int i = 0; i < rows.size(); i++) c.addRow(new Object[]{i + 1, rows.get(i)[0]});
            } else {
                int id = Integer.parseInt(selection.substring("contact_id=".length()));
                c.addRow(new Object[]{rows.get(id - 1)[1]});
            }
            return c;
        }
    }

    /**
     * The device's media store over one folder: a table of its pictures (path, size, date added,
     * type, folder), queried with the caller's own columns, selection and order.
     */
    private static void mediaStore(File dir) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ReadOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                try (SQLiteDatabase db = SQLiteDatabase.create(null)) {
                    db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                            + " mime_type TEXT, _size INTEGER, date_added INTEGER, duration INTEGER, width INTEGER,"
                            + " height INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
                    for (File f : dir.listFiles()) {
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(f.getPath(), o);
                        if (o.outMimeType == null) continue;
                        ContentValues v = new ContentValues();
                        v.put("_data", f.getAbsolutePath());
                        v.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
                        v.put("_display_name", f.getName());
                        v.put("mime_type", o.outMimeType);
                        v.put("_size", f.length());
                        v.put("date_added", f.lastModified() / 1000);
                        v.put("width", o.outWidth);
                        v.put("height", o.outHeight);
                        v.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
                        v.put("bucket_display_name", dir.getName());
                        db.insert("images", null, v);
                    }
                    try (Cursor c = db.query("images", projection, selection, args, null, null, order)) {
                        MatrixCursor rows = new MatrixCursor(c.getColumnNames());
                        while (c.moveToNext()) {
                            Object[] row = new Object[c.getColumnCount()];
                            for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                            rows.addRow(row);
                        }
                        return rows;
                    }
                }
            }
        });
    }

    /** A provider that only answers queries, as the app only reads the device's providers. */
    abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
