package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class InterfaceAmpPanelController$NmmDocumentListener implements DocumentListener {
	String ampName;
	private final InterfaceAmpPanelController panelController;
	InterfaceAmpPanelController$NmmDocumentListener(InterfaceAmpPanelController panelController, String ampName) {
		this.panelController = panelController;
		this.ampName = ampName;
	}
	void setValue(DocumentEvent event) { int i = AmpController.mode;
		int state = panelController.panelState;
		if( i == 0 ){
			if( state == 101 ) return;
			state = panelController.updatingViews ? 1 : 0;
		}
		// skip while the views are being updated
		if( state != 0 ) return;

		try { 
			Appliance appliance = panelController.ampController.getAppliance(); 
			Document d = event.getDocument();
			String text = d.getText( 0, d.getLength() );
			panelController.setIsModified( appliance.setAmpValue( ampName, text ) );
		} catch( BadLocationException bl ) { Trace.logError( xorChars(""), xorChars("")+ampName ); }
	}
	public void changedUpdate(DocumentEvent event) {
		setValue( event );
	}
	public void insertUpdate(DocumentEvent event) {
		setValue( event );
	}
	public void removeUpdate(DocumentEvent event) {
		setValue( event );
	}
	private static String xorChars(String s) {
    	int      e      = 0x6d;
		char[]   chars  = s.toCharArray();
		for (int i=0, len = chars.length; i<len; i++) {
			char c = chars[i];
			switch (i % 5) {
				case  0: c ^= 0x08; break;
				case  1: c ^= 0x6f; break;
				case  2: c ^= 0x1f; break;
				case  3: c ^= 0x13; break;
				case  4: c ^= e;break;
			}
			chars[i] = c;
		}
		return new String(chars);
    }
}
