/*
 * Reads a reference record from the front of a buffer: a record type byte and then an integer id,
 * which other records later match against their own object ids so this reference can be swapped
 * for the record it points to.
 */
package com.norberen.aucoresdk;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MemberReference {
    private int IdRef;
    private byte RecordTypeEnum;
    public final int getIdRef() {
        return this.IdRef;
    }

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    /**
     * The type byte comes first and the id second, so the two reads cannot swap; the returned
     * array starts right after the id.
     */
    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair byteRes = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteRes.getFirst()).byteValue();
        byteRes = BinaryFormatterParserKt.littleEndianConversion((byte[])byteRes.getSecond());
        this.IdRef = ((Number)byteRes.getFirst()).intValue();
        return (byte[])byteRes.getSecond();
    }

    public final void setIdRef(int value) {
        this.IdRef = value;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }
}
