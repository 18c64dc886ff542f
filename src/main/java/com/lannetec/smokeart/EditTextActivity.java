/*
 * Lets the user type text over one of the numbered background assets, restyles it from the colour
 * and font saved in the default SharedPreferences, and on Done renders it into a PNG file.
 * onCreate wires the views and remembers the EditText's starting colour. onResume runs on first
 * show and again on return from ListBubble, so it reapplies whatever was last saved. saveText sets
 * FreeCollage.hasPendingImage only after the file is written, then finishes.
 */
package com.lannetec.smokeart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BaseActivity;

/**
 * Text over the current background. The colour and font come from ListBubble's saved choice; Done
 * draws the text into a picture that the editor adds as a sticker.
 */
public class EditTextActivity extends BaseActivity {

	/**
	 * The saved font_id is a position in this array, in the range 0 to 28, like ListBubble's fonts.
	 */
	static final String[] fontFamilies = { "sans-serif", "sans-serif-thin", "sans-serif-light",
			"sans-serif-medium", "sans-serif-black", "sans-serif-condensed", "sans-serif-condensed-light",
			"sans-serif-condensed-medium", "sans-serif-smallcaps", "serif", "monospace", "serif-monospace",
			"casual", "cursive", "arial", "helvetica", "tahoma", "verdana", "times", "times new roman",
			"palatino", "georgia", "baskerville", "goudy", "fantasy", "courier", "courier new", "monaco",
			"source-sans-pro", };

	private EditText editText;
	/**
	 * The EditText's colour from the layout, read before any saved colour is applied; onResume
	 * falls back to it.
	 */
	private int ownTextColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, and Android throws if a feature is
		// requested after content is added, so both window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);

		// The extra defaults to 1, and the number goes straight into the asset path: 7 loads
		// Background/background_7.jpg.
		int backgroundId = getIntent().getIntExtra("id_background_behind_text", 1);
		ImageView background = (ImageView) findViewById(R.id.img_background);
		background.setImageBitmap(FreeCollage.loadAssetBitmap(this, "Background/background_" + backgroundId + ".jpg"));
		editText = (EditText) findViewById(R.id.edit_text);
		ownTextColor = editText.getCurrentTextColor();

		findViewById(R.id.btn_bubble).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing ListBubble resumes this activity, so onResume applies the newly saved
				// colour and font.
				startActivity(new Intent(EditTextActivity.this, ListBubble.class));
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveText();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved id is -1 when nothing is saved. A result of 0, which is also fully transparent
		// ARGB, counts as no colour, and the layout's own colour is kept.
		int color = FreeCollage.bubbleColor(preferences.getInt("com.vt.na.bubble_id", -1));
		editText.setTextColor(color != 0 ? color : ownTextColor);
		int fontId = preferences.getInt("com.vt.na.font_id", -1);
		// The default -1 or any id outside the array leaves the typeface as it is; 9, for example,
		// selects serif.
		if (fontId >= 0 && fontId < fontFamilies.length) {
			editText.setTypeface(Typeface.create(fontFamilies[fontId], Typeface.NORMAL));
		}
	}

	/**
	 * Writes the text, in its colour, size and typeface, to a transparent PNG just large enough,
	 * at the root of external storage, where the editor's onResume reads it.
	 */
	void saveText() {
		String text = editText.getText().toString();
		// Whitespace-only text counts as empty, so no blank image is written.
		if (text.trim().length() == 0) {
			Toast.makeText(this, "Please enter some text!", Toast.LENGTH_SHORT).show();
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(editText.getCurrentTextColor());
		paint.setTextSize(editText.getTextSize());
		paint.setTypeface(editText.getTypeface());
		Rect bounds = new Rect();
		// Bounds are measured from the baseline origin: top is negative for ink above the
		// baseline, and left can be non-zero.
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The bitmap has one transparent pixel on each side, so bounds of 120 by 30 give a 122 by
		// 32 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2, bounds.height() + 2, Bitmap.Config.ARGB_8888);
		// Shifting by (1 - left, 1 - top) puts the ink's top-left corner at (1, 1); with
		// bounds.top at -25, the baseline lands at y 26.
		new Canvas(bitmap).drawText(text, 1 - bounds.left, 1 - bounds.top, paint);
		// The file name is fixed, so each save overwrites the previous text image.
		File file = new File(Environment.getExternalStorageDirectory(), "temporary_holder_vintool_name_art.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Toast.makeText(this, "Could not save the text", Toast.LENGTH_SHORT).show();
			return;
		}
		// This runs only after a successful write; on an IOException the activity stays open with
		// the text kept.
		FreeCollage.hasPendingImage = true;
		finish();
	}
}
