package com.norberen.aucoresdk;

import unnamed.ge1;
import unnamed.jd1;
import unnamed.kh1;
import unnamed.rd1;
import unnamed.vg1;

/**
 * One array-of-primitive record, read field by field from the front of a byte buffer; parse
 * returns the unread tail.
 */
public final class ArraySinglePrimitive {
    private int Length;
    private int ObjectId;
    private byte PrimitiveTypeEnum;
    private byte RecordTypeEnum;
    private byte[] Value = new byte[0];

    public final byte[] parse(byte[] bytesToParse) {
        vg1.e(bytesToParse, "bytesToParse");
        // The read order is fixed: record type byte, object id int, length int, primitive type
        // byte. Changing it misreads every later field.
        rd1<Byte, byte[]> byteConversion = BynaryFormatterParserKt.byteConversion(bytesToParse);
        byte byteValue = byteConversion.e.byteValue();
        this.RecordTypeEnum = byteValue;
        rd1<Integer, byte[]> littleEndianConversion = BynaryFormatterParserKt.littleEndianConversion(byteConversion.f);
        this.ObjectId = littleEndianConversion.e.intValue();
        rd1<Integer, byte[]> littleEndianConversion2 = BynaryFormatterParserKt.littleEndianConversion(littleEndianConversion.f);
        this.Length = littleEndianConversion2.e.intValue();
        rd1<Byte, byte[]> byteConversion2 = BynaryFormatterParserKt.byteConversion(littleEndianConversion2.f);
        byte primitiveType = byteConversion2.e.byteValue();
        this.PrimitiveTypeEnum = primitiveType;
        byte[] remaining = byteConversion2.f;
        // Only byte arrays are read; the first Length bytes become the value
        if (primitiveType == 2) {
            // With Length 0 the range becomes 0..-1, so Value is empty and nothing is dropped from
            // the buffer.
            int length = this.Length;
            this.Value = jd1.r0(remaining, new kh1(0, length - 1));
            remaining = ge1.p(jd1.B(remaining, length));
        }
        // For any other primitive type the element bytes stay unread at the front of the returned
        // buffer.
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

    public final void setLength(int i) {
        this.Length = i;
    }

    public final void setObjectId(int i) {
        this.ObjectId = i;
    }

    public final void setPrimitiveTypeEnum(byte b) {
        this.PrimitiveTypeEnum = b;
    }

    public final void setRecordTypeEnum(byte b) {
        this.RecordTypeEnum = b;
    }

    public final void setValue(byte[] value) {
        vg1.e(value, "<set-?>");
        this.Value = value;
    }
}
