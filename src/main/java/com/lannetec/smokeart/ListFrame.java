/*
 * Shows twenty frame thumbnails through FrameAdapter and opens the collage editor with the number
 * of the tapped frame, launched for result under request code 2000. If the editor returns result
 * code 4000, this list finishes as well; any other result leaves it open so another frame can be
 * picked.
 */
package com.lannetec.smokeart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import unnamed.BaseActivity;
import unnamed.FrameAdapter;

/**
 * Grid of frames. Tapping one opens the editor for that frame.
 */
public class ListFrame extends BaseActivity {

	public static int screenWidth;
	public static int screenHeight;
	private RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		super.onCreate(savedInstanceState);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.parseColor("#383330"));
		setContentView(R.layout.choice_frame);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setBackgroundColor(Color.parseColor("#ffffff"));
		gridview.setAdapter(new FrameAdapter(this, frameNames));
		gridview.setOnItemClickListener(new FrameItemClickListener());
	}

	class FrameItemClickListener implements GridView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent intent = new Intent(ListFrame.this, FreeCollage.class);
			// Positions are zero-based but frame numbers start at 1, so the first thumbnail,
			// t1_1.png, sends 1 and the last sends 20.
			intent.putExtra("number_frame", position + 1);
			startActivityForResult(intent, 2000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match: only a 4000 result from the editor launched above closes this
		// list.
		if (resultCode == 4000 && requestCode == 2000) {
			finish();
		}
	}

	/**
	 * Order sets the frame number sent to the editor: index i is sent as i + 1.
	 */
	public String[] frameNames = { "t1_1.png", "t1_2.png", "t1_3.png", "t1_4.png", "t1_5.png", "t1_6.png",
			"t1_7.png", "t1_8.png", "t1_9.png", "t1_10.png", "t1_11.png", "t1_12.png", "t1_13.png", "t1_14.png",
			"t1_15.png", "t1_16.png", "t1_17.png", "t1_18.png", "t1_19.png", "t1_20.png", };

}
