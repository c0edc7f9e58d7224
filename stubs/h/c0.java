// OkHttp's MediaType under its shrunk name, handed on to OkHttp.
package h;

import okhttp3.MediaType;

public class c0
{
    final MediaType type;

    private c0(MediaType type)
    {
        this.type = type;
    }

    public static c0 b(String mediaType)
    {
        return new c0(MediaType.get(mediaType));
    }
}
