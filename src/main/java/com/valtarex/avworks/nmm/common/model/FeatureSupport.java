package com.valtarex.avworks.nmm.common.model;

/**
 * FeatureSupport is the model of one feature's values on the appliance.
 */
public interface FeatureSupport
{
    /**
     * Loads the feature's values from the appliance into the Appliance model.
     */
    public void loadValues() throws Exception;

    /**
     * Drops every modification of the feature's values.
     */
    public void clearModifications();

    /**
     * Sends the feature's values to the appliance.
     *
     * @return true if the values were applied
     */
    public boolean applyValues() throws Exception;

    /**
     * @param storageKey storage key of a field
     * @return the resource key of the field's name
     */
    public String getFieldResourceKey(Object storageKey);
}
