// Stand-in for the crash-report service under its shrunk name: reports go to Android's log.
package c.b.b.m;

import android.util.Log;

public class i_2
{
    private static final i_2 instance = new i_2();

    public static i_2 a()
    {
        return instance;
    }

    public void b(Throwable e)
    {
        Log.e("i_2", "Reported", e);
    }
}
