/*
 * An ImageView that draws up to three layers in a centered circle before its own content: a solid
 * fill, an optional bitmap from the circleImage attribute shown inside the circle, and a stroke
 * ring. Values come from XML attributes at construction. They can be changed later with setStroke
 * and setFillColor, which resolve color resources and invalidate the view so onDraw repaints with
 * the new values. Color.TRANSPARENT and -1 act as the "none" values for colors and width.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsalia.obsalia.R;

public class ImageViewCircleBackground extends ImageView {
    // Styleable
    private int fillColor;
    private int strokeColor;
    private int strokeWidth = -1;
    /**
     * The image painted inside the circle, separate from the ImageView's own src.
     */
    private Drawable drawable;

    // Values
    public static final int NO_COLOR_VALUE = Color.TRANSPARENT;
    public static final int NO_WIDTH_VALUE = -1;

    public ImageViewCircleBackground(final Context context) {
        super(context);
    }

    public ImageViewCircleBackground(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        getAttributes(context, attrs);
    }

    public ImageViewCircleBackground(final Context context, final AttributeSet attrs,
                                     final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getAttributes(context, attrs);
    }

    private void getAttributes(final Context context, final AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ImageViewCircleBackground, 0, 0);
        try {
            fillColor = a.getColor(R.styleable.ImageViewCircleBackground_fillColor, NO_COLOR_VALUE);
            strokeColor = a.getColor(R.styleable.ImageViewCircleBackground_strokeColor, NO_COLOR_VALUE);
            strokeWidth = a.getDimensionPixelSize(R.styleable.ImageViewCircleBackground_strokeWidth, NO_WIDTH_VALUE);
            drawable = a.getDrawable(R.styleable.ImageViewCircleBackground_circleImage);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, reduced by the stroke width when one is set. For
        // example, 120 by 120 with a 6 px stroke gives 60 - 6 = 54.
        float radius = (canvas.getWidth() < canvas.getHeight() ?
                (canvas.getWidth() / 2f)
                : (canvas.getHeight() / 2f));
        if (strokeWidth != NO_WIDTH_VALUE) {
            radius -= strokeWidth;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (fillColor != NO_COLOR_VALUE) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                    radius, paint);
        }
        if (drawable != null) {
            // reset clears the fill color and style, which is why the anti-alias flag is set again
            // on the next line.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the bitmap at its own pixel size from the canvas origin and
            // extends its edge pixels beyond that (CLAMP). The circle limits where the bitmap
            // shows; the bitmap is not scaled to fit.
            BitmapShader shader = new BitmapShader(((BitmapDrawable) drawable).getBitmap(),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                    radius, paint);
        }
        if (strokeColor != NO_COLOR_VALUE && strokeWidth != NO_WIDTH_VALUE) {
            // reset again removes the shader, so the ring is drawn in a plain color.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                    radius, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * color is a resource id. NO_COLOR_VALUE (0) is stored unchanged and turns the ring off; any
     * other id is resolved to a color int. width is in pixels, and NO_WIDTH_VALUE also turns the
     * ring off.
     */
    public void setStroke(final int width, @ColorRes final int color) {
        this.strokeWidth = width;
        if (color != NO_COLOR_VALUE)
            this.strokeColor = ContextCompat.getColor(getContext(), color);
        else
            this.strokeColor = color;
        invalidate();
    }


    /**
     * Works like setStroke: 0 clears the fill, any other resource id is resolved, and invalidate
     * schedules a redraw.
     */
    public void setFillColor(@ColorRes final int color) {
        if (color != NO_COLOR_VALUE) this.fillColor = ContextCompat.getColor(getContext(), color);
        else this.fillColor = color;
        invalidate();
    }
}
