// OkHttp's ConnectionSpec under its shrunk name, handed on to OkHttp.
package h;

import okhttp3.ConnectionSpec;

public class n
{
    public static final ConnectionSpec c = ConnectionSpec.MODERN_TLS;
}
