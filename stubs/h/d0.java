// OkHttp's OkHttpClient and its builder under their shrunk names, handed on to OkHttp.
package h;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class d0
{
    private final OkHttpClient client;

    public d0(a_2 builder)
    {
        client = builder.builder.build();
    }

    public Call b(f0 request)
    {
        return client.newCall(request.request);
    }

    public static class a_2
    {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit)
        {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 b(List<ConnectionSpec> specs)
        {
            builder.connectionSpecs(specs);
            return this;
        }

        public a_2 c(long timeout, TimeUnit unit)
        {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public a_2 d(long timeout, TimeUnit unit)
        {
            builder.readTimeout(timeout, unit);
            return this;
        }
    }
}
