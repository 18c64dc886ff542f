// Stand-in for the app maker's cross-promotion exit page: lists unnamed.AdsData.appNames and offers
// Start, Rate and Exit, built in code without app resources. Nothing goes to a network.
package com.android.support.exitpage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        TextView title = text("More apps");
        title.setTextSize(22);
        page.addView(title);
        for (String name : unnamed.AdsData.appNames) {
            page.addView(text(name));
        }
        page.addView(button("Start", RESULT_OK));
        page.addView(button("Rate", 39999));
        page.addView(button("Exit", 29999));
        ScrollView content = new ScrollView(this);
        content.setBackgroundColor(Color.WHITE);
        content.addView(page);
        setContentView(content);
    }

    private TextView text(String value) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        return view;
    }

    private Button button(String label, int resultCode) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> {
            setResult(resultCode);
            finish();
        });
        return button;
    }
}
