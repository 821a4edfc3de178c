/*
 * Stand-in for the FloatingTextButton library (ru.dimorinny:floating-text-button), which no
 * registry here serves: a text view usable from a layout that shows a title with an icon on its
 * left, with the members that AutoScroller calls. Written for this project.
 */
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class FloatingTextButton extends TextView {

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setLeftIconDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
