/*
 * Lets the user pick one speech-bubble style and one font from two thumbnail grids, saving each
 * tapped grid position as an int in the default shared preferences. The two flags bubbleChosen and
 * fontChosen are shared by all three listeners and start false on every launch. The second of the
 * two picks finishes the activity and also writes the bubble_id.true key with value 1. The DONE
 * label finishes only when both picks were made, and otherwise shows a toast naming what is still
 * missing.
 */
package com.lannetec.smokeart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;
import unnamed.FrameAdapter;

public class ListBubble extends BaseActivity {

	public static int screenWidth;
	public static int screenHeight;
	private boolean bubbleChosen = false;
	private boolean fontChosen = false;
	private RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		super.onCreate(savedInstanceState);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.parseColor("#383330"));
		setContentView(R.layout.choice_bubble_font);

		TextView tv = (TextView) findViewById(R.id.txt_tit);
		tv.setText("DONE");
		tv.setOnClickListener(new DoneClickListener());

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setBackgroundColor(Color.parseColor("#ffffff"));
		gridview.setAdapter(new FrameAdapter(this, bubbleNames));
		gridview.setOnItemClickListener(new BubbleItemClickListener());
		// Scrolls to the last saved bubble position, or to position 1 when nothing has been saved
		// yet.
		gridview.setSelection(PreferenceManager.getDefaultSharedPreferences(this).getInt("com.vt.na.bubble_id", 1));

		GridView gridviewFont = (GridView) findViewById(R.id.gridView);
		gridviewFont.setBackgroundColor(Color.parseColor("#ffffff"));
		gridviewFont.setAdapter(new FrameAdapter(this, fontNames));
		gridviewFont.setOnItemClickListener(new FontItemClickListener());
		Toast.makeText(this, "Sroll to show more Color and Font", Toast.LENGTH_SHORT).show();
	}

	class BubbleItemClickListener implements GridView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			bubbleChosen = true;
			// finish() does not end this method, so the preference write below still runs before
			// the activity closes.
			if (fontChosen) {
				finish();
			}
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ListBubble.this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("com.vt.na.bubble_id", position);

			if (fontChosen) {
				// The completion key is written only on the second pick; for example, tapping a
				// font and then a bubble writes it during the bubble tap.
				editor.putInt("com.vt.na.bubble_id.true", 1);
			}
			editor.apply();
		}
	}

	class DoneClickListener implements View.OnClickListener {

		public void onClick(View v) {
			if (bubbleChosen && fontChosen) {
				finish();
			} else if (fontChosen || bubbleChosen) {
				// Here exactly one flag is set, so a chosen font means the bubble is the missing
				// pick.
				if (fontChosen) {
					Toast.makeText(ListBubble.this, "Please choose bubble!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ListBubble.this, "Please choose font!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ListBubble.this, "Please choose bubble and font!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class FontItemClickListener implements GridView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			fontChosen = true;
			// Mirrors the bubble listener: a font tap after a bubble tap finishes the activity and
			// writes the same completion key.
			if (bubbleChosen) {
				finish();
			}
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ListBubble.this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("com.vt.na.font_id", position);

			if (bubbleChosen) {
				editor.putInt("com.vt.na.bubble_id.true", 1);
			}
			editor.apply();

		}
	}

	/**
	 * Array order is the grid order, so a stored bubble_id of n refers to the entry at index n,
	 * from 0 to 29.
	 */
	public String[] bubbleNames = { "bubble_0.png", "bubble_1.png", "bubble_2.png", "bubble_3.png", "bubble_4.png",
			"bubble_5.png", "bubble_6.png", "bubble_7.png", "bubble_8.png", "bubble_9.png", "bubble_10.png",
			"bubble_11.png", "bubble_12.png", "bubble_13.png", "bubble_14.png", "bubble_15.png", "bubble_16.png",
			"bubble_17.png", "bubble_18.png", "bubble_19.png", "bubble_20.png", "bubble_21.png", "bubble_22.png",
			"bubble_23.png", "bubble_24.png", "bubble_25.png", "bubble_26.png", "bubble_27.png", "bubble_28.png",
			"bubble_29.png", };

	/**
	 * Stored font_id values index this array, from 0 to 28.
	 */
	public String[] fontNames = { "font_0.png", "font_1.png", "font_2.png", "font_3.png", "font_4.png", "font_5.png",
			"font_6.png", "font_7.png", "font_8.png", "font_9.png", "font_10.png", "font_11.png", "font_12.png",
			"font_13.png", "font_14.png", "font_15.png", "font_16.png", "font_17.png", "font_18.png", "font_19.png",
			"font_20.png", "font_21.png", "font_22.png", "font_23.png", "font_24.png", "font_25.png", "font_26.png",
			"font_27.png", "font_28.png", };
}
