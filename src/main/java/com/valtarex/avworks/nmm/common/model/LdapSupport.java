package com.valtarex.avworks.nmm.common.model;

/**
 * LdapSupport extends AuthSupport to mark implementing classes
 * as supporting LDAP authentication.
 */
public interface LdapSupport
    extends AuthSupport
{
}
