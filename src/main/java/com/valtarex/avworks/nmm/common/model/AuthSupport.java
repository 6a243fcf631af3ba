package com.valtarex.avworks.nmm.common.model;

/**
 * AuthSupport extends FeatureSupport for an authentication method of the appliance.
 */
public interface AuthSupport
    extends FeatureSupport
{
    /**
     * @param checkDeviceSupport true to read the priority from the appliance
     * @return the method's priority, 1 first
     */
    public int getPriority(boolean checkDeviceSupport) throws Exception;

    /**
     * @param checkDeviceSupport true to read the licence from the appliance
     * @return true if the appliance is licensed for the method
     */
    public boolean isLicensed(boolean checkDeviceSupport) throws Exception;

    /** @return the priority last loaded or modified */
    public int getCachedPriority();

    /** @return true if the method is enabled */
    public boolean getIsEnabled();

    /** @return the licence last read from the appliance */
    public boolean getCachedIsLicensed();
}
