/*
 * Reads a string-array header, which is a record type byte, an object id and an element count. It
 * then walks element records until the count is covered, dispatching on each element's leading
 * type byte. Only inline string records add text to Value, so Value can end up shorter than
 * Length. parse returns the bytes after the last element for the caller's next record.
 */
package com.norberen.aucoresdk;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * One array-of-strings record; each element is either an inline string record or a member
 * reference or a null record.
 */
public final class ArraySingleString {
    private int Length;
    private int ObjectId;
    private byte RecordTypeEnum;
    private List<String> Value = new ArrayList<>();

    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair<Byte, byte[]> byteConversion = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = byteConversion.getFirst().byteValue();
        Pair<Integer, byte[]> littleEndianConversion = BinaryFormatterParserKt.littleEndianConversion(byteConversion.getSecond());
        this.ObjectId = littleEndianConversion.getFirst().intValue();
        Pair<Integer, byte[]> littleEndianConversion2 = BinaryFormatterParserKt.littleEndianConversion(littleEndianConversion.getSecond());
        int length = littleEndianConversion2.getFirst().intValue();
        this.Length = length;
        byte[] remaining = littleEndianConversion2.getSecond();
        // i counts covered elements, not records read. A count of 0 or less skips the loop and
        // returns the bytes right after the count.
        if (length > 0) {
            int i = 0;
            do {
                i++;
                // The type is peeked without being consumed, because each element parser reads its
                // own type byte. An empty buffer here throws ArrayIndexOutOfBoundsException.
                byte recordType = remaining[0];
                if (recordType == 6) {
                    BinaryObjectString binaryObjectString = new BinaryObjectString();
                    remaining = binaryObjectString.parse(remaining);
                    String value = binaryObjectString.getValue();
                    if (value != null) {
                        // getValue returns the live list, so strings are appended in place, and
                        // repeated parse calls on one object keep adding to it.
                        getValue().add(value);
                    }
                } else if (recordType == 9) {
                    remaining = new MemberReference().parse(remaining);
                } else if (recordType == 10) {
                    // Null elements add no string either; 13 and 14 stand for a count of nulls.
                    remaining = new ObjectNull().parse(remaining);
                } else if (recordType == 13) {
                    Pair<Byte, byte[]> nullCount = BinaryFormatterParserKt.byteConversion(BinaryFormatterParserKt.byteConversion(remaining).getSecond());
                    // Skips the type byte, then reads one count byte as unsigned, so 200 stays
                    // 200. The loop has already added 1, hence the minus 1. For a count of 3 as
                    // the first element, i goes from 1 to 3, covering three elements.
                    i += Byte.toUnsignedInt(nullCount.getFirst()) - 1;
                    remaining = nullCount.getSecond();
                } else if (recordType == 14) {
                    Pair<Integer, byte[]> nullCount = BinaryFormatterParserKt.littleEndianConversion(BinaryFormatterParserKt.byteConversion(remaining).getSecond());
                    // Same as the case above, but the count is a full integer read through
                    // littleEndianConversion.
                    i += nullCount.getFirst() - 1;
                    remaining = nullCount.getSecond();
                } else {
                    // Any other element type ends parsing with an exception, and Value keeps the
                    // strings collected so far.
                    throw new IllegalArgumentException("Unsupported record type " + recordType + " in a string array");
                }
            } while (i < length);
        }
        return remaining;
    }

    public final int getLength() {
        return this.Length;
    }

    public final int getObjectId() {
        return this.ObjectId;
    }

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    public final List<String> getValue() {
        return this.Value;
    }

    public final void setLength(int value) {
        this.Length = value;
    }

    public final void setObjectId(int value) {
        this.ObjectId = value;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }

    public final void setValue(List<String> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.Value = value;
    }
}
