// Stand-in for the support library's SwipeRefreshLayout: while enabled and not refreshing, a downward drag
// past the touch slop, begun with its child at the top of its scroll, starts refreshing and calls the
// refresh listener once; setRefreshing(false) ends it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface b {
        void a();
    }

    private b listener;
    private float startY;
    private boolean pulling;
    private boolean refreshing;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setOnRefreshListener(b listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = isEnabled() && !refreshing && getChildAt(0).getScrollY() == 0;
        } else if (pulling && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - startY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            pulling = false;
            refreshing = true;
            if (listener != null) {
                listener.a();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
