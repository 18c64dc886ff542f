package com.lannetec.smokeart;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import unnamed.BaseActivity;

/**
 * Shows the picture that the editor saved. Home finishes with 4000 and New with 2000, which the
 * editor and the frame list act on; back returns to the editor.
 */
public class OneFrameDone extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_frame_done);

		ImageView photo = (ImageView) findViewById(R.id.img_done);
		// decodeFile returns null for a missing or undecodable file, which leaves the image empty.
		photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("link_photo_es")));

		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These are raw result codes, not RESULT_OK. The editor compares these exact
				// values.
				setResult(4000);
				finish();
			}
		});
		findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(2000);
				finish();
			}
		});
	}
}
