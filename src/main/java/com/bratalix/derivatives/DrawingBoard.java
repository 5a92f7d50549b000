/*
 * A finger-drawing surface: touches build a Path, and each finished stroke is drawn into an
 * alpha-only offscreen bitmap that onDraw copies to the screen. During a gesture, onDraw also
 * strokes the in-progress path into that bitmap before copying it. The status flag is set by
 * onTouchEvent and clear and reset at the end of each onDraw, and it picks between those two
 * branches. onSizeChanged must run before drawing, because onDraw, onTouchEvent and clear all use
 * the bitmap it creates.
 */
package com.bratalix.derivatives;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingBoard extends View {

    private Path drawpath;
    private Paint  paint ;
    private Canvas drawCanvas;
    private Canvas cvs,singleUseCanvas;
    private Bitmap bmp;
    private Bitmap drawGraph;
    private float    touchX, touchY;
    private Bitmap canvasBitmap ;
    private  Bitmap savedBitmap;
    private boolean status;


    public DrawingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Anti-aliased black stroke at the default width, used for both the live path and
        // committed strokes.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        drawpath = new Path();

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ALPHA_8 keeps only coverage, not color. A resize replaces the bitmap, so earlier strokes
        // are lost.
        drawGraph= Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        drawCanvas= new Canvas(drawGraph);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The partial path is stroked into the bitmap itself, so its segments stay there even if
        // the gesture is later cancelled.
        if(status==true) {
            singleUseCanvas = new Canvas(drawGraph);
            singleUseCanvas.drawPath(drawpath, paint);
            canvas.drawBitmap(drawGraph, 0, 0, new Paint());
        } else  {
            canvas.drawBitmap(drawGraph, 0, 0, new Paint());
        }
        status=false;
      }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX= event.getX();
        touchY= event.getY();

        // getAction is not masked, so multi-touch pointer actions carry index bits, match no case
        // and fall to the default.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawpath.moveTo(touchX, touchY);
                break;

            case MotionEvent.ACTION_MOVE:
                drawpath.lineTo(touchX, touchY);
                break;

            case MotionEvent.ACTION_UP:

                // On lift the whole stroke is committed, and the path is emptied so the next
                // ACTION_DOWN starts fresh.
                drawCanvas.drawPath(drawpath, paint);
                drawpath.reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                drawpath.reset();
                break;

            default:
                // Other actions are not consumed and cause no redraw.
                return  false;

        }


        status=true;
        invalidate();
        return true;
    }



    public void clear() {
        Canvas singleUseCanvas= new Canvas(drawGraph);
        // CLEAR mode zeroes every pixel whatever the color argument.
        singleUseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        status=true;
        invalidate();
    }



}
