package com.norberen.aucoresdk;

import unnamed.ParseResult;
import unnamed.ParamChecks;

public final class ObjectNull {
    private byte RecordTypeEnum;

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    /**
     * Reads only the single type byte; returns everything after it.
     */
    public final byte[] parse(byte[] bytesToParse) {
        ParamChecks.requireParameter(bytesToParse, "bytesToParse");
        ParseResult byteParseResult = BynaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteParseResult.getValue()).byteValue();
        return (byte[])byteParseResult.getRest();
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }
}
