/*
 * Records how one MIB variable is registered: its dotted OID, its ASN.1 syntax tag and three flags
 * for enumerated, scalar and UTF-8 text. The constructor fixes every value, and the flags are read
 * back through isScalor, isEnum and isUtf8.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  Registration of a MIB variable in an SnmpHelper.
 */
public class MibVar
{
    /**
     * The fields have package access, so other classes in this package can read oid and syntax
     * directly; neither has a getter.
     */
    String oid;
    int syntax;
    boolean enumFlag;
    boolean scalar;
    boolean utf8Flag;

    /**
     *  @param oid the dotted OID
     *  @param syntax the ASN.1 syntax tag
     *  @param enumFlag true for an enumerated integer
     *  @param scalarFlag true for a scalar (not a table column)
     *  @param utf8Flag true if text is UTF-8
     */
    public MibVar(String oid, int syntax, boolean enumFlag, boolean scalarFlag, boolean utf8Flag)
    {
        this.oid = oid;
        this.syntax = syntax;
        this.enumFlag = enumFlag;
        this.scalar = scalarFlag;
        this.utf8Flag = utf8Flag;
    }

    public boolean isScalor()
    {
        return scalar;
    }

    public boolean isEnum()
    {
        return enumFlag;
    }

    public boolean isUtf8()
    {
        return utf8Flag;
    }
}
