package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.exceptions.ExceptionUserCancelled;
import com.valtarex.lib.gui.renderers.NameValue;
import com.valtarex.lib.net.MacAddress;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.protocols.asmp.AsmpErrorStatus;
import com.valtarex.protocols.asmp.AsmpFileData;
import com.valtarex.protocols.asmp.AsmpFileInfo;
import com.valtarex.protocols.asmp.ThreadAsmpSession;
import com.valtarex.protocols.snmp.AsnObjectIdentifier;
import com.valtarex.protocols.snmp.AsnOctetString;
import com.valtarex.protocols.snmp.ExceptionBadEnumValue;
import com.valtarex.protocols.snmp.ExceptionInvalidIndex;
import com.valtarex.protocols.snmp.ExceptionUnknownMibName;
import com.valtarex.protocols.snmp.Mib;
import com.valtarex.protocols.snmp.MibNode;
import com.valtarex.protocols.snmp.SnmpErrorStatus;
import com.valtarex.protocols.snmp.SnmpRequest;
import com.valtarex.protocols.snmp.SnmpSessionInfo;
import com.valtarex.protocols.snmp.ThreadSnmpService;
import com.valtarex.protocols.snmp.VarBind;
import com.valtarex.protocols.snmp.VarBindList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  A helper for get, set and addRow of MIB Variables for the rPDUs
 */
public class SnmpHelper implements InterfaceSnmpConstants {
	static ResourceManager resources = ResourceManager.getManager(unscrambleString(""));
	protected static Object[] brandingArgs = {AVWorksBranding.getApplianceName(true)};
	protected static String charset = unscrambleString("");
	protected static int bufferSize = 4096;
	protected Hashtable mibVars;


	/**
	 *  Constructor for the SnmpHelper.
	 */
	public SnmpHelper() {
		mibVars = new Hashtable(200);
		registerSnmpHelperOids();
		MibEnum.registerEnumerationList(unscrambleString(""), MibEnumMibII.mibEnums);
	}


	private void registerSnmpHelperOids() {
		mvPut(unscrambleString(""), 4, false, true);
		mvPut(unscrambleString(""), 4, false, true);
		mvPut(unscrambleString(""), 4, false, true);
		mvPut(unscrambleString(""), 4, false, true);
		mvPut(unscrambleString(""), 2, true, false);
		mvPut(unscrambleString(""), 4, false, false);
	}



	/**
	 * Gets the value of the SnmpVarBind from the rPDU
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @return getVarBind the SnmpVarBind
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public Object[] get(AsmpConnection connection, Object[] mibOID)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		return get(connection, mibOID, "");
	}


	/**
	 * Gets the value of the SnmpVarBind from the rPDU
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @return the value of the SnmpVarBind
	 * @param instance             the instance of the Mib Variable, "" for
	 *      single values and ".&lt;n&gt;" for tabled variables
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public Object[] get(AsmpConnection connection, Object[] mibOID, String instance)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		Object[] value;

		if ((connection == null)
				|| (mibOID == null)
				|| (mibOID.length == 0)
				|| (instance == null)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}

		value = new Object[mibOID.length];
		try {
			VarBindList vbl = createVarBindList(mibOID, instance);
			if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size()
						+ unscrambleString("") + unscrambleString("") + mibOID.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}
			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 160, 0, 0);
			logGetInfo(unscrambleString(""), vbl);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			int asmpErrorStatus = connection.asmpRequest(snmpRequest);
			if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				vbl = reorderPerOriginalRequest(snmpRequest.getVarBindList(), mibOID);
				if (vbl.size() != mibOID.length) {
					Trace.logError(unscrambleString(""),
							unscrambleString(""));
					throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
				}
				for (int idx = 0; idx < vbl.size(); ++idx) {
					SnmpValueObject vobj;
					VarBind varb;

					varb = vbl.varbindAt(idx);
					vobj = (SnmpValueObject) createReturnValue(varb, mibOID[idx]);
					value[idx] = vobj.getValue();
				}
			} else if (asmpErrorStatus != 0) {
				// codes from 256 up are ASMP errors, lower ones come from SNMP
				if (asmpErrorStatus >= 256) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + " "
							+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus) + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
				}
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + unscrambleString("")
						+ errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			} else if (snmpRequest.getErrorStatus() == 0) {
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
			} else {
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + unscrambleString("")
						+ errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
		return value;
	}




	/**
	 * Gets the value of the SnmpVarBind from the rPDU
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @return getVarBind the SnmpVarBind
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public InterfaceValueObject[] getMibValues(AsmpConnection connection, Object[] mibOID)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		return getMibValues(connection, mibOID, "");
	}


	/**
	 * Gets the value of the SnmpVarBind from the rPDU
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @return getVarBind the SnmpVarBind
	 * @param instance             the instance of the Mib Variable, "" for
	 *      single values and ".&lt;n&gt;" for tabled variables
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public InterfaceValueObject[] getMibValues(AsmpConnection connection, Object[] mibOID, String instance)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		SnmpValueObject[] value;
		if ((connection == null)
				|| (mibOID == null)
				|| (mibOID.length == 0)
				|| (instance == null)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		value = new SnmpValueObject[mibOID.length];
		try {
			VarBindList vbl = createVarBindList(mibOID, instance);
			if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size() + unscrambleString("")
						+ unscrambleString("") + mibOID.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}

			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 160, 0, 0);
			logGetInfo(unscrambleString(""), vbl);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			int asmpErrorStatus = connection.asmpRequest(snmpRequest);
			if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				vbl = reorderPerOriginalRequest(snmpRequest.getVarBindList(), mibOID);
				if (vbl.size() != mibOID.length) {
					Trace.logError(unscrambleString(""),
							unscrambleString(""));
					throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
				}
				for (int idx = 0; idx < vbl.size(); ++idx) {
					VarBind varb;

					varb = vbl.varbindAt(idx);
					value[idx] = (SnmpValueObject) createReturnValue(varb, mibOID[idx]);
				}
			} else if (asmpErrorStatus != 0) {
				// codes from 256 up are ASMP errors, lower ones come from SNMP
				if (asmpErrorStatus >= 256) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + " "
							+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus) + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
				}
				int errorIndex = snmpRequest.getErrorIndex();
				String failedOid = errorIndex < mibOID.length ? mibOID[errorIndex].toString() : "";
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + unscrambleString("")
						+ errorIndex + unscrambleString("") + failedOid + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			} else if (snmpRequest.getErrorStatus() == 0) {
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
			} else {
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + unscrambleString("")
						+ errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			}

		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message, e);
		}
		return value;
	}


	/**
	 * Gets the next MibValues from the rPDU
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind names (in dotted form) to get the next values of
	 * @return the next MibValues from the rPDU
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public SnmpValueObject[] getNextMibValues(AsmpConnection connection, Object[] mibOID)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		SnmpValueObject[] value;
		if ((connection == null)
				|| (mibOID == null)
				|| (mibOID.length == 0)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}

		value = new SnmpValueObject[mibOID.length];
		try {
			VarBindList vbl = createVarBindList(mibOID, "", true);
			if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size()
						+ unscrambleString("") + unscrambleString("") + mibOID.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}
			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 161, 0, 0);
			logGetInfo(unscrambleString(""), vbl);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			int asmpErrorStatus = connection.asmpRequest(snmpRequest);

			if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				vbl = snmpRequest.getVarBindList();
				if (vbl == null || vbl.size() == 0) {
					Trace.logInfo(unscrambleString(""), unscrambleString(""));
					return new SnmpValueObject[0];
				}
				if (vbl.size() != mibOID.length) {
					Trace.logError(unscrambleString(""),
							unscrambleString(""));
					throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
				}
				for (int idx = 0; idx < vbl.size(); ++idx) {
					SnmpValueObject vobj;
					VarBind varb;

					varb = vbl.varbindAt(idx);
					vobj = (SnmpValueObject) createReturnValue(varb, mibOID[idx]);
					value[idx] = vobj;
				}
			} else if (asmpErrorStatus == 2) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				return new SnmpValueObject[0];
			} else if (asmpErrorStatus != 0) {
				// codes from 256 up are ASMP errors, lower ones come from SNMP
				if (asmpErrorStatus >= 256) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + " "
							+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus) + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
				}
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			} else if (snmpRequest.getErrorStatus() == 0) {
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage()
						+ "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
			} else {
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
		return value;
	}


	/**
	 * Gets values from an SNMP table. A table consists of zero, one or more
	 * entries. The returned list of arrays, when not empty, consists of one or
	 * more entries that are arrays of SnmpValueObjects where each entry is one
	 * row on the table.
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               a list of one or more SnmpVarBind names (in
	 *      dotted form). See {@link #getMibEnumPairs(Object)}
	 * @return table containing value objects for all the MIB names. The table is
	 *      indexed first be the row, then by the column.
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public InterfaceValueObject[][] getMibTableValues(AsmpConnection connection, Object[] mibOID)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		int rowCount;
		SnmpValueObject[][] value;
		if ((connection == null)
				|| (mibOID == null)
				|| (mibOID.length == 0)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		try {
			getMibValues(connection, mibOID, unscrambleString(""));
		} catch (ExceptionAsmpRequestFailed uerr) {
			if (uerr.getErrorCode() == 2) {
				//this is OK
			} else {
				throw uerr;
			}
		}

		Vector rowList = new Vector(10, 5); //arbitrary starting list parms

		try {
			VarBindList vbl = createVarBindList(mibOID, "");
			if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size() + unscrambleString("")
						+ unscrambleString("") + mibOID.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}

			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 161, 0, 0);

			String previousTableIndex = ""; //detect loop
			while (true) {
				Vector rowData = new Vector(mibOID.length);
				logGetInfo(unscrambleString(""), snmpRequest.getVarBindList());
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				int asmpErrorStatus = connection.asmpRequest(snmpRequest);
				if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
					Trace.logInfo(unscrambleString(""), unscrambleString(""));

					//check the returned varbinds to see if we are past end of table
					vbl = snmpRequest.getVarBindList();
					if (vbl == null || vbl.size() == 0) {
						Trace.logInfo(unscrambleString(""), unscrambleString(""));
						break;
					}
					vbl = reorderPerOriginalRequest(vbl, mibOID);
					if (vbl.size() != mibOID.length) {
						Trace.logInfo(unscrambleString(""), unscrambleString(""));
						break;
					}
					String iname = vbl.varbindAt(0).getName();
					if (iname.equals(previousTableIndex)) {
						Trace.logError(unscrambleString(""),
								unscrambleString("") + iname + unscrambleString(""));
						break;
					}
					previousTableIndex = iname;
					if (isEmptyRow(vbl)) {
						continue;
					}
					for (int idx = 0; idx < vbl.size(); ++idx) {
						SnmpValueObject vobj;
						VarBind varb;
						varb = vbl.varbindAt(idx);
						vobj = (SnmpValueObject) createReturnValue(varb, mibOID[idx]);
						rowData.addElement(vobj);
					}
					rowList.addElement(rowData);
					snmpRequest.setNewVarBindList(vbl);
				} else if (asmpErrorStatus == 2) {
					Trace.logInfo(unscrambleString(""), unscrambleString(""));
					break;
				} else if (asmpErrorStatus != 0) {
					// codes from 256 up are ASMP errors, lower ones come from SNMP
					if (asmpErrorStatus >= 256) {
						String msg = unscrambleString("")
								+ asmpErrorStatus + " "
								+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus)
								+ "";
						Trace.logError(unscrambleString(""), msg);
						throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
					}
					int errorIndex = snmpRequest.getErrorIndex();
					String msg = unscrambleString("")
							+ asmpErrorStatus + unscrambleString("")
							+ snmpRequest.getErrorStatus() + unscrambleString("")
							+ snmpRequest.getErrorStatusMessage()
							+ unscrambleString("") + errorIndex + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
				} else if (snmpRequest.getErrorStatus() == 0) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + unscrambleString("")
							+ snmpRequest.getErrorStatus() + unscrambleString("")
							+ snmpRequest.getErrorStatusMessage()
							+ "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
				} else {
					int errorIndex = snmpRequest.getErrorIndex();
					String msg = unscrambleString("")
							+ asmpErrorStatus + unscrambleString("")
							+ snmpRequest.getErrorStatus() + unscrambleString("")
							+ snmpRequest.getErrorStatusMessage()
							+ unscrambleString("") + errorIndex + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
				}
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}

		rowCount = rowList.size();
		if (rowCount > 0) {
			Vector rd = (Vector) rowList.elementAt(0);
			int columnCount = rd.size();
			value = new SnmpValueObject[rowCount][columnCount];
			for (int idx = 0; idx < rowCount; ++idx) {
				rd = (Vector) rowList.elementAt(idx);
				for (int idx1 = 0; idx1 < columnCount; ++idx1) {
					SnmpValueObject vobj = (SnmpValueObject) rd.elementAt(idx1);
					value[idx][idx1] = vobj;
				}
			}
		} else {
			value = new SnmpValueObject[rowCount][];
		}
		return value;
	}


	/**
	 * Sets the value of the Snmp_Mib_ObjectId that is in String form (regardless
	 * to its actual data type in the Mib).
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind name (in string form)
	 * @param value                value in string form (enum values must be in the
	 *      string form defined in the Mib declaration or numeric value)
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public void setMibValues(AsmpConnection connection, Object[] mibOID, Object[] value)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		setMibValues(connection, mibOID, value, "");
	}


	/**
	 * Sets the value of the Snmp_Mib_ObjectId that is in String form (regardless
	 * to its actual data type in the Mib).
	 *
	 * @param connection           the connection to the rPDU
	 * @param mibOID               SnmpVarBind name (in string form)
	 * @param value                value in string form (enum values must be in the
	 *      string form defined in the Mib declaration or numeric value)
	 * @param instance             the instance of the Mib Variable, "" for
	 *      single values
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public void setMibValues(AsmpConnection connection, Object[] mibOID, Object[] value, String instance)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		if ((connection == null)
				|| (mibOID == null)
				|| (mibOID.length == 0)
				|| (value == null)
				|| (value.length < mibOID.length)
				|| (instance == null)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		try {
			VarBindList vbl = createVarBindList(mibOID, value, instance);
			if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size() + unscrambleString("")
						+ unscrambleString("") + mibOID.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}
			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 163, 0, 0);
			logSetInfo(unscrambleString(""), vbl, value);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			int asmpErrorStatus = connection.asmpRequest(snmpRequest);
			if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
			} else if (asmpErrorStatus != 0) {
				// codes from 256 up are ASMP errors, lower ones come from SNMP
				if (asmpErrorStatus >= 256) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + " "
							+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus) + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
				}
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus()
						+ unscrambleString("") + snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			} else if (snmpRequest.getErrorStatus() == 0) {
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage()
						+ "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
			} else {
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus()
						+ unscrambleString("") + snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
	}


	/**
	 * Sets a the value given in the InterfaceValueObject array.
	 *
	 * @param connection           the connection to the rPDU
	 * @param setlist              the setlist
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public void setMibValues(AsmpConnection connection, InterfaceValueObject[] setlist)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		if ((connection == null)
				|| (setlist == null)
				|| (setlist.length == 0)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		try {
			VarBindList vbl = new VarBindList();
			for (int i = 0; i < setlist.length; i++) {
				VarBind vb = ((SnmpValueObject) setlist[i]).getVarBind();
				vbl.addVarBind(vb);
			}
			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 163, 0, 0);
			logSetInfo(unscrambleString(""), vbl, setlist);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			int asmpErrorStatus = connection.asmpRequest(snmpRequest);
			if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
			} else if (asmpErrorStatus != 0) {
				// codes from 256 up are ASMP errors, lower ones come from SNMP
				if (asmpErrorStatus >= 256) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + " "
							+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus) + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
				}
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus()
						+ unscrambleString("") + snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			} else if (snmpRequest.getErrorStatus() == 0) {
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage()
						+ "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
			} else {
				int errorIndex = snmpRequest.getErrorIndex();
				String msg = unscrambleString("")
						+ asmpErrorStatus + unscrambleString("")
						+ snmpRequest.getErrorStatus()
						+ unscrambleString("") + snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + errorIndex + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(SnmpErrorStatus.getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
	}


	/**
	 * Adds a row to a tabular object.
	 *
	 * @param connection           the connection to the rPDU
	 * @param addRowMibId          MIB Ids to apply row add operation on.
	 * @param value                Values for add row operation. (enum values must
	 *      be in the string form defined in the Mib declaration or numeric value)
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public void addRow(AsmpConnection connection, Object[] addRowMibId, Object[] value)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {

		if ((connection == null)
				|| (addRowMibId == null)
				|| (addRowMibId.length == 0)
				|| (value == null)
				|| (value.length < addRowMibId.length)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}

		//probe the table first; an ASMP failure with error code 2 is tolerated
		try {
			getMibValues(connection, addRowMibId, unscrambleString(""));
		} catch (ExceptionAsmpRequestFailed uerr) {
			if (uerr.getErrorCode() == 2) {
				//this is OK
			} else {
				throw uerr;
			}
		}

		String instance = findEmptyRow(connection, addRowMibId[0]);
		if (instance != null && instance.trim().length() != 0) {
			//then we have found an empty row
		} else {
			String msg = resources.getString(unscrambleString(""));
			Trace.logError(unscrambleString(""), msg);
			throw new ExceptionRequestFailed(msg);
		}
		setMibValues(connection, addRowMibId, value, instance);
	}


	/**
	 * Deletes a row in a tabular object.
	 *
	 * @param connection           the connection to the rPDU
	 * @param instance             the instance to delete
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionAsmpRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an asmp related error that
	 *      caused the get to fail
	 * @exception ExceptionSnmpRequestFailed there was an snmp related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public void deleteRow(AsmpConnection connection, InterfaceValueObject instance)
			 throws ExceptionInvalidArgument,
					ExceptionAsmpRequestFailed,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {

		if ((connection == null)
				|| (instance == null)
				|| !(instance instanceof SnmpValueObject)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		VarBind vb = ((SnmpValueObject) instance).getVarBind();
		if (vb == null) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}

		String mibVarName = vb.getName();
		mibVarName = trimMibPrefix(mibVarName);
		Object[] fieldId = new Object[]{getEmptyRowFieldId(mibVarName)};
		Object[] value = new Object[]{getEmptyRowFieldValue(mibVarName)};

		String inst = getInstance(vb);
		if (inst == null || inst.trim().length() == 0) {
			String msg = unscrambleString("")
					+ mibVarName
					+ unscrambleString("");
			Trace.logError(unscrambleString(""), msg);
			throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
		}
		setMibValues(connection, fieldId, value, inst);
	}


	/**
	 * Gets the very full description of the enums available for the SnmpVarBind
	 * as an array of NameValueRenderer. The return value may be null (i.e. has no
	 * enum labels, or is not an enum).
	 *
	 * @return getVarBind the available enums (in String form with the associated
	 *      enum values), or null if no enums are available
	 * @param mvName               the MIB_Variable name
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionUnknownMibName unknown type of Mib variable given
	 * @exception ExceptionBadEnumValue invalid enumeration value given
	 */
	public NameValue[] getMibEnumPairs(Object mvName)
			 throws ExceptionInvalidArgument,
					ExceptionUnknownMibName,
					ExceptionBadEnumValue {

		if (mvName == null) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		MibVar mibvar = (MibVar) mibVars.get(mvName);
		if (mibvar != null) {
			MibEnumObject[] enumObjects = MibEnum.getEnumObjectsForOID(mibvar.oid);
			if (enumObjects != null) {
				NameValue[] nameValuePairList = new NameValue[enumObjects.length];
				for (int idx = 0; idx < nameValuePairList.length; ++idx) {
					String name = enumObjects[idx].getStrValue();
					int value = enumObjects[idx].getIntValue();
					nameValuePairList[idx] = new NameValue(name, new Integer(value));
				}
				return nameValuePairList;
			}
			String msg = unscrambleString("")
					+ mibvar.oid + "";
			Trace.logError(unscrambleString(""), msg);
			return null;
		}
		String msg = unscrambleString("")
				+ mvName + "";
		Trace.logError(unscrambleString(""), msg);
		return null;
	}


	/**
	 * Sends chunks of a file to the rPDU connected to via the supplied session.
	 *
	 * @param session              an ASMP file session
	 * @param imageInput           the file to use for input to the file in the rPDU
	 * @param fileSize             the size of the file, in bytes
	 * @param remoteFileName       object name on the rPDU
	 * @exception ExceptionAsmpRequestFailed if any ASMP exceptions occur, only
	 *      exception objects from the exceptions that have message text
	 * @exception ExceptionRequestFailed if any non-ASMP exceptions occur, only
	 *      exception objects from the exceptions that have message text
	 */
	public static void sendFile(
			ThreadAsmpSession session,
			InputStream imageInput,
			long fileSize,
			String remoteFileName)
			 throws ExceptionRequestFailed, ExceptionAsmpRequestFailed, ExceptionUserCancelled {

		int offset = 0;
		int chunkSequenceNum = 0;
		int errorStatus = 0;
		byte[] byteBuffer = new byte[bufferSize];

		try {
			// First, attempt to open the file on the remote object
			AsmpFileInfo fileInfo = new AsmpFileInfo(remoteFileName, 2, fileSize);
			errorStatus = session.openWrite(fileInfo);
			if (errorStatus == 0) {
				Trace.logInfo(unscrambleString(""), unscrambleString("") + remoteFileName + unscrambleString(""));
			} else {
				Trace.logError(unscrambleString(""), unscrambleString("") + remoteFileName + unscrambleString("") + errorStatus);
				throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(errorStatus), errorStatus);
			}

			// open was successful, now we will attempt to send it all over
			while (true) {
				int nbrBytesRead = imageInput.read(byteBuffer, offset, bufferSize - offset);
				if (nbrBytesRead == -1) {
					// Reached end of the file

					if (offset > 0) {
						byte[] lastBuffer = new byte[offset];
						System.arraycopy(byteBuffer, 0, lastBuffer, 0, offset);
						++chunkSequenceNum;
						write(session, chunkSequenceNum, lastBuffer);
					}
					break;
				} else {
					offset += nbrBytesRead;
					while (offset >= bufferSize) {
						if (offset > bufferSize) {
							String msg = unscrambleString("")
									+ bufferSize + unscrambleString("")
									+ remoteFileName + unscrambleString("") + offset + unscrambleString("");
							Trace.logInfo(unscrambleString(""), msg);
						}
						++chunkSequenceNum;
						write(session, chunkSequenceNum, byteBuffer);
						offset = 0;
					}
				}
			}

			String msg = unscrambleString("")
					+ remoteFileName
					+ unscrambleString("") + chunkSequenceNum + "";
			Trace.logInfo(unscrambleString(""), msg);

			closeWrite(session, remoteFileName);

		} catch (IOException ex) {
			// clean up and throw tidy exception object so that tidy msg & code can be displayed.
			try {
				closeWrite(session, remoteFileName);
			} catch (Exception ex1) {}
			String msg = ex.getMessage();
			if ((msg != null) && (msg.indexOf(unscrambleString("")) > 0)) {
				throw new ExceptionUserCancelled();
			} else {
				msg = unscrambleString("")
						+ remoteFileName
						+ unscrambleString("") + unscrambleString("") + ex.getMessage();
			}
			Trace.logError(unscrambleString(""), msg);
			msg = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			throw new ExceptionRequestFailed(msg);
		} catch (ExceptionAsmpRequestFailed ex) {
			// clean up and rethrow
			try {
				closeWrite(session, remoteFileName);
			} catch (Exception ex1) {}
			String msg = unscrambleString("")
					+ remoteFileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg);
			throw ex;
		} catch (ExceptionRequestFailed ex) {
			// clean up and throw tidy exception object so that tidy msg & code can be displayed.
			try {
				closeWrite(session, remoteFileName);
			} catch (Exception ex1) {}
			String msg = unscrambleString("")
					+ remoteFileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg);
			msg = ex.getMessage();
			if ((msg == null) || (msg.trim().length() == 0)) {
				msg = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			}
			throw new ExceptionRequestFailed(msg);
		} catch (Exception ex) {
			// clean up and throw tidy exception object so that tidy msg & code can be displayed.
			try {
				closeWrite(session, remoteFileName);
			} catch (Exception ex1) {}
			String msg = unscrambleString("")
					+ remoteFileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg);
			msg = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			throw new ExceptionRequestFailed(msg);
		}
	}


	/**
	 * Reads a remote file chunk by chunk and writes it to the given stream.
	 *
	 * @param session              an ASMP file session
	 * @param imageOut             the stream receiving the file content
	 * @param fileName             object name on the rPDU
	 * @exception ExceptionRequestFailed a non-ASMP error occurred
	 * @exception ExceptionAsmpRequestFailed an ASMP error occurred
	 */
	public static void retrieveFile(
			ThreadAsmpSession session,
			OutputStream imageOut,
			String fileName)
			 throws ExceptionRequestFailed, ExceptionAsmpRequestFailed {

		int errorStatus = 0;

		try {
			AsmpFileInfo fileInfo = new AsmpFileInfo(fileName);
			errorStatus = session.openRead(fileInfo);
			if (errorStatus == 0) {
				long fileSize = fileInfo.getFileSize();
				String msg = unscrambleString("")
						+ fileName
						+ unscrambleString("") + fileSize + "";
				Trace.logInfo(unscrambleString(""), msg);
				long remainingBytes = fileSize;
				int chunkSequenceNum = 0;
				while (true) {
					AsmpFileData fileData = new AsmpFileData(++chunkSequenceNum);
					errorStatus = session.read(fileData);
					if (errorStatus == 0) {
						msg = unscrambleString("")
								+ chunkSequenceNum + unscrambleString("");
						Trace.logInfo(unscrambleString(""), msg);
						byte[] data = fileData.getData();
						imageOut.write(data);
						remainingBytes = remainingBytes - data.length;
						if (remainingBytes <= 0) {
							break;
						}
					} else {
						msg = unscrambleString("")
								+ chunkSequenceNum
								+ unscrambleString("") + errorStatus;
						Trace.logError(unscrambleString(""), msg);
						throw new ExceptionAsmpRequestFailed(AsmpErrorStatus.getErrorStatusMessage(errorStatus), errorStatus);
					}
				}
				msg = unscrambleString("")
						+ fileName
						+ unscrambleString("") + chunkSequenceNum + "";
				Trace.logInfo(unscrambleString(""), msg);

				closeRead(session, fileName);
			} else {
				String msg = unscrambleString("")
						+ fileName
						+ unscrambleString("") + errorStatus;
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(errorStatus), errorStatus);
			}

		} catch (IOException ex) {
			// clean up and throw tidy exception object so that tidy msg & code can be displayed.
			try {
				closeRead(session, fileName);
			} catch (Exception ex1) {}
			String msg = unscrambleString("")
					+ fileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg, ex);
			msg = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			throw new ExceptionRequestFailed(msg);
		} catch (ExceptionAsmpRequestFailed ex) {
			// clean up and rethrow
			try {
				closeRead(session, fileName);
			} catch (Exception ex1) {}
			String msg = unscrambleString("")
					+ fileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg);
			throw ex;
		} catch (Exception ex) {
			// clean up and throw tidy exception object so that tidy msg & code can be displayed.
			try {
				closeRead(session, fileName);
			} catch (Exception ex1) {}
			String msg = unscrambleString("")
					+ fileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg, ex);
			msg = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			throw new ExceptionRequestFailed(msg);
		}
	}


	/**
	 * Gets the size of remote file.
	 *
	 * @param session              an ASMP file session
	 * @param fileName             object name on the rPDU
	 * @return the size of remote file
	 * @exception ExceptionRequestFailed a non-ASMP error occurred
	 * @exception ExceptionAsmpRequestFailed an ASMP error occurred
	 */
	public static long getRemoteFileSize(
			ThreadAsmpSession session,
			String fileName)
			 throws ExceptionRequestFailed, ExceptionAsmpRequestFailed {

		int errorStatus = 0;
		long fileSize = 0;

		try {
			AsmpFileInfo fileInfo = new AsmpFileInfo(fileName);
			errorStatus = session.openRead(fileInfo);
			if (errorStatus == 0) {
				fileSize = fileInfo.getFileSize();
				String msg = unscrambleString("")
						+ fileName
						+ unscrambleString("") + fileSize + "";
				Trace.logInfo(unscrambleString(""), msg);
				closeRead(session, fileName);
			} else {
				String msg = unscrambleString("")
						+ fileName
						+ unscrambleString("") + errorStatus;
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(errorStatus), errorStatus);
			}
		} catch (ExceptionAsmpRequestFailed ex) {
			String msg = unscrambleString("")
					+ fileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg);
			throw ex;
		} catch (ExceptionRequestFailed ex) {
			String msg = unscrambleString("")
					+ fileName
					+ unscrambleString("") + ex.getMessage();
			Trace.logError(unscrambleString(""), msg);
			throw new ExceptionRequestFailed(ex.getMessage());
		}
		return fileSize;
	}




	/**
	 * Writes one chunk of a file through the session.
	 */
	protected static void write(
			ThreadAsmpSession session, int chunkSequenceNum, byte[] chunk)
			 throws ExceptionRequestFailed, ExceptionAsmpRequestFailed {

		int errorStatus = session.write(new AsmpFileData(chunkSequenceNum, chunk));
		if (errorStatus != 0) {
			Trace.logError(unscrambleString(""), unscrambleString("") + chunkSequenceNum + unscrambleString("") + errorStatus);
			throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(errorStatus), errorStatus);
		}
		Trace.logInfo(unscrambleString(""), unscrambleString("") + chunkSequenceNum + unscrambleString(""));
	}

	



	/**
	 * Closes the remote file opened for writing, logging a failure.
	 */
	protected static void closeWrite(ThreadAsmpSession session, String remoteFileName)
			 throws ExceptionRequestFailed {

		int errorStatus = session.closeWrite();
		if (errorStatus != 0) {
			String msg = unscrambleString("")
					+ remoteFileName
					+ unscrambleString("") + errorStatus;
			Trace.logError(unscrambleString(""), msg);
		}
	}



	/**
	 * Closes the remote file opened for reading, logging a failure.
	 */
	protected static void closeRead(ThreadAsmpSession session, String remoteFileName)
			 throws ExceptionRequestFailed {

		int errorStatus = session.closeRead();
		if (errorStatus != 0) {
			String msg = unscrambleString("")
					+ remoteFileName
					+ unscrambleString("") + errorStatus;
			Trace.logError(unscrambleString(""), msg);
		}
	}



	/**
	 * Creates a VarBindList for the given MIB names.
	 *
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @param instance
	 * @return a VarBindList
	 */
	protected VarBindList createVarBindList(Object[] mibOID, String instance)
			 throws ExceptionUnknownMibName, ExceptionInvalidArgument {

		return createVarBindList(mibOID, instance, false);
	}



	/**
	 * Allows fetching of the varbind (if supported by SNMP) to be fetched as the
	 * raw text IDs vs using the resolve MIB IDs
	 *
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @param instance
	 * @param rawFetch             true to use unregistered names as raw OIDs
	 * @return a VarBindList
	 * @exception ExceptionUnknownMibName unable to find the mib
	 * @exception ExceptionInvalidArgument
	 */
	protected VarBindList createVarBindList(Object[] mibOID, String instance, boolean rawFetch)
			 throws ExceptionUnknownMibName, ExceptionInvalidArgument {
		VarBindList vbl = new VarBindList();
		MibNode.getRoot();
		for (int idx = 0; idx < mibOID.length; ++idx) {
			mibOID[idx].toString(); //fails on a null name
			MibVar mv = (MibVar) (mibVars.get(mibOID[idx]));
			if (mv != null) {
				VarBind varb;
				if (mv.isScalor()) {
					varb = new VarBind(mv.oid);
				} else {
					//separator between the OID and the instance
					String separator;
					if ((instance == null) || (instance.length() == 0)) {
						separator = "";
					} else if (instance.startsWith("")) {
						separator = "";
					} else {
						separator = "";
					}
					varb = new VarBind(mv.oid + separator + instance);
				}
				vbl.addVarBind(varb);
			} else if (rawFetch) {
				vbl.addVarBind(new VarBind((String) mibOID[idx]));
			} else {
				Trace.logError(unscrambleString(""), unscrambleString("") + mibOID[idx] + "");
			}
		}

		return vbl;
	}



	/**
	 * Creates a VarBindList holding the given values.
	 *
	 * @param mibOID               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @param value                value in string form (enum values must be in the
	 *      string form defined in the Mib declaration or numeric value)
	 * @param instance
	 * @return a VarBindList
	 */
	protected VarBindList createVarBindList(Object[] mibOID, Object[] value, String instance)
			 throws ExceptionUnknownMibName, ExceptionInvalidArgument, ExceptionRequestFailed {
		VarBindList vbl = new VarBindList();
		for (int idx = 0; idx < mibOID.length; ++idx) {
			MibVar mv = (MibVar) (mibVars.get(mibOID[idx]));
			if (mv != null) {
				VarBind varb = createVarBind(mv, value[idx], instance);
				vbl.addVarBind(varb);
			} else {
				Trace.logError(unscrambleString(""), unscrambleString("") + mibOID[idx] + "");
			}
		}
		return vbl;
	}



	/**
	 * Creates a return value that is appropriate when performing a get command.
	 *
	 * @param varb                 a SnmpVarBind object
	 * @param mvName               the MibVariable name associated with the value or
	 *      the full name including the instance if it is a tabled item
	 * @return the return value
	 */
	protected InterfaceValueObject createReturnValue(VarBind varb, Object mvName)
			 throws ExceptionRequestFailed {
		SnmpValueObject value;
		Object tv;
		int syntax;
		boolean enumValue = false;
		String varNameString = trimMibPrefix(varb.getName());
		MibVar mibvar = (MibVar) mibVars.get(mvName);
		if (mibvar == null || !mibvar.isScalor()) {
			varNameString = trimInstance(varNameString);
		}
		try {
			syntax = varb.getSyntax();
			switch (syntax) {
				case 3:
				case 6:
				case 64:
					tv = varb.getStringValue();
					break;
				case 4:
					{
						boolean isUtf8 = false;
						byte[] os;
						MibVar octetVar = (MibVar) mibVars.get(varNameString);
						if (octetVar != null) {
							isUtf8 = octetVar.equals(mibVars.get(unscrambleString("")));
						} else {
							Trace.logError(unscrambleString(""), unscrambleString("") + varNameString);
						}
						if (isUtf8) {
							AsnOctetString octetString = (AsnOctetString) varb.getAsnObject();
							if (octetString.getSizeOfValueField() > 0) {
								tv = octetString.getStringValue(1);
							} else {
								tv = "";
							}
						} else {
							os = varb.getOctetStringValue();
							if (octetVar != null && octetVar.isUtf8()) {
								tv = new String(os, charset);
							} else {
								tv = new String(os);
							}
						}
						break;
					}
				case 2:
					//integer, check if enum
					{
						mibvar = (MibVar) mibVars.get(varNameString);
						if (mibvar != null) {
							enumValue = mibvar.isEnum();
						} else {
							Trace.logError(unscrambleString(""), unscrambleString("") + varNameString);
						}
						if (!enumValue) {
							tv = new Integer(varb.getIntegerValue());
							break;
						}
						int enumVal = varb.getIntegerValue();
						try {
							String enumStr = MibEnum.getEnumForValue(varNameString, enumVal);
							tv = new NameValue(enumStr, new Integer(enumVal));

						} catch (ExceptionUnknownMibName eume) {
							Trace.logError(unscrambleString(""), unscrambleString("") + varNameString + unscrambleString("") +
									unscrambleString(""), eume);
							tv = new NameValue(String.valueOf(enumVal), new Integer(enumVal));
						}
					}
					break;
				case 65:
				case 66:
				case 67:
					tv = new Long(varb.getUnsignedValue());
					break;
				case 5:
					tv = null;
					break;
				default:
					String msg = unscrambleString("") + syntax + unscrambleString("");
					throw new ExceptionRequestFailed(msg);
			}
		} catch (Exception ame) {
			Trace.logError(unscrambleString(""), unscrambleString("") + varNameString + unscrambleString("") + ame.getMessage() + unscrambleString(""));
			String msg = resources.getString(unscrambleString(""));
			throw new ExceptionRequestFailed(msg, ame);
		}
		value = new SnmpValueObject(varb, tv);
		value.setIsEnum(enumValue);
		return value;
	}


	/**
	 * Creates a varbind with value.
	 *
	 * @param mv                   mib variable object
	 * @param tv                   value
	 * @param instance
	 * @return varbind
	 */
	protected VarBind createVarBind(MibVar mv, Object tv, String instance)
			 throws ExceptionUnknownMibName, ExceptionInvalidArgument, ExceptionRequestFailed {
		VarBind varb;
		if (mv.scalar) {
			varb = new VarBind(mv.oid);
		} else {
			//separator between the OID and the instance
			String separator;
			if ((instance == null) || (instance.length() == 0)) {
				separator = "";
			} else if (instance.startsWith("")) {
				separator = "";
			} else {
				separator = "";
			}
			varb = new VarBind(mv.oid + separator + instance);
		}
		try {
			switch (mv.syntax) {
				case 4:
					{
						byte[] os;
						String strval = (String) tv;
						if (mv.utf8Flag) {
							os = strval.getBytes(charset);
						} else {
							os = strval.getBytes();
						}
						varb.setOctetStringValue(os);
						break;
					}
				case 3:
				case 6:
				case 64:
					{
						String strval = (String) tv;
						varb.setStringValue(strval, mv.syntax);

						break;
					}
				case 2:
					if (mv.enumFlag && tv instanceof NameValue) {
						varb.setIntegerValue((Integer) ((NameValue) tv).getValue());
					} else if (tv instanceof String) {
						varb.setIntegerValue(new Integer(((String) tv).trim()));
					} else {
						varb.setIntegerValue((Integer) tv);
					}
					break;
				case 65:
				case 66:
				case 67:
					varb.setUnsignedValue((Long) tv, mv.syntax);
					break;
				case 5:
					varb.setNullValue();
					break;
				default:
					String msg = unscrambleString("") + mv.syntax;
					throw new ExceptionRequestFailed(msg);
			}
		} catch (Exception ame) {
			String msg;
			msg = unscrambleString("")
					+ varb.getName()
					+ unscrambleString("") + ame.getMessage()
					+ unscrambleString("");
			Trace.logError(unscrambleString(""), msg, ame);
			msg = resources.getString(unscrambleString(""));
			throw new ExceptionRequestFailed(msg, ame);
		}
		return varb;
	}


	/**
	 * Orders the varbinds in the same order as the names in the original
	 * request. A varbind matches a requested name when its name contains that
	 * name past its first character.
	 *
	 * @param vbl                  of received data
	 * @param originalRequest      list of names which received data is ordered to
	 *      match
	 * @return the matching varbinds ordered as the items specified in the
	 *      original request, or null if there is nothing to order
	 */
	protected VarBindList reorderPerOriginalRequest(VarBindList vbl, Object[] originalRequest) {
		VarBindList newVbl = null;
		int vblSize = (vbl != null) ? vbl.size() : 0;
		if ((vbl != null) && (vblSize > 0) && (originalRequest != null) && (originalRequest.length > 0)) {
			newVbl = new VarBindList();
			for (int idx = 0; idx < originalRequest.length; ++idx) {
				for (int jdx = 0; jdx < vblSize; ++jdx) {
					try {
						VarBind vb = vbl.varbindAt(jdx);
						String oid = vb.getName();
						int index = oid.indexOf((String) originalRequest[idx]);
						if (index > 0) {
							newVbl.addVarBind(vb);
							break;
						}
					} catch (ExceptionInvalidIndex ex) {
						Trace.logError(unscrambleString(""),
								unscrambleString("") + idx + unscrambleString("") + vblSize, ex);
					}
				}
			}
		}
		return newVbl;
	}


	/**
	 * Tests whether the results of a getNext represent an empty row. This
	 * implementation always answers false.
	 *
	 * @param vbl                  a vbl containing the results of the getNext
	 * @return true if the row is empty
	 */
	protected boolean isEmptyRow(VarBindList vbl) {
		return false; //Mib dependent as necessary
	}



	/**
	 * Finds an empty row in a table that has values as well as empty rows.
	 */
	protected String findEmptyRow(AsmpConnection connection, Object tableMibId)
			 throws ExceptionInvalidArgument,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		String emptyRowInstance = null;
		try {
			Object[] fieldIds = new Object[]{getEmptyRowFieldId(tableMibId.toString())};
			VarBindList vbl = createVarBindList(fieldIds, "");
			if (vbl.size() != 1) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size() + unscrambleString("")
						+ unscrambleString(""));
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}
			SnmpRequest snmpRequest = new SnmpRequest(vbl, null, "", 161, 0, 0);

			String previousTableIndex = ""; //detect loop
			while (true) {
				logGetInfo(unscrambleString(""), snmpRequest.getVarBindList());
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				int asmpErrorStatus = connection.asmpRequest(snmpRequest);
				if ((asmpErrorStatus == 0) && (snmpRequest.getErrorStatus() == 0)) {
					Trace.logInfo(unscrambleString(""), unscrambleString(""));
					//check the returned varbinds to see if we are past end of table
					vbl = snmpRequest.getVarBindList();
					if (vbl == null || vbl.size() == 0) {
						Trace.logInfo(unscrambleString(""), unscrambleString(""));
						break;
					}
					vbl = reorderPerOriginalRequest(vbl, fieldIds);
					if (vbl.size() != fieldIds.length) {
						Trace.logInfo(unscrambleString(""), unscrambleString(""));
						break;
					}
					String iname = vbl.varbindAt(0).getName();
					if (iname.equals(previousTableIndex)) {
						Trace.logError(unscrambleString(""),
								unscrambleString("") + iname + unscrambleString(""));
						break;
					}
					previousTableIndex = iname;
					if (isEmptyRow(vbl)) {
						emptyRowInstance = getInstance(vbl.varbindAt(0));
						Trace.logError(unscrambleString(""), unscrambleString("") + emptyRowInstance);
						break;
					}
					snmpRequest.setNewVarBindList(vbl);
				} else if (asmpErrorStatus == 2) {
					Trace.logInfo(unscrambleString(""), unscrambleString(""));
					break;
				} else if (asmpErrorStatus != 0) {
					// codes from 256 up are ASMP errors, lower ones come from SNMP
					if (asmpErrorStatus >= 256) {
						String msg = unscrambleString("")
								+ asmpErrorStatus + " "
								+ AsmpErrorStatus.getErrorStatusMessage(asmpErrorStatus)
								+ "";
						Trace.logError(unscrambleString(""), msg);
						throw new ExceptionAsmpRequestFailed(getErrorStatusMessage(asmpErrorStatus), asmpErrorStatus);
					}
					int errorIndex = snmpRequest.getErrorIndex();
					String msg = unscrambleString("")
							+ asmpErrorStatus + unscrambleString("")
							+ snmpRequest.getErrorStatus() + unscrambleString("")
							+ snmpRequest.getErrorStatusMessage()
							+ unscrambleString("") + errorIndex + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
				} else if (snmpRequest.getErrorStatus() == 0) {
					String msg = unscrambleString("")
							+ asmpErrorStatus + unscrambleString("")
							+ snmpRequest.getErrorStatus() + unscrambleString("")
							+ snmpRequest.getErrorStatusMessage()
							+ "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionRequestFailed(getErrorStatusMessage(asmpErrorStatus));
				} else {
					int errorIndex = snmpRequest.getErrorIndex();
					String msg = unscrambleString("")
							+ asmpErrorStatus + unscrambleString("")
							+ snmpRequest.getErrorStatus() + unscrambleString("")
							+ snmpRequest.getErrorStatusMessage()
							+ unscrambleString("") + errorIndex + "";
					Trace.logError(unscrambleString(""), msg);
					throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), errorIndex);
				}
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
		return emptyRowInstance;
	}


	/**
	 * Gets the field mibId used to determine if an empty row was found.
	 *
	 * @param tableMibId           the Mib Id of the table (typically a parent
	 *      record Mib Id)
	 * @return the mibId of the field that was used to determine that this row was
	 *      an empty one
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 */
	protected String getEmptyRowFieldId(String tableMibId)
			 throws ExceptionInvalidArgument {
		String msg = unscrambleString("")
				+ tableMibId
				+ unscrambleString("") + unscrambleString("");
		Trace.logError(unscrambleString(""), msg);
		throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
	}


	/**
	 * Gets the value that marks the field of a row as empty.
	 *
	 * @param mibId                the Mib Id of the field (which is likely in the
	 *      full form using the the MIB Dotted Notation)
	 * @return the value that marks the row as an empty one
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 */
	protected Object getEmptyRowFieldValue(String mibId)
			 throws ExceptionInvalidArgument {
		Object value = null;
		if (mibId.indexOf(unscrambleString("")) != -1) {
			value = unscrambleString("");
		} else if (mibId.indexOf(unscrambleString("")) != -1) {
			value = unscrambleString("");
		} else {
			String msg = unscrambleString("")
					+ mibId
					+ unscrambleString("") + unscrambleString("");
			Trace.logError(unscrambleString(""), msg);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		return value;
	}


	/**
	 * Trims the name of a variable down to the MIB OID minus the beginning part
	 * of the element's name. One of two known prefixes is stripped; other names
	 * are returned unchanged.
	 *
	 * @param varNameString
	 * @return string trimmed to size.
	 */
	protected String trimMibPrefix(String varNameString) {
		String value;
		String devBaseName = unscrambleString("");
		String baseName = unscrambleString("");
		if (varNameString.startsWith(devBaseName)) {
			value = varNameString.substring(devBaseName.length());
		} else if (varNameString.startsWith(baseName)) {
			value = varNameString.substring(baseName.length());
		} else {
			value = varNameString;
		}
		return value;
	}






	/**
	 * Trims the instance (the part after the MIB name) such that the result
	 * represents the MIB name for the table entry.
	 *
	 * @param varNameString
	 * @return mvName
	 */
	protected String trimInstance(String varNameString) {
		String value;

		int pIdx = varNameString.lastIndexOf("");
		if (pIdx != -1) {
			value = varNameString.substring(0, pIdx);
		} else {
			value = varNameString;
		}
		return value;
	}



	/**
	 * Gets the instance value of the varbind.
	 *
	 * @param vb
	 */
	protected String getInstance(VarBind vb) {
		String instance;
		String oidname = vb.getName();
		String trimmedOidName = trimInstance(oidname);
		//instance starts after characters in trimmedOidName
		instance = vb.getName().substring(trimmedOidName.length());
		return instance;
	}



	/**
	 * Logs the value names for the get
	 *
	 * @param header
	 * @param vbl                  the vbl
	 */
	protected static void logGetInfo(String header, VarBindList vbl) {
		Trace.logInfo(unscrambleString(""), header + unscrambleString(""));
		Enumeration vbEnum = vbl.varbinds();
		while (vbEnum.hasMoreElements()) {
			VarBind vb = (VarBind) vbEnum.nextElement();
			String name = vb.getName();
			Trace.logInfo(unscrambleString(""), name);
		}
	}


	/**
	 * Logs the set results
	 *
	 * @param header               the header
	 * @param vbl                  the VarBindList
	 * @param setVals              the set Values
	 */
	protected static void logSetInfo(String header, VarBindList vbl, Object[] setVals) {
		String value;
		int idx = 0;
		int maxIdx = setVals.length;
		Trace.logInfo(unscrambleString(""), header + unscrambleString(""));
		Enumeration vbEnum = vbl.varbinds();
		while (vbEnum.hasMoreElements()) {
			VarBind vb = (VarBind) vbEnum.nextElement();
			if (idx < maxIdx) {
				value = setVals[idx++].toString();
			} else {
				value = unscrambleString("");
			}
			Trace.logInfo(unscrambleString(""), vb.getName() + unscrambleString("") + value);
		}
	}


	/**
	 * Prints an information debug message
	 *
	 * @param msg                  a string detailing the error
	 */
	protected static void logInfo(String msg) {
		Trace.logInfo(unscrambleString(""), msg);
	}


	/**
	 * Prints an error debug message.
	 *
	 * @param msg                  a string detailing the error
	 */
	protected static void logError(String msg) {
		Trace.logError(unscrambleString(""), msg);
	}


	/**
	 * Prints an error debug message.
	 *
	 * @param msg                  a string detailing the error
	 * @param exceptionObject      the exception that caused the situation
	 */
	protected static void logError(String msg, Exception exceptionObject) {
		Trace.logError(unscrambleString(""), msg, exceptionObject);
	}


	/**
	 * Registers a MIB variable that is not treated as UTF8.
	 *
	 * @param mvName               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @param syntax               the syntax type
	 * @param enumFlag             true if this is an enum type
	 * @param scalarFlag           true if this is a scalar type
	 */
	protected void mvPut(String mvName, int syntax, boolean enumFlag, boolean scalarFlag) {
		MibVar mv = new MibVar(mvName, syntax, enumFlag, scalarFlag, false);
		mibVars.put(mvName, mv);
	}


	/**
	 * Registers a MIB variable.
	 *
	 * @param mvName               SnmpVarBind name (in dotted form). See {@link
	 *      #getMibEnumPairs(Object)}
	 * @param syntax               the syntax type
	 * @param enumFlag             true if this is an enum type
	 * @param scalarFlag           true if this is a scalar type
	 * @param utf8Flag             true if the text should be treated as being UTF8
	 */
	protected void mvPut(String mvName, int syntax, boolean enumFlag, boolean scalarFlag, boolean utf8Flag) {
		MibVar mv = new MibVar(mvName, syntax, enumFlag, scalarFlag, utf8Flag);
		mibVars.put(mvName, mv);
	}


	/**
	 * Resolves an error status message for an error code.
	 *
	 * @return getErrorStatusMessage the error as a string
	 * @param errcode              the error code
	 */
	public static String getErrorStatusMessage(int errcode) {
		switch (errcode) {
			case 0:
				return resources.getString(unscrambleString(""));
			//SNMP errors
			case 3:
				return resources.getString(unscrambleString(""));
			case 4:
				return resources.getString(unscrambleString(""));
			case 6:
				return resources.getString(unscrambleString(""));

			//ASMP errors
			case 259:
				return resources.getString(unscrambleString(""));
			case 260:
				return resources.getString(unscrambleString(""));
			case 261:
				return resources.getString(unscrambleString(""));
			case 268:
				return MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			case 4096:
				return MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			default:
				return MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
		}

	}

	
	/**
	 * Gets the MAC address of the connected to rPDU, assumes that SNMP is
	 * enabled.
	 *
	 * @param mibComm              the Mib Communication object established on
	 *      starting up of the communication
	 * @param session              a SNMP session with the device
	 * @return the MacAddress
	 * @exception Exception a general exception occurred
	 */
	public MacAddress getMacAddress(ThreadSnmpService mibComm, SnmpSessionInfo session)
			 throws Exception {
		MacAddress macAddress = null;

	    // first determine which network interface is Ethernet
		int ethernet = determineEthernetInterface(mibComm, session);
		if (ethernet <= 0) {
			Trace.logInfo(unscrambleString(""),
					unscrambleString(""));
		} else {
			Object[] mibNames = new Object[1];
			mibNames[0] = unscrambleString("");
			InterfaceValueObject[] getValues = getMibValues(mibComm, session, mibNames, Integer.toString(ethernet));
			if (getValues.length == mibNames.length) {
				macAddress = new MacAddress(getValues[0].getByteArray());
			}
		}
		return macAddress;
	}


	/**
	 * Walks the network interface types of the device and finds the first
	 * Ethernet interface.
	 *
	 * @param mibComm              the Mib Communication object established on
	 *      starting up of the communication
	 * @param session              a SNMP session with the device
	 * @return the index of the Ethernet interface, or 0 if none was found
	 * @exception Exception a general exception occurred
	 */
	public int determineEthernetInterface(ThreadSnmpService mibComm, SnmpSessionInfo session)
			 throws Exception {
		String interfaceTypeBaseName = unscrambleString("");
		String interfaceTypeName = unscrambleString("");
		new SnmpHelper();
		AsnObjectIdentifier baseOid = Mib.NameToOid(interfaceTypeBaseName);
		Object[] ifMibVar = new Object[]{interfaceTypeName};

		while (true) {
			SnmpValueObject[] respObject = getNextMibValues(mibComm, session, ifMibVar);
			if (respObject.length != ifMibVar.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString(""));
				return 0;
			}
			AsnObjectIdentifier ifTypeOid = Mib.NameToOid(respObject[0].getVarBind().getName());
			int baseMatch = Mib.OidCompare(baseOid, ifTypeOid);
			if (baseMatch == baseOid.getOidValue().length) {
				if (baseOid.getOidValue().length + 1 != ifTypeOid.getOidValue().length) {
					Trace.logInfo(unscrambleString(""),
							unscrambleString(""));
					return 0;
				} else {
					int type = respObject[0].getInteger();
					if (type == 6) { //ethernet !!!
						return ifTypeOid.getOidValue()[ifTypeOid.getOidValue().length - 1];
					} else {
						ifMibVar = new Object[1];
						ifMibVar[0] = respObject[0].getVarBind().getName();
					}
				}
			} else {
				Trace.logInfo(unscrambleString(""),
						unscrambleString(""));
				return 0;
			}
		}
	}


	/**
	 * Gets the specified mib value.
	 *
	 * @param mibComm              the Mib Communication object established on
	 *      starting up of the communication
	 * @param session              a SNMP session with the device
	 * @param mibVar               a list of OIDs for the MIB variable of the mib
	 * @param instance             the instance
	 * @return the mibValues
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionSnmpRequestFailed there was an SNMP related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an rPDU related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public InterfaceValueObject[] getMibValues(ThreadSnmpService mibComm, SnmpSessionInfo session, Object[] mibVar, String instance)
			 throws ExceptionInvalidArgument,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		SnmpValueObject[] value;
		if ((mibComm == null)
				|| (session == null)
				|| (mibVar == null)
				|| (mibVar.length == 0)
				|| (instance == null)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}
		value = new SnmpValueObject[mibVar.length];
		try {
			SnmpRequest snmpRequest;

			VarBindList vbl = createVarBindList(mibVar, instance);
			if (vbl.size() != mibVar.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size() + unscrambleString("")
						+ unscrambleString("") + mibVar.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}

			snmpRequest = new SnmpRequest(vbl, session.getAddress(), session.getCommunityPassword(), 160, session.getTimeout(), session.getRetries());
			logGetInfo(unscrambleString(""), vbl);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			if (!mibComm.request(snmpRequest)) {
				String msg = unscrambleString("")
						+ snmpRequest.getErrorStatus() + unscrambleString("")
						+ snmpRequest.getErrorStatusMessage() + unscrambleString("")
						+ snmpRequest.getErrorIndex() + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), snmpRequest.getErrorIndex());
			}
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			vbl = reorderPerOriginalRequest(snmpRequest.getVarBindList(), mibVar);
			if (vbl.size() != mibVar.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString(""));
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}
			for (int idx = 0; idx < vbl.size(); ++idx) {
				SnmpValueObject vobj;
				VarBind varb;

				varb = vbl.varbindAt(idx);
				vobj = (SnmpValueObject) createReturnValue(varb, mibVar[idx]);
				value[idx] = vobj;
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
		return value;
	}



	/**
	 * Gets the next MibValues from the rPDU
	 *
	 * @param mibComm              the Mib Communication object established on
	 *      starting up of the communication
	 * @param session              a SNMP session with the device
	 * @param mibOID               SnmpVarBind names (in dotted form) to get the next values of
	 * @return the next MibValues from the rPDU
	 * @exception ExceptionInvalidArgument an invalid value was detected
	 * @exception ExceptionSnmpRequestFailed there was an rPDU related error that
	 *      caused the get to fail
	 * @exception ExceptionRequestFailed there was an rPDU related error that
	 *      caused the get to fail
	 * @exception Exception there was an error that caused the get to fail
	 */
	public SnmpValueObject[] getNextMibValues(ThreadSnmpService mibComm, SnmpSessionInfo session, Object[] mibOID)
			 throws ExceptionInvalidArgument,
					ExceptionSnmpRequestFailed,
					ExceptionRequestFailed,
					Exception {
		SnmpValueObject[] value;
		if ((mibComm == null)
				|| (session == null)
				|| (mibOID == null)
				|| (mibOID.length == 0)) {
			String message = unscrambleString("");
			Trace.logError(unscrambleString(""), message);
			throw new ExceptionInvalidArgument(resources.getString(unscrambleString("")));
		}

		value = new SnmpValueObject[mibOID.length];
		try {
			SnmpRequest snmpRequest;

			VarBindList vbl = createVarBindList(mibOID, "", true);
			if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString("") + vbl.size()
						+ unscrambleString("") + unscrambleString("") + mibOID.length + "");
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}
			snmpRequest = new SnmpRequest(vbl, session.getAddress(), session.getCommunityPassword(), 161, session.getTimeout(), session.getRetries());
			logGetInfo(unscrambleString(""), vbl);
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			if (!mibComm.request(snmpRequest)) {
				String msg = unscrambleString("")
						+ snmpRequest.getErrorStatus()
						+ unscrambleString("") + snmpRequest.getErrorStatusMessage()
						+ unscrambleString("") + snmpRequest.getErrorIndex() + "";
				Trace.logError(unscrambleString(""), msg);
				throw new ExceptionSnmpRequestFailed(getErrorStatusMessage(snmpRequest.getErrorStatus()), snmpRequest.getErrorStatus(), snmpRequest.getErrorIndex());
			}
			Trace.logInfo(unscrambleString(""), unscrambleString(""));
			vbl = snmpRequest.getVarBindList();
			if (vbl == null || vbl.size() == 0) {
				Trace.logInfo(unscrambleString(""), unscrambleString(""));
				return new SnmpValueObject[0];
			} else if (vbl.size() != mibOID.length) {
				Trace.logError(unscrambleString(""),
						unscrambleString(""));
				throw new ExceptionRequestFailed(resources.getString(unscrambleString("")));
			}

			for (int idx = 0; idx < vbl.size(); ++idx) {
				SnmpValueObject vobj;
				VarBind varb;

				varb = vbl.varbindAt(idx);
				vobj = (SnmpValueObject) createReturnValue(varb, mibOID[idx]);
				value[idx] = vobj;
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Trace.logError(unscrambleString(""),
					message, e);
			if ((message == null) || (message.trim().length() == 0)) {
				message = MessageFormat.format(resources.getString(unscrambleString("")), brandingArgs);
			} else {
				throw e;
			}
			throw new ExceptionRequestFailed(message);
		}
		return value;
	}
	
	private static String unscrambleString(String input) {
		char [] chars = input.toCharArray();
		for(int i = 0, l = chars.length; i < l; i++) {
			switch(i%5) {
			case 0: chars[i] = (char)(chars[i]^27); break;
			case 1: chars[i] = (char)(chars[i]^95); break;
			case 2: chars[i] = (char)(chars[i]^110); break;
			case 3: chars[i] = (char)(chars[i]^26); break;
			default: chars[i] = (char)(chars[i]^37);
			}
		}
		return new String(chars);
	}

}
