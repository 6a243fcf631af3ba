// Stand-in for the host program's part: it loads the NMM and performs one of its actions on an appliance.
package standin.host;

import com.valtarex.avworks.nmm.common.NmmInterface;
import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.avworks.services.ActionItem;
import com.valtarex.avworks.services.AppliancesDb;
import com.valtarex.lib.debug.Trace;

import java.awt.EventQueue;
import java.util.Vector;
import javax.swing.JFrame;

/**
 * The host's part and no more: makes the parent frame, creates the NMM, hands
 * it the ignored product types, asks it for the appliance's action items and
 * performs one on a worker thread.
 * Arguments: [appliance id (default 1) [action number (default: the item marked default)]]
 */
public class HostExample
{
    private static final String CTX = "HostExample";
    private static JFrame frame;

    public static void main(String[] args)
    {
        try
        {
            start(args);
        }
        catch (Exception e)
        {
            Trace.logError(CTX, "can't start", e);
            System.exit(1);
        }
    }

    private static void start(String[] args) throws Exception
    {
        int applianceId = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame = new JFrame(AVWorksBranding.getString("host.name", "Host"));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(320, 120);
                frame.setVisible(true);
            }
        });

        final NmmInterface nmm = new NmmInterface(applianceId, frame);
        String ignored = AVWorksBranding.getString("ignored.types", "").trim();
        nmm.setIgnoredApplianceList(ignored.length() == 0 ? new String[0] : ignored.split("\\s*,\\s*"));

        final String unitType = AppliancesDb.getApplianceInfo(applianceId).getUnitType();
        Vector items = nmm.getActionItems(applianceId, unitType);
        ActionItem chosen = null;
        for (int i = 0; i < items.size(); i++)
        {
            ActionItem item = (ActionItem) items.elementAt(i);
            Trace.logInfo(CTX, "appliance " + applianceId + " offers action " + item.getAction()
                    + (item.isDefault() ? " (default)" : ""));
            boolean match = args.length > 1 ? item.getAction() == Integer.parseInt(args[1]) : item.isDefault();
            if (match && chosen == null)
            {
                chosen = item;
            }
        }
        if (chosen == null)
        {
            Trace.logError(CTX, "no action " + (args.length > 1 ? args[1] : "marked default"));
            System.exit(1);
        }

        // the NMM's actions run off the Swing event thread
        final ActionItem item = chosen;
        new Thread("host-action")
        {
            public void run()
            {
                try
                {
                    Trace.logInfo(CTX, "perform action " + item.getAction() + " on unit " + item.getUnitId());
                    boolean handled = nmm.performAction(item, unitType);
                    Trace.logInfo(CTX, "action " + item.getAction() + (handled ? " handled" : " not handled"));
                }
                catch (Exception e)
                {
                    Trace.logError(CTX, "action " + item.getAction() + " failed", e);
                }
            }
        }.start();
    }
}
