/*
 * Displays one bitmap that the user can drag with one finger, pinch to zoom, and rotate in 2° or
 * 90° steps. onTouchEvent feeds every event to a ScaleGestureDetector, whose listener multiplies
 * scale, and turns single-finger moves into offsetX/offsetY. onDraw then applies scale, offset and
 * rotation in one pass. Each touch also clears edit mode on FreeCollage's selected sticker and
 * text, records this view's type in FreeCollage.touchedViewType, and tints the background while a
 * finger is down.
 */
package com.lannetec.smokeart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class ViewCustom extends View {

    /**
     * The last touch position is kept in scale-divided units, and the offset accumulates drag
     * distance and is applied before rotation.
     */
    private float lastX, lastY;
    private float offsetX, offsetY;

    Activity activity;

    Paint paint;

    ArrayList<Point> points = new ArrayList<>();

    private int activePointer = -1;
    private float scale = 1;

    public Bitmap image;

    /**
     * Set to 2 on a press, 1 once dragging starts, and 0 after release or cancel.
     */
    int touchMode=0;
    int rotation=0;

    public void setActivity(Activity activity){

        this.activity = activity;

    }

    public void setType(int type){
        this.type = type;
    }

    public void setActivityAndType(Activity activity,int type){
        this.type = type;
        this.activity = activity;
    }

    /**
     * The previous bitmap is recycled, so callers must not draw or reuse it after passing in a new
     * one.
     */
    public void setImage(Bitmap b){

        if(image!=null){
            image.recycle();
        }
        image = b;
        points.add(new Point(FreeCollage.screenWidth/2,FreeCollage.screenHeight/2));

    }
    public int type=1;

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.save();

        if (image != null) {
            // Scaling is about the image's own centre at zero offset, not its moved position. The
            // matrix translates first and then rotates about the moved centre: a 100×60 image at
            // offset (20, 10) turns about (70, 40).
            canvas.scale(scale, scale,image.getWidth()/2,image.getHeight()/2);
            Matrix matrix = new Matrix();
            matrix.preRotate(rotation,offsetX+image.getWidth()/2,offsetY+image.getHeight()/2);
            matrix.preTranslate(offsetX, offsetY);
            canvas.drawBitmap(image, matrix, null);
        }

        canvas.restore();
    }


    private ScaleGestureDetector scaleDetector;

    public ViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        paint = new Paint();

    }

    /**
     * Only the sign of amount counts: a positive value adds 2 degrees, and zero or a negative
     * value subtracts 2.
     */
    public void rotateFine(int amount){
        if(amount>0){
            rotation = rotation +2;
        }else{
            rotation = rotation - 2;
        }

        invalidate();
    }

    /**
     * As in rotateFine, only the sign counts, and zero turns by -90 degrees.
     */
    public void rotateCoarse(int amount){
        if(amount>0){
            rotation = rotation +90;
        }else{
            rotation = rotation - 90;
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (FreeCollage.selectedSticker != null) {
            FreeCollage.selectedSticker.setInEdit(false);
        }
        if (FreeCollage.selectedTextView != null) {
            FreeCollage.selectedTextView.setInEdit(false);
        }


        scaleDetector.onTouchEvent(event);
        final int action = event.getAction();
        // Get the pointer's current position
        float x,y;


        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {


                FreeCollage.touchedViewType=type;
                setBackgroundColor(Color.rgb(255, 182, 7));

                // Positions are divided by scale, so drag distances become offsets in unscaled
                // units; at scale 2, a 40-pixel finger move shifts the image by 20.
                x = event.getX()  / scale;
                y = event.getY()  / scale;
                lastX = x;
                lastY = y;
                touchMode=2;

                Log.i("xxx", x + ":" + y);

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // While a pinch is in progress the offset stays put, but lastX/lastY still update
                // below, so the drag resumes without a jump when the pinch ends.
                x = event.getX()  / scale;
                y = event.getY()  / scale;


                // Calculate the distance moved

                if (!scaleDetector.isInProgress()) {

                    touchMode=1;

                    final float dx = x - lastX ;

                    final float dy = y - lastY ;
                    offsetX += dx;
                    offsetY += dy;

                    invalidate();


                }

                // Remember this touch position for the next move event
                lastX = x;
                lastY = y;

                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The finger left down becomes the one that moves, from where it is now.
                final int left = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(left) / scale;
                lastY = event.getY(left) / scale;
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointer = -1;
                setBackgroundColor(Color.WHITE);
                touchMode=0;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointer = -1;
                setBackgroundColor(Color.WHITE);
                touchMode=0;
                break;
            }
        }


        // Returning true claims the whole gesture, so the later MOVE and UP events keep arriving
        // here.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The factor compounds without bounds: two steps of 1.1 from 1.0 give 1.21.
            scale *= detector.getScaleFactor();
            Log.i("xxx", scale+"");

            invalidate();
            return true;
        }


    }

}
