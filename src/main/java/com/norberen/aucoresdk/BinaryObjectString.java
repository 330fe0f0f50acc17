/*
 * Reads one inline string record: a record type byte, an object id, and then a string through
 * stringFromBytes. It stores all three and returns the bytes after the string, so a caller such as
 * ArraySingleString can continue with the next element.
 */
package com.norberen.aucoresdk;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BinaryObjectString {
    private int ObjectId;
    private byte RecordTypeEnum;
    /**
     * Null until parse or setValue runs; ArraySingleString skips the value when it is null.
     */
    private String Value;

    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair<Byte, byte[]> byteConversion = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = byteConversion.getFirst().byteValue();
        Pair<Integer, byte[]> littleEndianConversion = BinaryFormatterParserKt.littleEndianConversion(byteConversion.getSecond());
        this.ObjectId = littleEndianConversion.getFirst().intValue();
        Pair<String, byte[]> stringFromBytes = BinaryFormatterParserKt.stringFromBytes(littleEndianConversion.getSecond());
        this.Value = stringFromBytes.getFirst();
        return stringFromBytes.getSecond();
    }

    public final int getObjectId() {
        return this.ObjectId;
    }

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    public final String getValue() {
        return this.Value;
    }

    public final void setObjectId(int value) {
        this.ObjectId = value;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }

    public final void setValue(String value) {
        this.Value = value;
    }
}
