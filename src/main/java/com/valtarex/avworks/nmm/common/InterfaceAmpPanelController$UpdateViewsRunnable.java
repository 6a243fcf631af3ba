package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;

class InterfaceAmpPanelController$UpdateViewsRunnable implements Runnable {
	private final InterfaceAmpPanelController controller;
	InterfaceAmpPanelController$UpdateViewsRunnable(InterfaceAmpPanelController controller) {
		this.controller = controller;
	}
	public void run() {
		try { controller.updateViewsImpl(); }
		catch( Throwable t ) { Trace.logError( xorChars(""), xorChars(""), t);
		} finally { controller.updatingViews = false; }
	}
	private static String xorChars(String s) {
    	int      e      = 0x59;
		char[]   chars  = s.toCharArray();
		for (int i=0, len = chars.length; i<len; i++) {
			char c = chars[i];
			switch (i % 5) {
				case  0: c ^= 0x17; break;
				case  1: c ^= 0x48; break;
				case  2: c ^= 0x72; break;
				case  3: c ^= 0x6c; break;
				case  4: c ^= e;break;
			}
			chars[i] = c;
		}
		return new String(chars);
    }
};
