package com.norberen.aucoresdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.rd1;
import unnamed.vg1;

/**
 * Binary array record header: id, array kind, rank, per-dimension lengths and optional lower
 * bounds, then element type information.
 */
public final class BinaryArray {
    private Object AdditionalTypeInfo;
    private byte BinaryArrayTypeEnum;
    private int ObjectId;
    private int Rank;
    private byte RecordTypeEnum;
    private byte TypeEnum;
    private List<Integer> Lengths = new ArrayList<>();
    private List<Integer> LowerBounds = new ArrayList<>();

    public final byte[] parse(byte[] bytesToParse) {
        vg1.e(bytesToParse, "bytesToParse");
        rd1<Byte, byte[]> byteConversion = BynaryFormatterParserKt.byteConversion(bytesToParse);
        byte byteValue = byteConversion.e.byteValue();
        this.RecordTypeEnum = byteValue;
        rd1<Integer, byte[]> littleEndianConversion = BynaryFormatterParserKt.littleEndianConversion(byteConversion.f);
        int intValue = littleEndianConversion.e.intValue();
        this.ObjectId = intValue;
        rd1<Byte, byte[]> byteConversion2 = BynaryFormatterParserKt.byteConversion(littleEndianConversion.f);
        byte arrayType = byteConversion2.e.byteValue();
        this.BinaryArrayTypeEnum = arrayType;
        rd1<Integer, byte[]> littleEndianConversion2 = BynaryFormatterParserKt.littleEndianConversion(byteConversion2.f);
        int rank = littleEndianConversion2.e.intValue();
        this.Rank = rank;
        byte[] remaining = littleEndianConversion2.f;
        // One length per dimension. For example, rank 2 reads two ints, which is 8 bytes.
        if (rank > 0) {
            int i = 0;
            do {
                i++;
                rd1<Integer, byte[]> littleEndianConversion3 = BynaryFormatterParserKt.littleEndianConversion(remaining);
                this.Lengths.add(littleEndianConversion3.e);
                remaining = littleEndianConversion3.f;
            } while (i < rank);
        }
        // Offset array types also carry one lower bound per dimension
        if (arrayType == 3 || arrayType == 4 || arrayType == 5) {
            int dimensions = this.Rank;
            if (dimensions > 0) {
                int j = 0;
                do {
                    j++;
                    rd1<Integer, byte[]> littleEndianConversion4 = BynaryFormatterParserKt.littleEndianConversion(remaining);
                    this.LowerBounds.add(littleEndianConversion4.e);
                    remaining = littleEndianConversion4.f;
                } while (j < dimensions);
            }
        }
        // The element type byte follows immediately after the lengths or bounds.
        rd1<Byte, byte[]> byteConversion3 = BynaryFormatterParserKt.byteConversion(remaining);
        byte typeEnum = byteConversion3.e.byteValue();
        this.TypeEnum = typeEnum;
        byte[] rest = byteConversion3.f;
        // For types 0 and 7 the extra info is a single primitive-type byte, stored boxed as a
        // Byte.
        if (typeEnum == 0 || typeEnum == 7) {
            rd1<Byte, byte[]> primitiveType = BynaryFormatterParserKt.byteConversion(rest);
            this.AdditionalTypeInfo = primitiveType.e;
            rest = primitiveType.f;
        } else if (typeEnum != 3) {
            if (typeEnum == 4) {
                ClassTypeInfo classTypeInfo = new ClassTypeInfo();
                rd1<String, byte[]> stringFromBytes = BynaryFormatterParserKt.stringFromBytes(rest);
                classTypeInfo.setTypeName(stringFromBytes.e);
                rd1<Integer, byte[]> littleEndianConversion5 = BynaryFormatterParserKt.littleEndianConversion(stringFromBytes.f);
                classTypeInfo.setLibraryId(littleEndianConversion5.e.intValue());
                rest = littleEndianConversion5.f;
                this.AdditionalTypeInfo = classTypeInfo;
            }
        } else {
            rd1<String, byte[]> className = BynaryFormatterParserKt.stringFromBytes(rest);
            this.AdditionalTypeInfo = className.e;
            rest = className.f;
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

    public final void setAdditionalTypeInfo(Object obj) {
        this.AdditionalTypeInfo = obj;
    }

    public final void setBinaryArrayTypeEnum(byte b) {
        this.BinaryArrayTypeEnum = b;
    }

    public final void setLengths(List<Integer> list) {
        vg1.e(list, "<set-?>");
        this.Lengths = list;
    }

    public final void setLowerBounds(List<Integer> list) {
        vg1.e(list, "<set-?>");
        this.LowerBounds = list;
    }

    public final void setObjectId(int i) {
        this.ObjectId = i;
    }

    public final void setRank(int i) {
        this.Rank = i;
    }

    public final void setRecordTypeEnum(byte b) {
        this.RecordTypeEnum = b;
    }

    public final void setTypeEnum(byte b) {
        this.TypeEnum = b;
    }
}
