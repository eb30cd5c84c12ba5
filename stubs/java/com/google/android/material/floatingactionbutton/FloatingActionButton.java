// Stand-in for Material Components' FloatingActionButton (Material is not served as jars by Maven Central):
// a plain ImageButton under the Material name.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
