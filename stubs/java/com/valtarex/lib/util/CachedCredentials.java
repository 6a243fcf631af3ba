// Stand-in for the maker's util library: the session-wide cached login.
package com.valtarex.lib.util;

/**
 * Keeps one set of credentials for the whole session (this JVM).
 */
public class CachedCredentials
{
    private static UsernamePassword credentials = new UsernamePassword();

    /**
     * @return the cached credentials, never null (empty until set)
     */
    public static synchronized UsernamePassword getCredentials()
    {
        return credentials;
    }

    /**
     * Caches credentials.
     *
     * @param creds the credentials; null clears the cache
     */
    public static synchronized void setCredentials(UsernamePassword creds)
    {
        credentials = (creds == null) ? new UsernamePassword() : creds;
    }
}
