// Stand-in for the host program's interface of one page of a unit management window.
package com.valtarex.avworks.services;

/** One page of an appliance management window. */
public interface InterfaceAmpPanel
{
    /** @return true to veto leaving the page */
    boolean onKillActive();
    /** @return whether the page became active */
    boolean onSetActive();
    /** @return the page's card key */
    String getPanelKey();
    /** @return the page's header title */
    String getPanelTitle();
    /** @return the page's header description */
    String getPanelDescription();
    String getPanelLabel();
    String getHelpID();
    /** @return whether the page has unapplied changes */
    boolean isModified();
    /** @return whether applying the page changes the appliance */
    boolean doesModifyAppliance();
    /** @return false when applying failed */
    boolean onApply();
    /** Releases the page. */
    void onDestroy();
}
