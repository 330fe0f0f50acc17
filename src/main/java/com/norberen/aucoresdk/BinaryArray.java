/*
 * Reads a general array record header from the front of a byte buffer. The header holds the record
 * type, object id, array kind, rank, one length per dimension, optional lower bounds, and the
 * element type with its extra type information. parse reads these fields in that fixed order
 * through BinaryFormatterParserKt helpers, each returning the value and the bytes after it. It
 * returns what follows the header, so element data is left for the caller.
 */
package com.norberen.aucoresdk;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BinaryArray {
    /**
     * After parse this holds a Byte, a String or a ClassTypeInfo depending on the element type,
     * and stays as it was for other types.
     */
    private Object AdditionalTypeInfo;
    private byte BinaryArrayTypeEnum;
    private int ObjectId;
    private int Rank;
    private byte RecordTypeEnum;
    private byte TypeEnum;
    /**
     * parse appends to both lists and never clears them, so parsing two records with one object
     * mixes their entries.
     */
    private List<Integer> Lengths = new ArrayList<>();
    private List<Integer> LowerBounds = new ArrayList<>();

    public final byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair<Byte, byte[]> byteConversion = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = byteConversion.getFirst().byteValue();
        Pair<Integer, byte[]> littleEndianConversion = BinaryFormatterParserKt.littleEndianConversion(byteConversion.getSecond());
        this.ObjectId = littleEndianConversion.getFirst().intValue();
        Pair<Byte, byte[]> byteConversion2 = BinaryFormatterParserKt.byteConversion(littleEndianConversion.getSecond());
        byte arrayType = byteConversion2.getFirst().byteValue();
        this.BinaryArrayTypeEnum = arrayType;
        Pair<Integer, byte[]> littleEndianConversion2 = BinaryFormatterParserKt.littleEndianConversion(byteConversion2.getSecond());
        int rank = littleEndianConversion2.getFirst().intValue();
        this.Rank = rank;
        byte[] remaining = littleEndianConversion2.getSecond();
        // Rank is read as a signed integer, and 0 or a negative value reads no lengths. With rank
        // 2, the next two integers, say 3 and 4, become Lengths [3, 4].
        if (rank > 0) {
            int i = 0;
            do {
                i++;
                Pair<Integer, byte[]> littleEndianConversion3 = BinaryFormatterParserKt.littleEndianConversion(remaining);
                this.Lengths.add(littleEndianConversion3.getFirst());
                remaining = littleEndianConversion3.getSecond();
            } while (i < rank);
        }
        // Offset array types also carry one lower bound per dimension
        if (arrayType == 3 || arrayType == 4 || arrayType == 5) {
            // The lower bounds follow all the lengths rather than being interleaved with them, so
            // rank 2 reads length, length, bound, bound.
            int dimensions = this.Rank;
            if (dimensions > 0) {
                int j = 0;
                do {
                    j++;
                    Pair<Integer, byte[]> littleEndianConversion4 = BinaryFormatterParserKt.littleEndianConversion(remaining);
                    this.LowerBounds.add(littleEndianConversion4.getFirst());
                    remaining = littleEndianConversion4.getSecond();
                } while (j < dimensions);
            }
        }
        // The element type byte comes only after the lengths and bounds, so the order of the reads
        // above must stay as it is.
        Pair<Byte, byte[]> byteConversion3 = BinaryFormatterParserKt.byteConversion(remaining);
        byte typeEnum = byteConversion3.getFirst().byteValue();
        this.TypeEnum = typeEnum;
        byte[] rest = byteConversion3.getSecond();
        // Types 0 and 7 store the single following byte as a boxed Byte.
        if (typeEnum == 0 || typeEnum == 7) {
            Pair<Byte, byte[]> primitiveType = BinaryFormatterParserKt.byteConversion(rest);
            this.AdditionalTypeInfo = primitiveType.getFirst();
            rest = primitiveType.getSecond();
        } else if (typeEnum != 3) {
            if (typeEnum == 4) {
                ClassTypeInfo classTypeInfo = new ClassTypeInfo();
                Pair<String, byte[]> stringFromBytes = BinaryFormatterParserKt.stringFromBytes(rest);
                classTypeInfo.setTypeName(stringFromBytes.getFirst());
                Pair<Integer, byte[]> littleEndianConversion5 = BinaryFormatterParserKt.littleEndianConversion(stringFromBytes.getSecond());
                classTypeInfo.setLibraryId(littleEndianConversion5.getFirst().intValue());
                rest = littleEndianConversion5.getSecond();
                this.AdditionalTypeInfo = classTypeInfo;
            }
        } else {
            // Type 3 carries only a name string, which is stored as a plain String.
            Pair<String, byte[]> className = BinaryFormatterParserKt.stringFromBytes(rest);
            this.AdditionalTypeInfo = className.getFirst();
            rest = className.getSecond();
        }
        return rest;
    }

    public final Object getAdditionalTypeInfo() {
        return this.AdditionalTypeInfo;
    }

    public final byte getBinaryArrayTypeEnum() {
        return this.BinaryArrayTypeEnum;
    }

    public final List<Integer> getLengths() {
        return this.Lengths;
    }

    public final List<Integer> getLowerBounds() {
        return this.LowerBounds;
    }

    public final int getObjectId() {
        return this.ObjectId;
    }

    public final int getRank() {
        return this.Rank;
    }

    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    public final byte getTypeEnum() {
        return this.TypeEnum;
    }

    public final void setAdditionalTypeInfo(Object value) {
        this.AdditionalTypeInfo = value;
    }

    public final void setBinaryArrayTypeEnum(byte value) {
        this.BinaryArrayTypeEnum = value;
    }

    public final void setLengths(List<Integer> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.Lengths = value;
    }

    public final void setLowerBounds(List<Integer> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.LowerBounds = value;
    }

    public final void setObjectId(int value) {
        this.ObjectId = value;
    }

    public final void setRank(int value) {
        this.Rank = value;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }

    public final void setTypeEnum(byte value) {
        this.TypeEnum = value;
    }
}
