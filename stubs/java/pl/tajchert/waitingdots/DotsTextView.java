package pl.tajchert.waitingdots;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the waiting-dots library's view, which is not served: start() sets one to
 * three dots cycling after the text, stop() ends them.
 */
public class DotsTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int dots;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = dots % 3 + 1;
            setText("...".substring(0, dots));
            handler.postDelayed(this, 400);
        }
    };

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the dots. */
    public void start() {
        handler.removeCallbacks(step);
        handler.post(step);
    }

    /** Stops the dots. */
    public void stop() {
        handler.removeCallbacks(step);
        setText("");
    }
}
