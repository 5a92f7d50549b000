/*
 * Plots a green curve, axes and zero markers into an offscreen ARGB_4444 bitmap and reveals it
 * from the left. onDraw shows only the leftmost cropx hundredths of the bitmap's width, so nothing
 * appears until showPercentage sets a nonzero value. plotPoints, drawAxis, plotHint and clear all
 * draw into the bitmap created in onSizeChanged, so they must be called after layout. The drawing
 * methods set the status flag and onDraw resets it, but onDraw does not read it.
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

public class GraphDerivative extends View {

    private Path drawpath,drawpath2;
    private Paint paint ;
    private Canvas drawCanvas;
    private Canvas cvs;
    private Bitmap bmp;
    private Bitmap drawGraph2;
    private float    touchX, touchY;
    private Bitmap canvasBitmap ;
    private  Bitmap savedBitmap;
    private boolean status;
    Bitmap croppedBmp;
    private int cropx;
    private int outof;


    public GraphDerivative(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Green stroke 5 pixels wide, used for the plotted curve.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        drawpath = new Path();
        cropx=0;
        outof=100;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ARGB_4444 keeps color at 4 bits per channel. A resize discards the previous plot.
        drawGraph2= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            // With cropx at 0 nothing is drawn, so the plot stays hidden.
            if (cropx != 0) {
                // Crop width is cropx*width/100 using integer math, e.g. width 800 and cropx 25
                // gives 200 pixels. cropx above 100 makes the crop wider than the bitmap, and
                // createBitmap then throws.
                croppedBmp = Bitmap.createBitmap(drawGraph2, 0, 0,cropx*drawGraph2.getWidth()/100, drawGraph2.getHeight());

                canvas.drawBitmap(croppedBmp, 0, 0, new Paint());

                // A new crop is made on every frame, so its pixels are released right after
                // drawing. The gc calls only request a collection.
                croppedBmp.recycle();
                System.gc();
                Runtime.getRuntime().gc();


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
        // The y flip maps a point (x, y) to pixel row -y with no translate. Only y values from
        // -height to 0 land inside the bitmap, e.g. y = -100 draws at row 100.
        drawCanvas.scale(1,-1);
      boolean move=false;
        // The loop is bounded by xpoint, so yvalue must be at least as long or get(i) throws. An
        // empty list draws nothing.
        for (int i = 0; i <xpoint.size() ; i++) {

            // NaN points are skipped but do not break the path, so the line bridges across them.
            // The path is drawn at the last index.
            if(!Double.isNaN(yvalue.get(i))){

                // The first non-NaN point starts the path and each later one is joined to it by a
                // line.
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
       Canvas singleUseCanvas= new Canvas(drawGraph2);
        Paint paint2=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.BLACK);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1);

        // Axes cross at the bitmap center by integer division, e.g. height 601 puts the x axis at
        // row 300.
        singleUseCanvas.drawLine(0, drawGraph2.getHeight() / 2, drawGraph2.getWidth(), drawGraph2.getHeight() / 2, paint2);
        singleUseCanvas.drawLine(drawGraph2.getWidth() / 2, 0, drawGraph2.getWidth() / 2, drawGraph2.getHeight(), paint2);
        status=true;
        invalidate();



    }

    public void plotHint(ArrayList<Double> zeropoints) {
        drawpath2 = new Path();

        // This new canvas has no y flip, so the zero values are raw pixel columns, unlike the
        // flipped coordinates in plotPoints.
        drawCanvas= new Canvas(drawGraph2);
        for (int j = 0; j < zeropoints.size(); j = j + 1) {
            // x is the zero value and y is half the height. The default Paint fills in black.
            // There is no invalidate here, so the circles appear on the next redraw.
            drawCanvas.drawCircle(zeropoints.get(j).floatValue(),drawGraph2.getHeight() / 2.0f, 4, new Paint());

        }
    }

    /**
     * Both doubles are truncated toward zero, e.g. 42.9 becomes 42. onDraw divides cropx by 100
     * rather than by total, so completed acts as a percentage of the width.
     */
    public void showPercentage(double completed, double total){
        cropx=(int)completed;
        outof=(int)total;
        status=true;
        invalidate();
    }



}
