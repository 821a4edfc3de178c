/*
 * Renders a view into a new ARGB bitmap sized to its measured width and height. A background is
 * painted first, so the capture is not transparent behind the view's own drawing. A CardView uses
 * its card color and a plain color background uses that color, both as a rounded rectangle; any
 * other background becomes solid black. The private helpers supply the paint and the rounded path.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

public class ViewUtils {

    @SuppressWarnings("ConstantConditions")
    public static Bitmap viewToBitmap(View view) {
        // The view must already be measured, because Bitmap.createBitmap throws when either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view instanceof CardView) {
            ColorStateList backgroundColor = ((CardView) view).getCardBackgroundColor();
            // getDefaultColor ignores state-specific colors, such as pressed, and takes only the
            // base card color.
            canvas.drawPath(getPath(view), getPaint(backgroundColor.getDefaultColor()));
        } else {
            Drawable drawable = view.getBackground();
            if (drawable instanceof ColorDrawable) {
                canvas.drawPath(getPath(view), getPaint(((ColorDrawable) drawable).getColor()));
            } else {
                canvas.drawColor(Color.BLACK);
            }
        }
        // Drawn after the background so the view's content sits on top of it.
        view.draw(canvas);
        return bitmap;
    }

    private static Paint getPaint(@ColorInt int backgroundColor) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        return paint;
    }

    private static Path getPath(View view) {
        float pixels = dpToPixels(view.getContext());
        // Eight values give an x and a y radius for each of the four corners, so every corner gets
        // the same rounding.
        float[] radii = new float[]{pixels, pixels, pixels, pixels, pixels, pixels, pixels, pixels};
        Path path = new Path();
        // The rectangle spans the layout params' width and height, not the measured size used for
        // the bitmap.
        path.addRoundRect(new RectF(0, 0, view.getLayoutParams().width, view.getLayoutParams().height), radii, Path.Direction.CW);
        return path;
    }

    private static float dpToPixels(Context context) {
        // This is a fixed 5 dp corner radius; at a display density of 2.0 it becomes 10 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }
}
