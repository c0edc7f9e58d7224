// OkHttp's RequestBody under its shrunk name, handed on to OkHttp.
package h;

import okhttp3.RequestBody;

public class h0
{
    final RequestBody body;

    private h0(RequestBody body)
    {
        this.body = body;
    }

    public static h0 c(String content, c0 type)
    {
        return new h0(RequestBody.create(content, type.type));
    }
}
