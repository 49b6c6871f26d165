/*
 * A TextView subclass whose three constructors pass their arguments to the matching TextView
 * constructor and then call init, which has an empty body.
 */
package fetch.fetcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YourTextView extends TextView {

    public YourTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public YourTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YourTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called last in every constructor, so setup placed here applies whether the view is created
     * from code or from a layout.
     */
    private void init(Context context) {
    }

}
