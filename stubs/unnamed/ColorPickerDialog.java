// Small working replacement for the colour-picker dialog library: an AlertDialog with a preview and
// hue, saturation, value (and optionally alpha) sliders.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog {

    public interface OnColorPickerListener {
        void onCancel(ColorPickerDialog dialog);

        void onOk(ColorPickerDialog dialog, int color);
    }

    private final boolean supportsAlpha;
    private final OnColorPickerListener listener;
    private final float[] hsv = new float[3];
    private int alpha;
    private final View preview;
    private final AlertDialog dialog;

    public ColorPickerDialog(Context context, int color, boolean supportsAlpha, OnColorPickerListener listener) {
        this.supportsAlpha = supportsAlpha;
        this.listener = listener;
        Color.colorToHSV(color, hsv);
        alpha = supportsAlpha ? Color.alpha(color) : 255;
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3 * pad));
        addSlider(context, layout, "Hue", "hue", 360, Math.round(hsv[0]));
        addSlider(context, layout, "Saturation", "saturation", 100, Math.round(hsv[1] * 100));
        addSlider(context, layout, "Value", "value", 100, Math.round(hsv[2] * 100));
        if (supportsAlpha) {
            addSlider(context, layout, "Alpha", "alpha", 255, alpha);
        }
        updatePreview();
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (ColorPickerDialog.this.listener != null) {
                            ColorPickerDialog.this.listener.onOk(ColorPickerDialog.this, currentColor());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (ColorPickerDialog.this.listener != null) {
                            ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    private int currentColor() {
        return Color.HSVToColor(supportsAlpha ? alpha : 255, hsv);
    }

    private void updatePreview() {
        preview.setBackgroundColor(currentColor());
    }

    private void addSlider(Context context, LinearLayout layout, String label, final String tag, int max, int progress) {
        TextView text = new TextView(context);
        text.setText(label);
        layout.addView(text);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setTag(tag);
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if ("hue".equals(tag)) {
                    hsv[0] = value;
                } else if ("saturation".equals(tag)) {
                    hsv[1] = value / 100f;
                } else if ("value".equals(tag)) {
                    hsv[2] = value / 100f;
                } else {
                    alpha = value;
                }
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
