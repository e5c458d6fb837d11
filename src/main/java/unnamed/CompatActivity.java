package unnamed;

import android.app.Activity;

/**
 * Base activity of the screens that reach the platform action bar through CompatActionBar.
 */
public class CompatActivity extends Activity {

    public CompatActionBar getCompatActionBar() {
        return new CompatActionBar(getActionBar());
    }
}
