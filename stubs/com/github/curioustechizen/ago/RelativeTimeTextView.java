// Stand-in for the relative-time TextView library ("5 minutes ago"), refreshed each minute while
// attached, in-process.
package com.github.curioustechizen.ago;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class RelativeTimeTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showRelativeTime();
            handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };
    private long referenceTime;
    private boolean hasReferenceTime;

    public RelativeTimeTextView(Context context) {
        super(context);
    }

    /**
     * Layout attributes go only to TextView here, while the library's view also reads its own
     * attributes, such as a relative-time prefix.
     */
    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReferenceTime(long millis) {
        referenceTime = millis;
        hasReferenceTime = true;
        showRelativeTime();
        if (isAttachedToWindow()) {
            scheduleRefresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasReferenceTime) {
            showRelativeTime();
            scheduleRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresher);
        handler.postDelayed(refresher, DateUtils.MINUTE_IN_MILLIS);
    }

    private void showRelativeTime() {
        setText(DateUtils.getRelativeTimeSpanString(referenceTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }
}
