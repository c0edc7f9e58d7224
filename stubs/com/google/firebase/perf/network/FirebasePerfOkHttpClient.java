// Stand-in for the performance-monitoring wrapper of OkHttp calls: runs the call and measures nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient
{
    public static Response execute(Call call) throws IOException
    {
        return call.execute();
    }
}
