/*
 * Draws a blue curve, axes and black zero markers into an ARGB_4444 offscreen bitmap and shows it
 * at full width. The constructor disables the view and drops its click and touch listeners, so it
 * only displays. onDraw takes a snapshot of the bitmap when status is set and otherwise redraws
 * the last snapshot, so a change shows only after a method sets status and calls invalidate; every
 * drawing method here does both. All of them need the bitmap from onSizeChanged.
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
import android.view.View;

import java.util.ArrayList;

public class MainGraph extends View {

    private Path drawpath,drawpath2;
    private Paint paint ;
    private Canvas drawCanvas;
    private Canvas cvs,singleUseCanvas;
    private Bitmap bmp;
    private Bitmap drawGraph2;
    private float    touchX, touchY;
    private Bitmap canvasBitmap ;
    private  Bitmap savedBitmap;
    private boolean status;
    private int cropx;
    private int outof;
    private Bitmap croppedBmp;


    public MainGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        drawpath = new Path();
        cropx=0;
        outof=100;
        // Disabled with no listeners, the view ignores input and works purely as a display.
        setEnabled(false);
        setOnClickListener(null);
        setOnTouchListener(null);
        status=true;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize discards the contents. Setting status makes the next onDraw snapshot the new
        // bitmap instead of reusing the old one.
        drawGraph2= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        status=true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The else branch needs a snapshot from an earlier frame. status starting true in the
        // constructor and onSizeChanged makes sure the first frame takes one.
        if(status==true) {
            // createBitmap(Bitmap) gives an immutable bitmap with the source's pixels as they are
            // now, so later drawing into drawGraph2 shows only after the next snapshot.
            croppedBmp = Bitmap.createBitmap(drawGraph2);
            canvas.drawBitmap(croppedBmp, 0, 0, new Paint());
        } else  {

            canvas.drawBitmap(croppedBmp, 0, 0, new Paint());
        }
        status=false;
    }


    public void clear() {
        Canvas singleUseCanvas= new Canvas(drawGraph2);
        singleUseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        status=true;
        invalidate();
    }

    public void plotPoints(ArrayList<Double> yvalue, ArrayList<Double> xpoint){
        drawpath2 = new Path();

        //draw points
        drawCanvas= new Canvas(drawGraph2);
        // The y flip sends (x, y) to pixel row -y, so only y from -height to 0 is visible, e.g. y
        // = -50 lands on row 50.
        drawCanvas.scale(1,-1);
        boolean move=false;
        // The loop is bounded by xpoint, so yvalue must be at least as long or get(i) throws. An
        // empty list draws nothing.
        for (int i = 0; i <xpoint.size() ; i++) {

            // NaN points are skipped and bridged. The line is drawn at the last index.
            if(!Double.isNaN(yvalue.get(i))){

                if(!move){
                    drawpath2.moveTo(xpoint.get(i).floatValue(),yvalue.get(i).floatValue());
                    move=true;

                } else {
                    drawpath2.lineTo(xpoint.get(i).floatValue(),yvalue.get(i).floatValue());
                }
            }
            if(i==xpoint.size()-1) {

                drawCanvas.drawPath(drawpath2, paint);
                drawpath2.reset();
            }

        }

        Canvas singleUseCanvas= new Canvas(drawGraph2);
        singleUseCanvas.drawPath(drawpath, paint);
        status=true;
        invalidate();
    }

    public void drawAxis() {
        //draw axis
        singleUseCanvas= new Canvas(drawGraph2);
        Paint paint2=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.BLACK);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1);

        // Axes cross at the bitmap center by integer division, e.g. width 481 puts the y axis at
        // column 240.
        singleUseCanvas.drawLine(0, drawGraph2.getHeight() / 2, drawGraph2.getWidth(), drawGraph2.getHeight() / 2, paint2);
        singleUseCanvas.drawLine(drawGraph2.getWidth() / 2, 0, drawGraph2.getWidth() / 2, drawGraph2.getHeight(), paint2);
        status=true;
        invalidate();



    }

    public void plotHint(ArrayList<Double> zeropoints) {
        drawpath2 = new Path();

        // This canvas has no y flip, so the zero values are used as raw pixel columns.
        drawCanvas= new Canvas(drawGraph2);
        for (int j = 0; j < zeropoints.size(); j = j + 1) {
            // Circles sit at each zero value's x, with y at half the height, filled in black by the
            // default Paint.
            drawCanvas.drawCircle(zeropoints.get(j).floatValue(),drawGraph2.getHeight() / 2.0f, 4, new Paint());

        }

        // Setting status forces a new snapshot, so the circles appear on the next frame.
        status=true;
        invalidate();
    }


}
