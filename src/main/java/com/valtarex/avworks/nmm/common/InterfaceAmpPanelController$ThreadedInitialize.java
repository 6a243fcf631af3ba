package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;

class InterfaceAmpPanelController$ThreadedInitialize extends Thread
{
   private final InterfaceAmpPanelController controller;

   InterfaceAmpPanelController$ThreadedInitialize(InterfaceAmpPanelController controller, String debugMessage)
   {
      super(debugMessage);

      this.controller = controller;
   }

   public void run()
   {
      try
      {
         controller.ampController.setBusy(true);

         if (controller.initialize())
         {
            controller.panelState = 103;
         }
         else
         {
            // initialization failed
            controller.panelState = 101;
            controller.showErrorPane();
         }

         controller.ampController.setBusy(false);
      }
      catch (Throwable t)
      {
         controller.panelState = 101;

         controller.ampController.setBusy(false);
         controller.showErrorPane();
         Trace.logError(controller.getTraceContext(), xorChars("")+t.getMessage(), t);
      }
   }

	private static String xorChars(String s) {
    	int      e      = 0x18;
		char[]   chars  = s.toCharArray();
		for (int i=0, len = chars.length; i<len; i++) {
			char c = chars[i];
			switch (i % 5) {
				case  0: c ^= 0x6c; break;
				case  1: c ^= 0x06; break;
				case  2: c ^= 0x7d; break;
				case  3: c ^= 0x1d; break;
				case  4: c ^= e;break;
			}
			chars[i] = c;
		}
		return new String(chars);
    }
}
