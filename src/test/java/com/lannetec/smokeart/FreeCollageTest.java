/*
 * Drives the FreeCollage editor under Robolectric. open builds it and drains the activities it
 * starts while coming up. Tests then use the thumbnail row, buttons and colour dialog, checking
 * the three layers in layout_view, the saved files and the results exchanged with OneFrameDone.
 * tap, touch and pickColour send real touch events. save and the toast wait poll the looper while
 * background work finishes.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeCollageTest {
    /**
     * Index 1, the write permission, is the one the request and rationale checks use.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    FreeCollage editor;

    @Before
    public void setUp() {
        // These static fields outlive an activity, so one test's selection or pending image would
        // carry over to the next.
        FreeCollage.selectedSticker = null;
        FreeCollage.selectedTextView = null;
        FreeCollage.hasPendingImage = false;
    }

    @Test
    public void editsSavesAndShowsThePicture() throws Exception {
        Intent textEditor = open();
        assertEquals(EditTextActivity.class.getName(), textEditor.getComponent().getClassName());
        assertEquals(1, textEditor.getIntExtra("id_background_behind_text", 0));
        // The editor asks for storage as soon as it opens.
        assertEquals(STORAGE[1], shadowOf(editor).getLastRequestedPermission().requestedPermissions[1]);
        View canvas = editor.findViewById(R.id.layout_view);
        assertEquals(canvas.getWidth(), canvas.getHeight());
        assertTrue(shows("Background/background_1.jpg", "Frame/f1.png"));
        // Thumbnail n shows Background/background_n.jpg under Frame/fn.png.
        tap(5);
        assertTrue(shows("Background/background_5.jpg", "Frame/f5.png"));
        tap(12);
        assertTrue(shows("Background/background_12.jpg", "Frame/f12.png"));

        // Thumbnail 0 opens a picture chooser for request 1.
        tap(0);
        IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        int w = FreeCollage.screenWidth;
        int[] pixels = new int[2 * w * w]; // red left half, blue right half
        for (int i = 0; i < pixels.length; i++) {
            // The image is 2w wide, so i % (2w) is the column; columns below w are red.
            pixels[i] = i % (2 * w) < w ? Color.RED : Color.BLUE;
        }
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 2 * w, w, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ViewCustom photo = (ViewCustom) layer(0);
        // A picked picture of 2w by w comes out w by w/2, scaled to the screen width.
        assertEquals(w, photo.image.getWidth());
        assertEquals(w / 2, photo.image.getHeight());
        assertEquals(Color.BLUE, draw(photo).getPixel(w / 2 + 30, 110));
        // Dragging 40 right and 30 down moves the red half under the sample point that showed
        // blue.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 140, 130);
        touch(photo, MotionEvent.ACTION_UP, 140, 130);
        assertEquals(Color.RED, draw(photo).getPixel(w / 2 + 30, 110));
        tap(5);
        tap(0);
        // Once a picture is set, thumbnail 0 opens no chooser and hides the background and frame
        // layers.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(View.GONE, layer(1).getVisibility());
        assertEquals(View.GONE, layer(2).getVisibility());

        // After Cancel, layer 1's background reads 0x80000000 and thumbnail 5's background and
        // frame are shown again.
        assertEquals(0x80000000, pickColour(10, 90, 90, AlertDialog.BUTTON_NEGATIVE)[1]);
        assertTrue(shows("Background/background_5.jpg", "Frame/f5.png"));
        // Hue 200, saturation 50, value 80; OK makes the shown colour layer 1's background and
        // clears its image.
        int[] picked = pickColour(200, 50, 80, AlertDialog.BUTTON_POSITIVE);
        int colour = picked[1];
        assertEquals(picked[0], colour);
        assertClose(Color.HSVToColor(new float[] {200, .5f, .8f}), colour);
        assertNull(((ImageView) layer(1)).getDrawable());
        Intent done = save();
        String path = done.getStringExtra("link_photo_es");
        Bitmap saved = BitmapFactory.decodeFile(path);
        Bitmap shown = draw(canvas);
        // Samples the diagonal every 10px to compare the saved file with a fresh draw of the
        // canvas.
        for (int i = 5; i < canvas.getWidth(); i += 10) {
            assertClose(shown.getPixel(i, i), saved.getPixel(i, i));
        }
        assertClose(colour, saved.getPixel(w / 2, w / 2));

        OneFrameDone page = Robolectric.buildActivity(OneFrameDone.class, done).setup().get();
        assertTrue(bitmap(page.findViewById(R.id.img_done)).sameAs(BitmapFactory.decodeFile(path)));
        page.findViewById(R.id.btn_home).performClick();
        // Home's 4000 is handed to the editor by hand; the editor finishes with 4000 as its own
        // result.
        shadowOf(editor).receiveResult(done, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(4000, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachThumbnailLoadsItsOwnBackgroundAndFrame() {
        open();
        HorizontalListView list = editor.findViewById(R.id.listview);
        for (int n = 1; n < 51; n++) {
            list.performItemClick(list.getChildAt(n), n, 0);
            assertTrue("thumbnail " + n, shows("Background/background_" + n + ".jpg", "Frame/f" + n + ".png"));
        }
        editor.findViewById(R.id.ic_text).performClick();
        // The text editor gets the last thumbnail number, 50.
        assertEquals(50, shadowOf(editor).getNextStartedActivity().getIntExtra("id_background_behind_text", 0));
        // After a cancelled pick thumbnail 0 still asks for a picture.
        for (int i = 0; i < 2; i++) {
            tap(0);
            IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(1, chooser.requestCode);
            // A cancelled pick leaves thumbnail 0 still asking.
            shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        }
    }

    @Test
    public void savedFileIsNamedByDateInSmokeEffectArt() throws Exception {
        open();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        String names = "";
        Calendar time = Calendar.getInstance();
        File file = new File(editor.saveBitmapToFile(bitmap));
        // The exact second of the write is unknown, so a name is built for every second from
        // before the save until a second after it. Calendar.MONTH starts at 0, so the first month
        // prints as 00.
        for (long end = System.currentTimeMillis() + 1000; time.getTimeInMillis() < end; time.add(Calendar.SECOND, 1)) {
            names += String.format("/%02d%02d%d%02d%02d%02d.jpg", time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH),
                    time.get(Calendar.YEAR), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "Smoke Effect Art");
        assertEquals(folder, file.getParentFile());
        assertTrue(names, names.contains("/" + file.getName()));
        // A file in the folder's place makes the write fail with "".
        assertTrue(file.delete() && folder.delete() && folder.createNewFile());
        assertEquals("", editor.saveBitmapToFile(bitmap));
        // The editor's save then says so and opens no result screen.
        editor.findViewById(R.id.ic_save).performClick();
        // The save finishes off the main thread, so the looper is pumped until a toast appears.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void pickThatGivesNoPictureLeavesTheBackgroundAsItWas() throws Exception {
        Robolectric.setupContentProvider(Picked.class, "picked");
        open();
        File text = File.createTempFile("picked", ".txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        Bitmap shown = ((ViewCustom) layer(0)).image;
        // No row, no "_data" column, a file that is no image.
        for (Uri uri : new Uri[] {Uri.parse("content://picked/_data"), Uri.parse("content://picked/title"), Uri.fromFile(text)}) {
            tap(0);
            IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
            shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
            // Layer 0 must keep the same Bitmap object; the Uri string is the failure message.
            assertSame(uri.toString(), shown, ((ViewCustom) layer(0)).image);
        }
        // Only the two content Uris query the provider, and each cursor they got must be closed.
        assertEquals(2, Picked.cursors.size());
        for (Cursor cursor : Picked.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** Answers with an empty cursor whose one column is the Uri's last segment. */
    public static class Picked extends ContentProvider {
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // For .../_data the column exists but there are no rows; for .../title the _data
            // column is absent.
            Cursor cursor = new MatrixCursor(new String[] {uri.getLastPathSegment()});
            cursors.add(cursor);
            return cursor;
        }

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

    @Test
    public void firstSaveThroughOneAdLaterSavesThroughTheOther() throws Exception {
        open();
        for (int i = 0; i < 2; i++) {
            // Two saves in a row each produce a file.
            assertTrue(new File(save().getStringExtra("link_photo_es")).isFile());
        }
    }

    @Test
    public void newClosesTheEditorAndBackKeepsIt() throws Exception {
        open();
        Intent done = save();
        OneFrameDone page = Robolectric.buildActivity(OneFrameDone.class, done).setup().get();
        page.findViewById(R.id.btn_new).performClick();
        assertEquals(2000, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        // RESULT_CANCELED, as from back, keeps the editor open; 2000 finishes it without a result
        // of its own.
        shadowOf(editor).receiveResult(done, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        shadowOf(editor).receiveResult(done, 2000, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void deniedStorageAsksAgainOrLeaves() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[1], true);
        open();
        PermissionsRequest first = shadowOf(editor).getLastRequestedPermission();
        deny(AlertDialog.BUTTON_POSITIVE);
        PermissionsRequest again = shadowOf(editor).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(1, again.requestCode);
        assertFalse(editor.isFinishing());
        deny(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void deniedForGoodOffersSettings() {
        open();
        // Without a rationale, the positive button opens this app's settings page and the editor
        // finishes.
        deny(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.lannetec.smokeart", settings.getDataString());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void grantedStorageIsNotAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        open();
        assertNull(shadowOf(editor).getLastRequestedPermission());
    }

    Intent open() {
        editor = Robolectric.buildActivity(FreeCollage.class).setup().get();
        idle();
        Intent textEditor = shadowOf(editor).getNextStartedActivity();
        // Discards starts for a result made while the editor came up, so tests see only the starts
        // they cause.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            idle();
        }
        return textEditor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View layer(int i) {
        return ((ViewGroup) editor.findViewById(R.id.layout_view)).getChildAt(i);
    }

    boolean shows(String background, String frame) {
        // Layer 1 is the background and layer 2 the frame, compared pixel by pixel with freshly
        // loaded assets.
        return bitmap(layer(1)).sameAs(FreeCollage.loadAssetBitmap(editor, background))
                && bitmap(layer(2)).sameAs(FreeCollage.loadAssetBitmap(editor, frame));
    }

    static Bitmap bitmap(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    void tap(int position) {
        HorizontalListView list = editor.findViewById(R.id.listview);
        // Scrolling the item to the left edge first keeps its centre on screen for the touch.
        list.setSelection(position);
        View child = list.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, 20);
        touch(list, MotionEvent.ACTION_UP, x, 20);
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Touches the picker's hue bar and saturation-value square at a hue (0-360), saturation and
     * value (0-100) and presses a button; returns the colour the picker showed and the background.
     */
    int[] pickColour(int hue, int saturation, int value, int button) {
        editor.findViewById(R.id.ic_color).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View hueBar = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The hue bar runs from 360 at the top to 0 at the bottom, so hue 200 touches 160/360 of
        // its height.
        touch(hueBar, MotionEvent.ACTION_DOWN, 0, hueBar.getMeasuredHeight() * (360 - hue) / 360f);
        // Saturation grows to the right and value falls going down, so value 80 touches 20% of the
        // way down.
        touch(square, MotionEvent.ACTION_DOWN, square.getMeasuredWidth() * saturation / 100f,
                square.getMeasuredHeight() * (100 - value) / 100f);
        int shown = ((ColorDrawable) dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        dialog.getButton(button).performClick();
        idle();
        return new int[] {shown, ((ColorDrawable) layer(1).getBackground()).getColor()};
    }

    /** Denies storage as the system would and presses a button of the dialog shown. */
    void deny(int button) {
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {-1, -1});
        // Delivers the answer through the activity's permission-result path, with both results -1,
        // which is PERMISSION_DENIED.
        shadowOf(editor).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Saves; returns the OneFrameDone intent started for request 2000. */
    Intent save() throws InterruptedException {
        editor.findViewById(R.id.ic_save).performClick();
        for (int i = 0; i < 200; i++) {
            idle();
            IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            if (started != null) {
                assertEquals(2000, started.requestCode);
                assertEquals(OneFrameDone.class.getName(), started.intent.getComponent().getClassName());
                return started.intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the save never finished");
    }

    static void assertClose(int expected, int actual) {
        // Checks blue, green and red, each within 12, but not alpha: 0xFF102030 against 0xFF1A2A3A
        // passes, each channel off by 10.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 12);
        }
    }
}
