// Small working replacement for the text sticker of the sticker widget library: a sticker whose
// bitmap is rendered from a string (white text with a black outline).
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextStickerView extends StickerView {

    private static final float TEXT_SIZE = 48f;
    private static final float OUTLINE_WIDTH = 4f;

    public TextStickerView(Context context) {
        super(context);
    }

    public void setText(String text) {
        String[] lines = (text == null ? "" : text).split("\n", -1);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextSize(TEXT_SIZE);
        fill.setTypeface(Typeface.DEFAULT);
        fill.setColor(Color.WHITE);
        fill.setStyle(Paint.Style.FILL);
        Paint outline = new Paint(fill);
        outline.setColor(Color.BLACK);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(OUTLINE_WIDTH);
        outline.setStrokeJoin(Paint.Join.ROUND);
        Paint.FontMetrics fm = fill.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float pad = OUTLINE_WIDTH;
        float maxWidth = 0f;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, fill.measureText(line));
        }
        int width = Math.max(1, (int) Math.ceil(maxWidth + 2 * pad));
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length + 2 * pad));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            float baseline = pad + i * lineHeight - fm.ascent;
            canvas.drawText(lines[i], pad, baseline, outline);
            canvas.drawText(lines[i], pad, baseline, fill);
        }
        setImageBitmap(bitmap);
    }
}
