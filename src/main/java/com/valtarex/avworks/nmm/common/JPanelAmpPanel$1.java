package com.valtarex.avworks.nmm.common;

import java.awt.Cursor;

class JPanelAmpPanel$1 implements Runnable {
 private final boolean trapEvents;
 private final JPanelAmpPanel panel;

 JPanelAmpPanel$1(final JPanelAmpPanel panel, final boolean trapEvents) {
  this.panel = panel;
  this.trapEvents = trapEvents;
 }

 public void run() {
  if(AmpController.mode == 0) {
   if(this.trapEvents) {
    this.panel.enableEventTrapping();
    this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    return;
   }
   panel.disableEventTrapping();
  } 
  
  panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 }
}
