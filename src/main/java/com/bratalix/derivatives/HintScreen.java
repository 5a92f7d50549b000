/*
 * Holds blue filled dots, one per drawHints call, in an ARGB_4444 bitmap sized in onSizeChanged,
 * and onDraw copies that bitmap to the screen. The view starts invisible, so the dots show only
 * once something makes it visible. Dots build up until clear wipes them, and both methods need the
 * bitmap from onSizeChanged.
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

public class HintScreen extends View {

    private Path drawpath;
    private Paint paint ;
    private Canvas drawCanvas,singleUseCanvas;
    private float    touchX, touchY;
    private Bitmap canvasBitmap ;
    private boolean status;
    private Bitmap drawHints;

    public HintScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        drawpath = new Path();
        status=true;
        // An INVISIBLE view still takes part in layout, so onSizeChanged runs and the bitmap
        // exists before the view is shown.
        setVisibility(INVISIBLE);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawHints = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        drawCanvas = new Canvas(drawHints);
        status=true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both branches copy the same bitmap, so the flag does not change what is shown.
        if (status) {
            singleUseCanvas = new Canvas(drawHints);
            canvas.drawBitmap(drawHints, 0, 0, new Paint());
        } else {
            canvas.drawBitmap(drawHints, 0, 0, new Paint());
        }

        status = false;

    }

    public void drawHints(double zeros){
        Canvas singleUseCanvas = new Canvas(drawHints);

                // x is the value cast to float, fractional part kept, and y is half the height by
                // integer division. Each call adds a radius-4 dot.
                singleUseCanvas.drawCircle((float)zeros,drawHints.getHeight() / 2 , 4, paint);

                status=true;
                invalidate();

    }

    public void clear() {
        Canvas singleUseCanvas = new Canvas(drawHints);
        singleUseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        status=true;
        invalidate();
    }




}
