// Stand-in for the performance-monitoring wrapper of OkHttp calls: runs the call and measures nothing.
package com.google.firebase.perf.network;

import h.j0;

import java.io.IOException;

import okhttp3.Call;

public class FirebasePerfOkHttpClient
{
    public static j0 execute(Call call) throws IOException
    {
        return new j0(call.execute());
    }
}
