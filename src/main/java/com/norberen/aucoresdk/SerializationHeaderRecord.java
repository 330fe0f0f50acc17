/*
 * Reads a header record from the front of a byte buffer: one record type byte, then four integers
 * in the fixed order root id, header id, major version, minor version. parse stores them in the
 * fields and returns the bytes after the last integer, so the next record can be parsed from
 * there; the setters only overwrite stored values.
 */
package com.norberen.aucoresdk;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SerializationHeaderRecord {
    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }

    public final int getRootId() {
        return this.RootId;
    }

    public final void setRootId(int value) {
        this.RootId = value;
    }

    public final int getHeaderId() {
        return this.HeaderId;
    }

    public final void setHeaderId(int value) {
        this.HeaderId = value;
    }

    public final int getMajorVersion() {
        return this.MajorVersion;
    }

    public final void setMajorVersion(int value) {
        this.MajorVersion = value;
    }

    public final int getMinorVersion() {
        return this.MinorVersion;
    }

    public final void setMinorVersion(int value) {
        this.MinorVersion = value;
    }

    /**
     * Each read starts where the previous one stopped, so reordering the assignments would store,
     * for example, the header id in RootId.
     */
    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair byteParseResult = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteParseResult.getFirst()).byteValue();
        byteParseResult = BinaryFormatterParserKt.littleEndianConversion((byte[])byteParseResult.getSecond());
        this.RootId = ((Number)byteParseResult.getFirst()).intValue();
        byteParseResult = BinaryFormatterParserKt.littleEndianConversion((byte[])byteParseResult.getSecond());
        this.HeaderId = ((Number)byteParseResult.getFirst()).intValue();
        byteParseResult = BinaryFormatterParserKt.littleEndianConversion((byte[])byteParseResult.getSecond());
        this.MajorVersion = ((Number)byteParseResult.getFirst()).intValue();
        byteParseResult = BinaryFormatterParserKt.littleEndianConversion((byte[])byteParseResult.getSecond());
        this.MinorVersion = ((Number)byteParseResult.getFirst()).intValue();
        return (byte[])byteParseResult.getSecond();
    }

    /**
     * Zero until parse or a setter runs.
     */
    private byte RecordTypeEnum;
    private int RootId;
    private int HeaderId;
    private int MajorVersion;
    private int MinorVersion;
}
