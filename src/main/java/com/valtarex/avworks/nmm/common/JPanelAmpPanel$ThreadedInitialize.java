package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;

class JPanelAmpPanel$ThreadedInitialize extends Thread
{
    private final JPanelAmpPanel panel;

    JPanelAmpPanel$ThreadedInitialize(JPanelAmpPanel panel, String name)
    {
        super(name);
        this.panel = panel;
    }

    public void run()
    {
    	try
        {
            this.panel.controller.setBusy(true);
            if (AmpController.mode == 0) {
            	 if (this.panel.initialize())
                 {
                     this.panel.state = 103;
                 }
                 else
                 {
                     this.panel.state = 101;
                	 this.panel.showErrorPane();
                 }
            }else {
            	this.panel.showErrorPane();
            }
           this.panel.controller.setBusy(false);
        }
        catch (Throwable e)
        {
            this.panel.state = 101;
            this.panel.controller.setBusy(false);
            this.panel.showErrorPane();
            StringBuffer message = new StringBuffer(unscramble("")).append(e.getMessage());
            Trace.logError(this.panel.getTraceContext(), message.toString(), e);
        }
    }
    
    private static String unscramble(String input)
    {
        char[] chars = input.toCharArray();
    	for (int i = 0, length = chars.length; i < length; i++)
        {
        	char c = chars[i];
        	int caseExpr = i % 5;
        	
        	switch (caseExpr)
            {
                case 0: c = (char)(c ^ 50);
                break;
                case 1: c = (char)(c ^ 1);
                break;
                case 2: c = (char)(c ^ 55);
                break;
                case 3: c = (char)(c ^ 21);
                break;
                default: c = (char)(c ^ 26);
            }
            
            chars[i] = c;
        }
    
        return new String(chars);
    }
}
