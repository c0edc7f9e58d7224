// OkHttp's Request and its builder under their shrunk names, handed on to OkHttp.
package h;

import okhttp3.Request;

public class f0
{
    final Request request;

    private f0(Request request)
    {
        this.request = request;
    }

    public static class a_2
    {
        private final Request.Builder builder = new Request.Builder();

        public f0 a()
        {
            return new f0(builder.build());
        }

        public a_2 d(h0 body)
        {
            builder.post(body.body);
            return this;
        }

        public a_2 f(String url)
        {
            builder.url(url);
            return this;
        }
    }
}
