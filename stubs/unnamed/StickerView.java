// Small working replacement for the sticker widget library: a view that draws one bitmap through a
// matrix and lets the user move, resize, delete or raise it with corner handles in edit mode.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final float HANDLE_RADIUS = 24f;
    private static final float HANDLE_HIT_RADIUS = 36f;
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_RESIZE = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix downMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean fitted;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = MODE_NONE;
    private float lastX, lastY, downDistance;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        topPaint.setColor(Color.BLUE);
        resizePaint.setColor(Color.GREEN);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        fitted = false;
        mode = MODE_NONE;
        fitIfPossible();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitIfPossible();
    }

    /** Centres the bitmap and scales it down to at most half of the view's smaller side. */
    private void fitIfPossible() {
        int w = getWidth(), h = getHeight();
        if (fitted || bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float scale = Math.min(1f, Math.min(w, h) * 0.5f / Math.max(1, Math.max(bw, bh)));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        fitted = true;
    }

    /** Mapped corners: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] centre() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        fitIfPossible();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], borderPaint);
            }
            canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, deletePaint);
            canvas.drawCircle(p[2], p[3], HANDLE_RADIUS, topPaint);
            canvas.drawCircle(p[4], p[5], HANDLE_RADIUS, resizePaint);
        }
    }

    private static boolean near(float x, float y, float px, float py) {
        float dx = x - px, dy = y - py;
        return dx * dx + dy * dy <= HANDLE_HIT_RADIUS * HANDLE_HIT_RADIUS;
    }

    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                fitIfPossible();
                mode = MODE_NONE;
                if (inEdit) {
                    float[] p = corners();
                    if (near(x, y, p[0], p[1])) {
                        if (operationListener != null) {
                            operationListener.onDeleteClick();
                        }
                        return true;
                    }
                    if (near(x, y, p[2], p[3])) {
                        if (operationListener != null) {
                            operationListener.onTop(this);
                        }
                        return true;
                    }
                    if (near(x, y, p[4], p[5])) {
                        float[] c = centre();
                        downDistance = (float) Math.hypot(x - c[0], y - c[1]);
                        downMatrix.set(matrix);
                        mode = MODE_RESIZE;
                        return true;
                    }
                }
                if (insideBitmap(x, y)) {
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    lastX = x;
                    lastY = y;
                    mode = MODE_MOVE;
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                }
                if (mode == MODE_RESIZE) {
                    matrix.set(downMatrix);
                    float[] c = centre();
                    float distance = (float) Math.hypot(x - c[0], y - c[1]);
                    if (downDistance > 0f && distance > 0f) {
                        float s = distance / downDistance;
                        matrix.postScale(s, s, c[0], c[1]);
                    }
                    invalidate();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasActive = mode != MODE_NONE;
                mode = MODE_NONE;
                return wasActive;
            }
            default:
                return mode != MODE_NONE;
        }
    }
}
