/*
 * Parses one typed primitive record from a byte array: a record type byte, a primitive type byte,
 * then a value decoded according to the primitive type. parse stores the three parts in fields and
 * returns the bytes that remain, so callers can chain calls through a stream of records.
 */
package com.norberen.aucoresdk;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * A primitive value with its type: the record type byte, the primitive type byte, then the value.
 */
public final class MemberPrimitiveTyped {
    private byte RecordTypeEnum;
    private byte PrimitiveTypeEnum;
    private Object Value;

    public final byte getPrimitiveTypeEnum() {
        return this.PrimitiveTypeEnum;
    }

    public final Object getValue() {
        return this.Value;
    }

    /**
     * Reads the record; returns the bytes after it for the next record.
     */
    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        // Each conversion helper returns a Pair of the decoded value and the bytes left after it;
        // the remainder of one step feeds the next.
        Pair byteRes = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteRes.getFirst()).byteValue();
        byteRes = BinaryFormatterParserKt.byteConversion((byte[])byteRes.getSecond());
        this.PrimitiveTypeEnum = ((Number)byteRes.getFirst()).byteValue();
        byte[] rest = (byte[])byteRes.getSecond();
        Pair valueRes;
        // Type 6 goes to the double conversion, 8 to littleEndianConversion, 9 to its Long
        // variant, 13 to the ticks date-time conversion and 18 to the string reader. Any other
        // type byte is read as a single byte.
        switch (this.PrimitiveTypeEnum) {
            case 6:
                valueRes = BinaryFormatterParserKt.littleEndianConversionDouble(rest);
                break;
            case 8:
                valueRes = BinaryFormatterParserKt.littleEndianConversion(rest);
                break;
            case 9:
                valueRes = BinaryFormatterParserKt.littleEndianConversionLong(rest);
                break;
            case 13:
                valueRes = BinaryFormatterParserKt.dateTimeTicksConversion(rest);
                break;
            case 18:
                valueRes = BinaryFormatterParserKt.stringFromBytes(rest);
                break;
            default:
                valueRes = BinaryFormatterParserKt.byteConversion(rest);
                break;
        }
        this.Value = valueRes.getFirst();
        // Returns only what follows the value; the type bytes and the value stay in this object's
        // fields.
        return (byte[])valueRes.getSecond();
    }
}
