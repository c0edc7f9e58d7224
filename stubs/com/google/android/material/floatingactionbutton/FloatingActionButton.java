// Stand-in for Material's floating action button, which can't be had here: a plain button.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button
{
    public FloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
