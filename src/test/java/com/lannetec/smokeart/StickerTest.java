/*
 * Robolectric test that drives the collage editor's sticker flow from start to finish. pick opens
 * the sticker list from the editor, taps a cell, and restarts the editor so it adds the chosen
 * sticker. touch sends a down, move and up gesture to the canvas, and pixel reads a capture of it.
 * FreeCollage's static selection state and the default preferences outlive one activity, so both
 * are reset before each test. Saving is polled until the done screen starts, and the saved JPEG is
 * checked against pixels seen on screen.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    static final int RED = Color.RED;
    SharedPreferences prefs;
    ActivityController<FreeCollage> editor;
    ViewGroup canvas;

    @Before
    public void reset() {
        FreeCollage.selectedSticker = null;
        FreeCollage.selectedTextView = null;
        FreeCollage.hasPendingImage = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit, not apply, so the clear is written before the editor reads preferences.
        prefs.edit().clear().commit();
        editor = Robolectric.buildActivity(FreeCollage.class).setup();
        idle();
        // The text editor and the storage permission request; the save below waits for the next.
        while (shadowOf(editor.get()).getNextStartedActivity() != null) {
            idle();
        }
        canvas = editor.get().findViewById(R.id.layout_view);
    }

    static void idle() {
        // Advances the main looper clock by 100 ms and runs whatever is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    StickerView pick(int position) {
        editor.get().findViewById(R.id.ic_sticker).performClick();
        Intent open = shadowOf(editor.get()).getNextStartedActivity();
        // Pausing and stopping the editor mimics the sticker list covering it.
        editor.pause().stop();
        ListSticker list = Robolectric.buildActivity(ListSticker.class, open).setup().get();
        GridView grid = list.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue(list.isFinishing());
        // The list stores the tapped position with a flag of 1; after the editor resumes, the flag
        // reads -1, showing that the editor has consumed it.
        assertEquals(position, prefs.getInt("com.vt.na.sticker_id", -1));
        assertEquals(1, prefs.getInt("com.vt.na.sticker_id.true", -1));
        editor.restart().start().resume();
        idle();
        assertEquals(-1, prefs.getInt("com.vt.na.sticker_id.true", 0));
        return FreeCollage.selectedSticker;
    }

    void touch(float x, float y, float toX, float toY) {
        // All three events share one down time and are 10 ms apart; the coordinates are in canvas
        // space.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    int pixel(int x, int y) {
        return FreeCollage.captureView(canvas).getPixel(x, y);
    }

    static boolean near(int a, int b) {
        // Each colour channel must be within 39, and alpha is ignored, so capture and JPEG shifts
        // still match.
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    @Test
    public void picksMovesSelectsDeletesAndSavesStickers() throws Exception {
        // Child 2 is the frame before any sticker is added; stickers are inserted below it, so the
        // frame ends at index 4.
        View frame = canvas.getChildAt(2);
        StickerView first = pick(3);
        StickerView second = pick(7);
        assertEquals(5, canvas.getChildCount());
        assertSame(first, canvas.getChildAt(2));
        assertSame(second, canvas.getChildAt(3));
        assertSame(frame, canvas.getChildAt(4));
        assertSame(second, FreeCollage.selectedSticker);
        // The centre colour comes from the second sticker, which is on top; red at its corner
        // marks the selected box.
        int green = pixel(160, 160);
        assertEquals(RED, pixel(100, 100));

        // Both start centred at 100..220; the drag takes the second to 190..310, still selected.
        touch(160, 160, 250, 250);
        assertTrue(near(green, pixel(250, 250)));
        assertEquals(RED, pixel(190, 190));
        assertNotEquals(RED, pixel(100, 100));
        int blue = pixel(160, 160);

        // A tap at 130,130 now hits only the first sticker, so it becomes selected and its box
        // returns to 100,100.
        touch(130, 130, 130, 130);
        assertSame(first, FreeCollage.selectedSticker);
        assertEquals(RED, pixel(100, 100));
        assertNotEquals(RED, pixel(190, 190));

        // A tap on empty canvas keeps the first sticker selected but hides its box.
        touch(40, 280, 40, 280);
        assertSame(first, FreeCollage.selectedSticker);
        assertNotEquals(RED, pixel(100, 100));

        // The corner is on the bitmap (selects) and, once in edit, the delete handle (deletes).
        touch(100, 100, 100, 100);
        assertEquals(RED, pixel(100, 100));
        touch(100, 100, 100, 100);
        // Only the second sticker is left, so it drops to index 2.
        assertEquals(4, canvas.getChildCount());
        assertSame(second, canvas.getChildAt(2));
        // Tapping the second sticker selects it again and shows its box at its new corner.
        touch(250, 250, 250, 250);
        assertEquals(RED, pixel(190, 190));

        editor.get().findViewById(R.id.ic_save).performClick();
        Intent done = null;
        // Polls with real sleeps, so work that runs outside the main looper can finish; up to 200
        // rounds.
        for (int i = 0; i < 200 && done == null; i++) {
            idle();
            done = shadowOf(editor.get()).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(OneFrameDone.class.getName(), done.getComponent().getClassName());
        byte[] jpeg = Files.readAllBytes(Paths.get(done.getStringExtra("link_photo_es")));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image keeps the sticker's content but not the red box, and the deleted first
        // sticker's blue is gone from the centre.
        assertTrue(near(green, saved.getPixel(250, 250)));
        assertFalse(near(RED, saved.getPixel(190, 190)));
        assertFalse(near(blue, saved.getPixel(160, 160)));
    }
}
