package com.valtarex.avworks.nmm.common.model;

/**
 * SnmpSupport extends FeatureSupport to provide support for SNMP agents.
 */
public interface SnmpSupport
    extends FeatureSupport { }
