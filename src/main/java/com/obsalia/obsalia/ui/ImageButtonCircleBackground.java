/*
 * An ImageButton that paints a filled and/or stroked circle behind its image. Colors and stroke
 * width come from XML attributes, read once at construction. onDraw centers the circle in the
 * canvas, sizes it from the shorter side, and then lets ImageButton draw the image on top.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.obsalia.obsalia.R;

public class ImageButtonCircleBackground extends ImageButton {
    private int fillColor;
    private int strokeColor;
    /**
     * -1 means no stroke: the radius is not reduced and no ring is drawn. When the view is built
     * without attributes, both colors stay transparent (0) and nothing extra is painted.
     */
    private int strokeWidth = -1;

    public ImageButtonCircleBackground(final Context context) {
        super(context);
    }

    public ImageButtonCircleBackground(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        getAttributes(context, attrs);
    }

    public ImageButtonCircleBackground(final Context context, final AttributeSet attrs,
                                       final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getAttributes(context, attrs);
    }

    private void getAttributes(final Context context, final AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ImageButtonCircleBackground, 0, 0);
        try {
            fillColor = a.getColor(R.styleable.ImageButtonCircleBackground_fillColor, Color.TRANSPARENT);
            strokeColor = a.getColor(R.styleable.ImageButtonCircleBackground_strokeColor, Color.TRANSPARENT);
            strokeWidth = a.getDimensionPixelSize(R.styleable.ImageButtonCircleBackground_strokeWidth, -1);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side minus the stroke width. For a 100 by 80 canvas with
        // a 4 px stroke it is 40 - 4 = 36. The stroke is centered on that radius, so its outer
        // edge reaches 38 and stays inside the view.
        float radius = canvas.getWidth() < canvas.getHeight() ?
                canvas.getWidth() / 2.0f
                : canvas.getHeight() / 2.0f;
        if (strokeWidth != -1) {
            radius -= strokeWidth;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Fully transparent is the "unset" value, so a transparent fill is skipped rather than
        // painted.
        if (fillColor != Color.TRANSPARENT) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, radius, paint);
        }
        if (strokeColor != Color.TRANSPARENT && strokeWidth != -1) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, radius, paint);
        }
        // Called last so that the button's image sits on top of the circle.
        super.onDraw(canvas);
    }
}
