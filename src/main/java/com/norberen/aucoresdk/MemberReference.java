package com.norberen.aucoresdk;

import unnamed.ParseResult;
import unnamed.ParamChecks;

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
     * Reads one type byte, then a little-endian int id; returns the bytes after them for the next
     * record.
     */
    public final byte[] parse(byte[] bytesToParse) {
        ParamChecks.requireParameter(bytesToParse, "bytesToParse");
        ParseResult byteRes = BynaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteRes.getValue()).byteValue();
        byteRes = BynaryFormatterParserKt.littleEndianConversion((byte[])byteRes.getRest());
        this.IdRef = ((Number)byteRes.getValue()).intValue();
        return (byte[])byteRes.getRest();
    }

    public final void setIdRef(int value) {
        this.IdRef = value;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }
}
