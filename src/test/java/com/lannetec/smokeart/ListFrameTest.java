/*
 * Robolectric tests for the frame list. Tapping a grid cell starts FreeCollage for a result, and
 * the started intent is reused to build the editor. The editor's background is then compared pixel
 * by pixel with a bundled asset. Results relayed back from the editor decide whether the list
 * closes.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ListFrameTest {
    private final ListFrame list = Robolectric.buildActivity(ListFrame.class).setup().get();
    private final GridView grid = list.findViewById(R.id.gridView1);

    private IntentForResult tap(int position) {
        // Builds the cell through the adapter and passes the position as both position and id, as
        // a real grid tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private FreeCollage open(IntentForResult started) {
        return Robolectric.buildActivity(FreeCollage.class, started.intent).setup().get();
    }

    private void assertBackground(int position, String asset) {
        FreeCollage editor = open(tap(position));
        // Child 1 of the canvas is taken to be the background image view.
        ImageView bg = (ImageView) ((FrameLayout) editor.findViewById(R.id.layout_view)).getChildAt(1);
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        assertTrue(asset, shown.sameAs(FreeCollage.loadAssetBitmap(editor, asset)));
    }

    @Test
    public void tapOpensEditorOnThatFrame() {
        assertEquals(20, grid.getAdapter().getCount());
        IntentForResult started = tap(4);
        assertEquals(FreeCollage.class.getName(), started.intent.getComponent().getClassName());
        // The extra is one more than the tapped position: tapping 4 sends 5.
        assertEquals(5, started.intent.getIntExtra("number_frame", 0));
        assertEquals(2000, started.requestCode);
        assertBackground(4, "Frame/f1_4.png");
    }

    @Test
    public void firstTwoFramesBothOpenF1_1() {
        // Positions 0 and 1 are both expected to open f1_1, while position 4 opens f1_4.
        assertBackground(0, "Frame/f1_1.png");
        assertBackground(1, "Frame/f1_1.png");
    }

    private void editorEnds(int editorResult) {
        IntentForResult started = tap(2);
        FreeCollage editor = open(started);
        // Gives the editor a result for its own request code 2000, then relays whatever result
        // code the editor set back to the list.
        editor.onActivityResult(2000, editorResult, null);
        assertTrue(editor.isFinishing());
        shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
    }

    @Test
    public void editorResult4000ClosesList() {
        // With editor result 2000 the list stays open; only 4000 finishes it.
        editorEnds(2000);
        assertFalse(list.isFinishing());
        editorEnds(4000);
        assertTrue(list.isFinishing());
    }
}
