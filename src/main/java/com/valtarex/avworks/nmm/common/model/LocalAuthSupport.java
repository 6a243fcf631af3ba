package com.valtarex.avworks.nmm.common.model;

/**
 * LocalAuthSupport extends AuthSupport to mark implementing classes
 * as supporting local authentication.
 */
public interface LocalAuthSupport
    extends AuthSupport
{
}
