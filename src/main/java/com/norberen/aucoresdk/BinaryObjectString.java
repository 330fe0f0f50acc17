package com.norberen.aucoresdk;

import unnamed.rd1;
import unnamed.vg1;

/**
 * Single string record: record type byte, object id int, then the string; parse returns the bytes
 * after it.
 */
public final class BinaryObjectString {
    private int ObjectId;
    private byte RecordTypeEnum;
    private String Value;

    public final byte[] parse(byte[] bytesToParse) {
        vg1.e(bytesToParse, "bytesToParse");
        rd1<Byte, byte[]> byteConversion = BynaryFormatterParserKt.byteConversion(bytesToParse);
        byte byteValue = byteConversion.e.byteValue();
        this.RecordTypeEnum = byteValue;
        rd1<Integer, byte[]> littleEndianConversion = BynaryFormatterParserKt.littleEndianConversion(byteConversion.f);
        this.ObjectId = littleEndianConversion.e.intValue();
        // The string is read only after the 5 header bytes have been consumed, so it must stay
        // last in the order.
        rd1<String, byte[]> stringFromBytes = BynaryFormatterParserKt.stringFromBytes(littleEndianConversion.f);
        this.Value = stringFromBytes.e;
        return stringFromBytes.f;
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

    public final void setObjectId(int i) {
        this.ObjectId = i;
    }

    public final void setRecordTypeEnum(byte b) {
        this.RecordTypeEnum = b;
    }

    public final void setValue(String value) {
        this.Value = value;
    }
}
