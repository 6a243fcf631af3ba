// Stand-in for the maker's util library: localized texts from a ResourceBundle.
package com.valtarex.lib.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of one resource bundle. A bundle that cannot be found
 * holds no texts, and a text that is missing reads as its key.
 */
public class ResourceManager
{
    private ResourceBundle bundle;

    /**
     * Creates a manager over a bundle.
     *
     * @param bundle the bundle, or null for none
     */
    protected ResourceManager(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }

    /**
     * Looks a bundle up by its base name. Never throws.
     *
     * @param name the bundle's base name (may be empty)
     * @return a manager; without texts when the bundle is missing
     */
    public static ResourceManager getManager(String name)
    {
        ResourceBundle found = null;
        if (name != null && name.length() > 0)
        {
            try
            {
                found = ResourceBundle.getBundle(name);
            }
            catch (MissingResourceException e)
            {
                found = null;
            }
        }
        return new ResourceManager(found);
    }

    /**
     * Returns the text of a key.
     *
     * @param key the key
     * @return the bundle's text, or the key itself when there is none
     */
    public String getString(String key)
    {
        if (bundle == null || key == null)
        {
            return key;
        }
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
