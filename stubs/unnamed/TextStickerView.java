// Small working replacement for the text sticker of the sticker widget library: a sticker whose
// bitmap is its text, drawn in white.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextStickerView extends StickerView {

    public TextStickerView(Context context) {
        super(context);
    }

    public void setText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48f);
        paint.setColor(Color.WHITE);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2, bounds.height() + 2, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 1 - bounds.left, 1 - bounds.top, paint);
        setImageBitmap(bitmap);
    }
}
