/*
 * Base for the app's activities: each onCreate stores the application context for the static
 * helpers that take none, and the start helpers launch an activity class with the given intent
 * flags.
 */
package Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import Util.ContextUtil;

public class BaseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ContextUtil.CONTEXT = getApplicationContext();
    }

    public void startActivity(Class<?> cls, int flags)
    {
        Intent intent = new Intent(this, cls);
        intent.setFlags(flags);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int flags, int requestCode)
    {
        Intent intent = new Intent(this, cls);
        intent.setFlags(flags);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent)
    {
        // Uses request code 0, so onActivityResult cannot tell these starts from other starts made
        // with code 0.
        startActivityForResult(intent, 0);
    }
}
