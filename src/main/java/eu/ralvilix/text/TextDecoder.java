package eu.ralvilix.text;

import com.common.util.Utils;

//
// Text as the code gives it
//
public class TextDecoder
{
    public static String decode(String text)
    {
        return Utils.decodeText(text);
    }
}
