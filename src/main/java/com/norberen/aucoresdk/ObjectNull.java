/*
 * Reads a one-byte null record: parse stores the leading byte as the record type and returns the
 * bytes after it.
 */
package com.norberen.aucoresdk;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ObjectNull {
    private byte RecordTypeEnum;

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    /**
     * Throws on a null buffer; callers peek this byte first, so the stored type is the one they
     * checked.
     */
    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair byteParseResult = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteParseResult.getFirst()).byteValue();
        return (byte[])byteParseResult.getSecond();
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }
}
