package unnamed;

import android.app.ActionBar;
import android.view.View;

/**
 * Passes the calls of the sticker screens on to the platform action bar.
 */
public class CompatActionBar {
    public final ActionBar actionBar;

    public CompatActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void show() {
        this.actionBar.show();
    }

    public void setDisplayOptions(int options) {
        this.actionBar.setDisplayOptions(options);
    }

    public void setCustomView(View view) {
        this.actionBar.setCustomView(view);
    }
}
