package com.lannetec.smokeart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import unnamed.BaseActivity;
import unnamed.FrameAdapter;

/**
 * Grid of stickers. A tap saves the sticker's position in the default SharedPreferences, marks it
 * pending for the editor's onResume, and closes the list.
 */
public class ListSticker extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_frame);

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setBackgroundColor(Color.parseColor("#ffffff"));
		// A grid position equals an index in stickerNames.
		gridview.setAdapter(new FrameAdapter(this, stickerNames));
		gridview.setOnItemClickListener(new StickerItemClickListener());
	}

	class StickerItemClickListener implements GridView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ListSticker.this).edit();
			// apply writes to disk in the background, but the value can be read straight away, so
			// the editor's onResume sees it.
			editor.putInt("com.vt.na.sticker_id", position);
			// 1 marks the sticker as pending for the editor's onResume.
			editor.putInt("com.vt.na.sticker_id.true", 1);
			editor.apply();
			finish();
		}
	}

	/**
	 * The saved sticker_id is a position in this array; the editor loads Sticker/sticker_<id>.png.
	 */
	public String[] stickerNames = { "Sticker/sticker_0.png", "Sticker/sticker_1.png", "Sticker/sticker_2.png",
			"Sticker/sticker_3.png", "Sticker/sticker_4.png", "Sticker/sticker_5.png", "Sticker/sticker_6.png",
			"Sticker/sticker_7.png", "Sticker/sticker_8.png", "Sticker/sticker_9.png", "Sticker/sticker_10.png",
			"Sticker/sticker_11.png", "Sticker/sticker_12.png", "Sticker/sticker_13.png", "Sticker/sticker_14.png",
			"Sticker/sticker_15.png", "Sticker/sticker_16.png", "Sticker/sticker_17.png", "Sticker/sticker_18.png",
			"Sticker/sticker_19.png", };
}
