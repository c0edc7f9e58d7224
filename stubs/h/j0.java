// OkHttp's Response under a shrunk name, handed on to OkHttp: p is its body.
package h;

import okhttp3.Response;

public class j0
{
    public final k0 p;

    public j0(Response response)
    {
        p = new k0(response.body());
    }
}
