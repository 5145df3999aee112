// Stand-in for the bubbleview library's BubbleTextView (com.cpiz.android:bubbleview is not served):
// a TextView drawn on a rounded speech-bubble background, as the chat button's message bubble uses it.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(12 * density);
        bubble.setStroke((int) density, Color.LTGRAY);
        setBackground(bubble);
        setTextColor(Color.BLACK);
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);
    }
}
