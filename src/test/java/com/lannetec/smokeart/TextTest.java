/*
 * Robolectric tests for text stickers. The editor's text button opens EditTextActivity, whose
 * bubble button opens ListBubble, where a bubble and a font must both be chosen before the list
 * closes. The choices pass through the default preferences, which EditTextActivity reads on resume
 * to set the text colour and typeface. Done renders the text to a PNG on external storage, and the
 * editor turns it into a selected sticker when restarted. FreeCollage.bubbleColor maps a bubble id
 * to a colour, where 0 means the text keeps its own colour.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    /**
     * The text colour expected for bubble 4.
     */
    static final int PEACH = Color.parseColor("#feac97");
    SharedPreferences prefs;

    @Before
    public void reset() {
        FreeCollage.selectedSticker = null;
        FreeCollage.selectedTextView = null;
        FreeCollage.hasPendingImage = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().clear().commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void pick(Activity list, int grid, int position) {
        GridView g = list.findViewById(grid);
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
    }

    static boolean holdsPeach(Bitmap b) {
        // Scans every pixel for one whose channels differ from peach by less than 9 in total.
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - 0xfe) + Math.abs(Color.green(c) - 0xac) + Math.abs(Color.blue(c) - 0x97) < 9) {
                    return true;
                }
            }
        }
        return false;
    }

    static void done(Activity list, String toast) {
        // The title view serves as the list's done control; each warning must leave the list open.
        list.findViewById(R.id.txt_tit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void typedTextBecomesAStickerInTheChosenColourAndFont() throws Exception {
        ActivityController<FreeCollage> editor = Robolectric.buildActivity(FreeCollage.class).setup();
        // Discards the start queued during setup, so the next pop is the text editor's intent.
        shadowOf(editor.get()).getNextStartedActivity();
        editor.get().findViewById(R.id.ic_text).performClick();
        Intent open = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("id_background_behind_text", -1));
        editor.pause().stop();
        ActivityController<EditTextActivity> text = Robolectric.buildActivity(EditTextActivity.class, open).setup();
        EditText edit = text.get().findViewById(R.id.edit_text);
        // Text made only of spaces counts as empty.
        edit.setText("  ");
        text.get().findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter some text!", ShadowToast.getTextOfLatestToast());
        assertFalse(text.get().isFinishing());

        text.get().findViewById(R.id.btn_bubble).performClick();
        Intent bubbles = shadowOf(text.get()).getNextStartedActivity();
        text.pause();
        ListBubble list = Robolectric.buildActivity(ListBubble.class, bubbles).setup().get();
        // First nothing is chosen, then only a font from gridView, then in a new list only a
        // bubble from gridView1, and finally both.
        done(list, "Please choose bubble and font!");
        pick(list, R.id.gridView, 2);
        done(list, "Please choose bubble!");
        // A new list is built, so the earlier font choice does not carry over into it.
        list = Robolectric.buildActivity(ListBubble.class, bubbles).setup().get();
        pick(list, R.id.gridView1, 4);
        done(list, "Please choose font!");
        pick(list, R.id.gridView, 2);
        assertTrue(list.isFinishing());
        assertEquals(4, prefs.getInt("com.vt.na.bubble_id", -1));
        assertEquals(2, prefs.getInt("com.vt.na.font_id", -1));
        // The flag is set to 1 alongside the two ids.
        assertEquals(1, prefs.getInt("com.vt.na.bubble_id.true", -1));

        text.resume();
        assertEquals(PEACH, edit.getCurrentTextColor());
        assertSame(Typeface.create(EditTextActivity.fontFamilies[2], Typeface.NORMAL), edit.getTypeface());
        edit.setText("Hello");
        text.get().findViewById(R.id.btn_done).performClick();
        assertTrue(text.get().isFinishing());
        // The rendered text is written to a fixed file in external storage.
        Bitmap png = BitmapFactory.decodeFile(
                new File(Environment.getExternalStorageDirectory(), "temporary_holder_vintool_name_art.png").getPath());
        assertTrue(holdsPeach(png));

        editor.restart().start().resume();
        idle();
        ViewGroup canvas = editor.get().findViewById(R.id.layout_view);
        // The canvas grows from three children to four, with the text sticker at index 2 below the
        // frame.
        assertEquals(4, canvas.getChildCount());
        assertSame(FreeCollage.selectedSticker, canvas.getChildAt(2));
        assertTrue(holdsPeach(FreeCollage.captureView(canvas)));
        // The pending-image flag is cleared once the sticker has been added.
        assertFalse(FreeCollage.hasPendingImage);
    }

    @Test
    public void bubblesOutsideTwoToTwentyNineKeepTheTextsOwnColour() {
        // Ids below 2 or above 29 give 0.
        for (int id : new int[] {-1, 0, 1, 30}) {
            assertEquals(0, FreeCollage.bubbleColor(id));
        }
        assertEquals(Color.parseColor("#626262"), FreeCollage.bubbleColor(2));
        prefs.edit().putInt("com.vt.na.bubble_id", 29).putInt("com.vt.na.font_id", 2).commit();
        // Built without an intent, so the colour and font come only from preferences.
        ActivityController<EditTextActivity> text = Robolectric.buildActivity(EditTextActivity.class).setup();
        EditText edit = text.get().findViewById(R.id.edit_text);
        assertEquals(Color.parseColor("#2cff1c"), edit.getCurrentTextColor());
        // Bubble 1 gives 0: the layout's own white comes back; font 29 is past the list: kept.
        prefs.edit().putInt("com.vt.na.bubble_id", 1).putInt("com.vt.na.font_id", 29).commit();
        // Pausing and resuming makes the activity read the preferences again.
        text.pause().resume();
        assertEquals(Color.WHITE, edit.getCurrentTextColor());
        assertSame(Typeface.create(EditTextActivity.fontFamilies[2], Typeface.NORMAL), edit.getTypeface());
    }
}
