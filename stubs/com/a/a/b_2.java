// Stand-in for the drop-down alert banner library (served nowhere), under the names its callers use: a coloured title/text banner over the activity for a while.
package com.a.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 {
    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int colorRes;
    private boolean swipeDismiss;
    private long duration = 3000L;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    /** Starts a banner for this activity. */
    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Title. */
    public b_2 a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Text under the title. */
    public b_2 b(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Background colour resource. */
    public b_2 a(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /** A touch dismisses the banner. */
    public b_2 b() {
        swipeDismiss = true;
        return this;
    }

    /** How long it stays, in ms. */
    public b_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /** Shows it on top of the activity's content (in the decor view) and removes it after the duration. */
    public b_2 a() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad * 2, pad, pad);
        bar.setBackgroundColor(colorRes != 0 ? activity.getColor(colorRes) : Color.DKGRAY);
        for (CharSequence s : new CharSequence[]{title, text}) {
            TextView view = new TextView(activity);
            view.setText(s);
            view.setTextColor(Color.WHITE);
            view.setTypeface(null, s == title ? Typeface.BOLD : Typeface.NORMAL);
            bar.addView(view);
        }
        Runnable remove = () -> decor.removeView(bar);
        if (swipeDismiss) {
            bar.setOnTouchListener((v, e) -> {
                remove.run();
                return true;
            });
        }
        decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        new Handler(Looper.getMainLooper()).postDelayed(remove, duration);
        return this;
    }
}
