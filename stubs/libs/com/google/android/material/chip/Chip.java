// Stand-in for Material Components' Chip, written for this project: a checkable, rounded label that
// toggles on click and tells its ChipGroup when its checked state changes.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.CheckBox;

/**
 * Draws fixed teal and grey rounded backgrounds and fixed text colours instead of taking them from
 * the Material theme. Every chip is checkable and toggles on click as a CheckBox does, while the
 * library's default action chip is not checkable.
 */
public class Chip extends CheckBox {

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public Chip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked}, rounded(Color.rgb(0, 121, 107), density));
        background.addState(new int[]{}, rounded(Color.rgb(224, 224, 224), density));
        setBackground(background);
        setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, Color.rgb(33, 33, 33)}));
        int h = Math.round(12 * density);
        setPadding(h, Math.round(6 * density), h, Math.round(6 * density));
        setMinHeight(Math.round(32 * density));
    }

    private static GradientDrawable rounded(int color, float density) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(16 * density);
        return shape;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The app replaces the chip's own OnCheckedChangeListener, so the group is told here.
        ViewParent parent = getParent();
        if (changed && parent instanceof ChipGroup) {
            ((ChipGroup) parent).onChipChecked(this, checked);
        }
    }
}
