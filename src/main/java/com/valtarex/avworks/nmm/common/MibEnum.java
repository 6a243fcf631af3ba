package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.gui.renderers.NameValue;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.lib.util.StringArray;
import com.valtarex.protocols.snmp.ExceptionBadEnumValue;
import com.valtarex.protocols.snmp.ExceptionUnknownMibName;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * The MibEnum class performs translations between
 * MIB enumerated types and their numeric values.
 * </p>
 *
 */
public class MibEnum
{
    static ResourceManager resourceManager =
        ResourceManager.getManager(zkmToString(""));

    public final static String notFoundText =
        resourceManager.getString(zkmToString(""));

    protected static Vector enumLists = new Vector();
    
    public static void registerEnumerationList(
       String oidRoot,
       MibEnumObject[] enumTable) 
       {
       enumLists.addElement(new NameValue(oidRoot, enumTable)); 
    }
    
    /**
    * Translates a numeric MIB object's value into a 
    * human-readable string.  The string is the MIB 
    * TEXTUAL-CONVENTION tag.
    * <p>
    * @return the object's string value
    * @param mibOid the MIB numeric object identifier
    * @param value of the object
    */
    public static String getEnumForValue(
        String mibOid,  
        int value)
        throws 
            ExceptionUnknownMibName,
            ExceptionBadEnumValue
    {
               
        // find which enumerated list this oid belongs to
        MibEnumObject[] enumTable = getMibEnumTable(mibOid);
        if (enumTable == null)
            throw new ExceptionUnknownMibName(mibOid);

        // now look into this table to find the enum that
        // matches the mibOid.  This is done by extracting
        // the non-numeric characters and using these
        // to find the appropriate set of enumerations

        int enumIndex = getOidNameIndex(enumTable, mibOid);

        // basically we should have found something
        if (enumIndex == -1)
        {
            throw new ExceptionUnknownMibName(mibOid);
        }

        // we have found the beginning of the enum list
        // now search the list until the mibOid name changes

        String oidName = enumTable[enumIndex].getOidName();
        for (int i = enumIndex; i < enumTable.length; i++)
        {
            // don't let anything other than blank enumerations
            // get out of this list.
            if (enumTable[i].getOidName() == null)
            {
                // this means that we get to add blank enumerations
            }
            else if (!enumTable[i].getOidName().equals(oidName))
            {
                return notFoundText;
            }

            if (value == enumTable[i].getIntValue())
            {
                return enumTable[i].getStrValue();
            }
        }

        return notFoundText;
    }

    /**
    * Translates a MIB enumerated string into its value 
    * equivalent.  
    * <p>
    * Get the numeric value for an enumerated type string
    * in the context of an OID. For this to work the node name 
    * of the OID must have been registered with registerEnumerationList.
    * The cost of this call will be O(n) search time.
    *
    * @return the value of the object using the above OID for reference
    * @param mibOid the MIB numeric object identifier
    * @param enumString the enumerated string to translate
    */
    public static int getValueForEnum(
        String mibOid,  
        String enumString)
        throws 
            ExceptionUnknownMibName, 
            ExceptionBadEnumValue
    {
        int retval = -1;

        // find which enumerated list this oid belongs to
        MibEnumObject[] enumTable = getMibEnumTable(mibOid);
        if (enumTable == null)
            throw new ExceptionUnknownMibName(mibOid);
        
        // now look into this table to find the enum that
        // matches the mibOid.  This is done by extracting
        // the non-numeric characters and using these
        // to find the appropriate set of enumerations
        
        int enumIndex = getOidNameIndex(enumTable, mibOid);
        
        // basically we should have found something
        if (enumIndex == -1)
            throw new ExceptionUnknownMibName(mibOid);
        
        // we have found the beginning of the enum list
        // now search the list until the mibOid name changes

        retval = -1;
        String oidName = enumTable[enumIndex].getOidName();
        for (int i = enumIndex; i < enumTable.length; i++)
        {
            // once we get past the enumTable.oidName, then
            // we should exit   
            
            if (enumTable[i].getOidName() == null)
            {
                // this means that we get to add blank enumerations
            }
            else if (!enumTable[i].getOidName().equals(oidName))
            {
                break;
            }
            
            if (enumString.equals(enumTable[i].getStrValue()))
            {
                retval = enumTable[i].getIntValue();
                break;
            }
        }

        // no matching enumeration string was found
        if (retval == -1)
            throw new ExceptionBadEnumValue(enumString);

        return (retval);
    }

    /**
    * Retrieves all of the tag values for a textual
    * convention
    * <p>
    * @param mibOid the oid base to search for
    */
    public static StringArray getEnumsForOID(
        String mibOid)
        throws ExceptionUnknownMibName
    {
        StringArray retval = null;

        // find which enumerated list this oid belongs to
        MibEnumObject[] enumTable = getMibEnumTable(mibOid);
        if (enumTable == null)
            throw new ExceptionUnknownMibName(mibOid);

        // now look into this table to find the enum that
        // matches the mibOid.  This is done by extracting
        // the non-numeric characters and using these
        // to find the appropriate set of enumerations

        int enumIndex = getOidNameIndex(enumTable, mibOid);

        // basically we should have found something
        if (enumIndex == -1)
            throw new ExceptionUnknownMibName(mibOid);

        // get all of the tags as strings in the array
        retval = new StringArray();

        String oidName = enumTable[enumIndex].getOidName();
        for (int i = enumIndex; i < enumTable.length; i++)
        {
            // once we get past the enumTable.oidName, then
            // we should exit
            
            if (enumTable[i].getOidName() == null)
            {
                // this means that we get to add blank enumerations
            }
            else if (!enumTable[i].getOidName().equals(oidName))
            {
                break;
            }
            retval.addElement(enumTable[i].getStrValue());
        }
        return (retval);
    }

    /**
    * Retrieves all of the enumeration objects for a textual
    * convention
    * <p>
    * @param mibOid the oid base to search for
    */
    public static MibEnumObject[] getEnumObjectsForOID(
        String mibOid)
        throws ExceptionUnknownMibName
    {
        MibEnumObject[] retval = null;
        Vector enums;
        
        // find which enumerated list this oid belongs to
        MibEnumObject[] enumTable = getMibEnumTable(mibOid);
        if (enumTable == null)
        {
            throw new ExceptionUnknownMibName(mibOid);
        }

        // now look into this table to find the enum that
        // matches the mibOid.  This is done by extracting
        // the non-numeric characters and using these
        // to find the appropriate set of enumerations

        int enumIndex = getOidNameIndex(enumTable, mibOid);

        // basically we should have found something
        if (enumIndex == -1)
        {
            throw new ExceptionUnknownMibName(mibOid);
        }
        
        // collect all of the enumeration objects of this list
        enums = new Vector(20);

        String oidName = enumTable[enumIndex].getOidName();
        for (int i = enumIndex; i < enumTable.length; i++)
        {
            // once we get past the enumTable.oidName, then
            // we should exit
            
            if (enumTable[i].getOidName() == null)
            {
                // this means that we get to add blank enumerations
            }
            else if (!enumTable[i].getOidName().equals(oidName))
            {
                break;
            }
            
            enums.addElement(enumTable[i]);
        }

        retval = new MibEnumObject[enums.size()];
        for (int i = 0; i < retval.length; i++)
        {
            retval[i] = (MibEnumObject) enums.elementAt(i);
        }

        return (retval);
    }

    /**
    * Finds the registered enumeration table whose root the oid starts
    * with; the last matching registration wins.
    * <p>
    * @param mibOid the oid being searched
    */
    private static MibEnumObject[] getMibEnumTable(String mibOid)
    {
        MibEnumObject[] table = null;

        int counter = 0;
        while (counter < enumLists.size())
        {
            if (mibOid.startsWith(((NameValue)enumLists.elementAt(counter)).
                        getName()))
            {
                table = (MibEnumObject[])
                    ((NameValue)enumLists.elementAt(counter)).getValue();
            }

            counter ++;
        }

        return (table);
    }

    private static int getOidNameIndex(MibEnumObject[] table, String mibOid)
    {
        int oidNameIndex = -1;
   
        // convert the mibOid into a proper mibNodeName,
        // stopping at the first numeric part
        
        StringBuffer mibNodeNameBuffer = new StringBuffer();

        StringTokenizer st = new StringTokenizer(mibOid, "");

        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            if (!Character.isDigit(token.charAt(0)))
            {
                mibNodeNameBuffer.append(token);
                mibNodeNameBuffer.append('.');
            }
            else
            {
                break;
            }
        }

        if (mibNodeNameBuffer.length() > 0
            && mibNodeNameBuffer.charAt(mibNodeNameBuffer.length() - 1) == '.')
            mibNodeNameBuffer.setLength(mibNodeNameBuffer.length() - 1);

        String mibNodeName = mibNodeNameBuffer.toString();
        
        for (int i = 0; i < table.length; i++)
        {
            // entries without an oid name are skipped
            if (table[i].getOidName() != null
                && table[i].getOidName().equals(mibNodeName))
            {
                oidNameIndex = i;
                break;
            }
        }

        return(oidNameIndex);
    }


    /**
     * Simple test of the lookups.
     */

    public static void main(String[] args)
    {
        try
        {
            StringArray s = getEnumsForOID(zkmToString(""));
            String t = getEnumForValue(zkmToString(""), 1);

            int i = getValueForEnum(zkmToString(""), zkmToString(""));
            i = getValueForEnum(zkmToString(""), zkmToString(""));
            i = getValueForEnum(zkmToString(""), zkmToString(""));

            i = getValueForEnum(zkmToString(""), zkmToString(""));
            System.out.println(zkmToString("") + t);
            i = getValueForEnum(zkmToString(""), zkmToString(""));
        }
        catch (ExceptionUnknownMibName e)
        {
            System.out.println(zkmToString("") + e.getMessage());
        }
        catch (ExceptionBadEnumValue e)
        {
            System.out.println(e.getMessage());
        }
    }

    private static String zkmToString(String zkmString) {
        char[] cArrayFromZkm = zkmString.toCharArray();
        int iLengthOfArrayFromZkm = cArrayFromZkm.length;
        for (int i = 0; i < iLengthOfArrayFromZkm; i++) {
            int cXorInt;
            switch (i % 5)
            {
            case 0:
                cXorInt = 8;
                break;

            case 1:
                cXorInt = 84;
                break;

            case 2:
                cXorInt = 75;
                break;

            case 3:
                cXorInt = 4;
                break;

            case 4:
            default:
                cXorInt = 39;
            }
            cArrayFromZkm[i] = ((char)(cArrayFromZkm[i] ^ cXorInt));
        }
        return new String(cArrayFromZkm);
    }
}
