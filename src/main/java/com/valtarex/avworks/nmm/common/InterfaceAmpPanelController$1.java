package com.valtarex.avworks.nmm.common;

import java.awt.Cursor;

class InterfaceAmpPanelController$1 implements Runnable {
	private final boolean                   busy;
	private final InterfaceAmpPanelController panelController;
	InterfaceAmpPanelController$1(InterfaceAmpPanelController panelController, boolean busy) {
		this.panelController = panelController;
		this.busy = busy;
	}
	public void run() { int i = AmpController.mode;
		if( i == 0 ){
			if (busy) {
				panelController.getContentPane().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
				if( i == 0 )return;
			}
		}
		panelController.getContentPane().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}
};
