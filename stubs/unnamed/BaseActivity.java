/*
 * Stand-in for the support library's compat activity: getSupportActionBar gives the platform's
 * action bar of the theme.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;

public class BaseActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
