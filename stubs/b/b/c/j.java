// Stand-in for AppCompat's activity base class under its shrunk name; AppCompat can't be had here.
package b.b.c;

import android.app.Activity;

public class j extends Activity
{
}
