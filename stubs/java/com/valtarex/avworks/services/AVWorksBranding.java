// Stand-in for the host program's product branding, read from branding.properties on the classpath.
package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;

import java.io.InputStream;
import java.util.Properties;

/**
 * Product names and branding flags, from the classpath file
 * <code>branding.properties</code> (its comments say what each entry routes).
 * The names' boolean argument is the host's choice of name form; the stand-in has one form.
 */
public class AVWorksBranding
{
    private static final Properties props = new Properties();

    static
    {
        try (InputStream in = AVWorksBranding.class.getResourceAsStream("/branding.properties"))
        {
            props.load(in);
        }
        catch (Exception e)
        {
            Trace.logError("AVWorksBranding", "can't read branding.properties from the classpath", e);
        }
    }

    /** @return the appliance's product name (entry appliance.name) */
    public static String getApplianceName(boolean full)
    {
        return getString("appliance.name", "");
    }

    /** @return the server's product name (entry server.name) */
    public static String getServerName(boolean full)
    {
        return getString("server.name", "");
    }

    /** @return the DSR-IQ product name (entry dsriq.name) */
    public static String getDsrIqName(boolean full)
    {
        return getString("dsriq.name", "");
    }

    /** @return the entry's value ("true" or "false", any case), or dflt for no entry or another value */
    public static boolean getBoolean(String key, boolean dflt)
    {
        String value = props.getProperty(key, "").trim();
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && dflt);
    }

    /** @return the entry's value, or dflt when there is no such entry */
    public static String getString(String key, String dflt)
    {
        return props.getProperty(key, dflt);
    }

    /** @return whether units' credential policies are consulted (entry cache.cred.supported) */
    public static boolean isCacheCredSupported()
    {
        return getBoolean("cache.cred.supported", false);
    }
}
