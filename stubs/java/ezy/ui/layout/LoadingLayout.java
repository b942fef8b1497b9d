// Stand-in for the LoadingLayout library (ezy.ui.layout): a FrameLayout around its content
// child that can swap the content for an "empty" view inflated from a layout resource.
package ezy.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class LoadingLayout extends FrameLayout {

    private View emptyView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates the layout shown by showEmpty() into this layout, hidden for now. */
    public void setEmpty(int layoutResId) {
        emptyView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void showContent() {
        setContentVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void showEmpty() {
        setContentVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    /** The content is every child other than the empty view (normally the one from XML). */
    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != emptyView) {
                child.setVisibility(visibility);
            }
        }
    }
}
