/*
 * Reads one primitive-array record from the front of a byte buffer and stores its fields. parse
 * reads a record type byte, an object id, an element count and a primitive type byte, in that
 * order, through BinaryFormatterParserKt helpers that each return the value plus the bytes after
 * it. It returns the leftover bytes so the caller can move on to the next record. The getters and
 * setters only expose the stored fields.
 */
package com.norberen.aucoresdk;


import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ArraySinglePrimitive {
    private int Length;
    private int ObjectId;
    private byte PrimitiveTypeEnum;
    private byte RecordTypeEnum;
    private byte[] Value = new byte[0];

    /**
     * Precondition: the buffer starts at this record. When the type byte is not 2, Value keeps
     * what it held before and the returned bytes begin right after the type byte.
     */
    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair<Byte, byte[]> byteConversion = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = byteConversion.getFirst().byteValue();
        Pair<Integer, byte[]> littleEndianConversion = BinaryFormatterParserKt.littleEndianConversion(byteConversion.getSecond());
        this.ObjectId = littleEndianConversion.getFirst().intValue();
        Pair<Integer, byte[]> littleEndianConversion2 = BinaryFormatterParserKt.littleEndianConversion(littleEndianConversion.getSecond());
        this.Length = littleEndianConversion2.getFirst().intValue();
        Pair<Byte, byte[]> byteConversion2 = BinaryFormatterParserKt.byteConversion(littleEndianConversion2.getSecond());
        byte primitiveType = byteConversion2.getFirst().byteValue();
        this.PrimitiveTypeEnum = primitiveType;
        byte[] remaining = byteConversion2.getSecond();
        // Only byte arrays are read; the first Length bytes become the value
        if (primitiveType == 2) {
            int length = this.Length;
            // IntRange is inclusive, so 0..Length-1 takes exactly Length bytes. With Length 3 and
            // remaining [a,b,c,d], Value becomes [a,b,c] and [d] is returned. Length 0 gives an
            // empty range and an empty Value.
            this.Value = ArraysKt.sliceArray(remaining, new IntRange(0, length - 1));
            remaining = CollectionsKt.toByteArray(ArraysKt.drop(remaining, length));
        }
        return remaining;
    }

    public final int getLength() {
        return this.Length;
    }

    public final int getObjectId() {
        return this.ObjectId;
    }

    public final byte getPrimitiveTypeEnum() {
        return this.PrimitiveTypeEnum;
    }

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    public final byte[] getValue() {
        return this.Value;
    }

    public final void setLength(int value) {
        this.Length = value;
    }

    public final void setObjectId(int value) {
        this.ObjectId = value;
    }

    public final void setPrimitiveTypeEnum(byte value) {
        this.PrimitiveTypeEnum = value;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }

    public final void setValue(byte[] value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.Value = value;
    }
}
