/*
 * Registers a table of labels with MibEnum before each test, then checks lookups in both
 * directions and the listing of a variable's full entry list. Within a table, a variable's entries
 * run from its named entry up to the next named one. A value that a known variable lacks gives
 * notFoundText instead of an exception. An unknown variable name, or a label that belongs to a
 * different variable, throws.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valtarex.protocols.snmp.ExceptionBadEnumValue;
import com.valtarex.protocols.snmp.ExceptionUnknownMibName;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Translations between enumerated MIB values and their labels, over a table of
 * two enumerated variables; an entry without a name continues the one before.
 */
public class MibEnumTest
{
    /**
     * lockStatus owns values 1 and 2, and rowStatus owns 1, 4 and 6, because each null-named row
     * attaches to the variable above it.
     */
    static final MibEnumObject[] TABLE =
    {
        new MibEnumObject("lockStatus", 1, "unlocked"),
        new MibEnumObject(null, 2, "locked"),
        new MibEnumObject("rowStatus", 1, "active"),
        new MibEnumObject(null, 4, "createAndGo"),
        new MibEnumObject(null, 6, "destroy"),
    };

    @BeforeEach
    void register()
    {
        // the last registration whose root the name starts with wins
        MibEnum.registerEnumerationList("lock", new MibEnumObject[] {new MibEnumObject("lockStatus", 1, "stale")});
        // This is registered after the "lock" list and its empty root prefixes every name, so it
        // is the one that wins: lockStatus 1 reads unlocked, not stale.
        MibEnum.registerEnumerationList("", TABLE);
    }

    @Test
    void valuesAndLabelsOfOneVariable() throws Exception
    {
        assertEquals("locked", MibEnum.getEnumForValue("lockStatus", 2));
        assertEquals(6, MibEnum.getValueForEnum("rowStatus", "destroy"));
        // 4 exists only under rowStatus, so the lookup stays inside lockStatus's own entries and
        // finds nothing.
        assertEquals(MibEnum.notFoundText, MibEnum.getEnumForValue("lockStatus", 4));
        assertEquals(MibEnum.notFoundText, MibEnum.getEnumForValue("rowStatus", 3));
        assertThrows(ExceptionBadEnumValue.class, () -> MibEnum.getValueForEnum("lockStatus", "active"));
    }

    @Test
    void listsOneVariablesEntries() throws Exception
    {
        MibEnumObject[] objects = MibEnum.getEnumObjectsForOID("rowStatus");
        // The very entries of TABLE are expected, compared with equals and in table order.
        assertArrayEquals(new MibEnumObject[] {TABLE[2], TABLE[3], TABLE[4]}, objects);
    }

    @Test
    void unknownNamesAreRefused()
    {
        assertThrows(ExceptionUnknownMibName.class, () -> MibEnum.getEnumForValue("adminStatus", 1));
        assertThrows(ExceptionUnknownMibName.class, () -> MibEnum.getValueForEnum("adminStatus", "up"));
        assertThrows(ExceptionUnknownMibName.class, () -> MibEnum.getEnumsForOID("adminStatus"));
        assertThrows(ExceptionUnknownMibName.class, () -> MibEnum.getEnumObjectsForOID("adminStatus"));
    }
}
