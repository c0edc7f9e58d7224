// Stand-in for AppCompat's activity base class; AppCompat can't be had here.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity
{
}
