package com.common.util;

import android.app.Activity;

//
// Common helpers
//
public class Utils
{
 // The code's strings are kept as they are given
    public static String decodeName(String text)
    {
        return text;
    }

    public static String decodeText(String text)
    {
        return decodeName(text);
    }

 // Paint the activity's window with a colour resource
    public static void applyColor(Activity activity, int color)
    {
        activity.getWindow().setBackgroundDrawableResource(color);
    }
}
