// Stand-in for the maker's util library: a mutable user name and password pair.
package com.valtarex.lib.util;

/**
 * A user name and password. Neither is ever null.
 */
public class UsernamePassword
{
    private String username = "";
    private String password = "";

    /**
     * Creates empty credentials.
     */
    public UsernamePassword()
    {
    }

    /**
     * Creates credentials.
     *
     * @param username the user name
     * @param password the password
     */
    public UsernamePassword(String username, String password)
    {
        setUsername(username);
        setPassword(password);
    }

    /**
     * Copies other credentials.
     *
     * @param other the credentials to copy
     */
    public UsernamePassword(UsernamePassword other)
    {
        this(other.getUsername(), other.getPassword());
    }

    /**
     * @return the user name, never null
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * @param username the user name; null is stored as ""
     */
    public void setUsername(String username)
    {
        this.username = (username == null) ? "" : username;
    }

    /**
     * @return the password, never null
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param password the password; null is stored as ""
     */
    public void setPassword(String password)
    {
        this.password = (password == null) ? "" : password;
    }
}
