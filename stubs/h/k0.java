// OkHttp's ResponseBody under a shrunk name, handed on to OkHttp: g() reads it as text.
package h;

import java.io.IOException;

import okhttp3.ResponseBody;

public class k0
{
    private final ResponseBody body;

    k0(ResponseBody body)
    {
        this.body = body;
    }

    public String g() throws IOException
    {
        return body.string();
    }
}
