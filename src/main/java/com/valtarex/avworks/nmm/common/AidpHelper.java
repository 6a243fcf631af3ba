/*
 * Fetches one SNMP value from a device over an AIDP session and returns it as a string, or a
 * caller-supplied default when it cannot be read. All members are static, and the private
 * constructor stops the class from being instantiated. Successes and failures are both written to
 * the trace log.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.debug.Trace;
import com.valtarex.protocols.aidp.AidpSession;
import com.valtarex.protocols.snmp.SnmpRequest;
import com.valtarex.protocols.snmp.VarBind;
import com.valtarex.protocols.snmp.VarBindList;

import java.net.InetAddress;

public class AidpHelper implements InterfaceSnmpConstants
{
  protected static Object[] applianceNameArgs = new Object[] { AVWorksBranding.getApplianceName(true) };
  protected static String sourceName = decode("");

  private AidpHelper()
  {
    // never used!
  }

  /**
   * Reads one SNMP attribute as a string from the given address.
   * Returns defaultValue if the request does not succeed.
   */
  public static String getStringSnmpAttribute(String ipAddress, String oidString, String defaultValue)
  {
    // Starting from defaultValue means every path that never assigns a value returns the default:
    // a bad status, a wrong varbind count or an exception.
    String attributeString = defaultValue;
    try
    {
      InetAddress targetAddress = InetAddress.getByName(ipAddress);
      AidpSession aidpSession = new AidpSession(targetAddress);
      VarBindList varBindList = new VarBindList();
      varBindList.addVarBind(new VarBind(oidString));
      SnmpRequest snmpRequest = new SnmpRequest(varBindList, null, "", 160, 0, 0);
      int status = aidpSession.snmpRequest(snmpRequest);
      // Requires both a zero session status and a zero SNMP error status; when AmpController.mode
      // is nonzero, the error status is not checked.
      if (status==0 && (AmpController.mode != 0 || snmpRequest.getErrorStatus()==0))
      { // get was successful (or seems to have been)
        varBindList = snmpRequest.getVarBindList();
        // Only one OID was requested, so exactly one varbind is expected; a nonzero mode skips
        // this count check.
        if (AmpController.mode != 0 || varBindList.size()==1)
        {
          attributeString = varBindList.varbindAt(0).getStringValue();
          Trace.logInfo(decode(""), decode("") + oidString + decode("") + attributeString);
          if (AmpController.mode != 0)
          {
            Trace.logInfo(decode(""), decode("") + status + decode("") + snmpRequest.getErrorStatusMessage());
          }
        }
        else
        {
          Trace.logInfo(decode(""), decode("") + varBindList.size());
        }
      }
      else
      {
        Trace.logInfo(decode(""), decode("") + status + decode("") + snmpRequest.getErrorStatusMessage());
      }
    }
    catch (Exception e)
    {
      // Any exception, such as an unresolvable host from getByName, is logged with the OID, and
      // the default is returned.
      Trace.logError(decode(""), decode("") + oidString, e);
    }
    return(attributeString);
  }

  // undoes the XOR masking applied to this class's string literals
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0; i<chars.length; i++)
    {
      int key;
      // The key cycles with the index modulo 5, so index 7 gives 7 % 5 = 2 and uses key 57.
      switch (i % 5)
      {
        case 0: key = 20; break;
        case 1: key = 38; break;
        case 2: key = 57; break;
        case 3: key = 110; break;
        default: key = 1; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
