/*
 * A Properties object filled at construction from the asset file named propertiesName plus
 * ".properties". A missing asset or a load failure throws IOException to the caller, and the
 * stream is closed in either case.
 */
package com.dordaren.base.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 从assets中加载的Properties
 */
public class ContextProperties extends Properties
{
    private static final long serialVersionUID = -3542298503743999403L;

    public ContextProperties(Context context, String propertiesName) throws IOException
    {
        super();
        InputStream is = context.getAssets().open(propertiesName + ".properties");
        try
        {
            load(is);
        }
        finally
        {
            is.close();
        }
    }

}
