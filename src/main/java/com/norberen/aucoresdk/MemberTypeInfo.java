/*
 * Reads the member type layout of a class record: first one type byte per member, then extra
 * information per type, returning the bytes that follow. The three lists stay index-aligned with
 * one entry per member; they start empty and parse only appends to them, so a second call adds a
 * second set of entries.
 */
package com.norberen.aucoresdk;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MemberTypeInfo {

    public final List<Byte> getAdditionalInfos() {
        return this.AdditionalInfos;
    }

    public final void setAdditionalInfos(List<Byte> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.AdditionalInfos = value;
    }

    public final List<Object> getAdditionalInfosValues() {
        return this.AdditionalInfosValues;
    }

    public final void setAdditionalInfosValues(List<Object> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.AdditionalInfosValues = value;
    }

    public final List<Byte> getBinaryTypeEnums() {
        return this.BinaryTypeEnums;
    }

    public final void setBinaryTypeEnums(List<Byte> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.BinaryTypeEnums = value;
    }

    /**
     * memberCount comes from the caller's class header; zero or less reads no type bytes and
     * returns the buffer as passed.
     */
    public final byte[] parse(byte[] bytesToParse, int memberCount) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        byte[] bytes = bytesToParse;

        // One type byte per member
        for (int index = 0; index < memberCount; index++) {
            Pair byteParseResult = BinaryFormatterParserKt.byteConversion(bytes);
            ((List) this.BinaryTypeEnums).add(byteParseResult.getFirst());
            bytes = (byte[]) byteParseResult.getSecond();
        }

        // Additional info per member type
        int memberTypeCount = this.BinaryTypeEnums.size();
        // Example: memberCount 2 with bytes 0, 3, 8 and then a string yields types [0, 3], infos
        // [8, 3] and values [null, that string].
        for (int index = 0; index < memberTypeCount; index++) {
            byte typeEnum = this.BinaryTypeEnums.get(index).byteValue();
            // Types 0 and 7 carry one extra byte read as their info; type 3 carries a string;
            // every other type carries nothing. Types other than 0 and 7 record their own type
            // byte as the info so each list still gets one entry per member.
            if (typeEnum != 0 && typeEnum != 7) {
                if (typeEnum == 3) {
                    Pair stringParseResult = BinaryFormatterParserKt.stringFromBytes(bytes);
                    this.AdditionalInfosValues.add(stringParseResult.getFirst());
                    bytes = (byte[]) stringParseResult.getSecond();
                } else {
                    this.AdditionalInfosValues.add(null);
                }
                this.AdditionalInfos.add(this.BinaryTypeEnums.get(index));
            } else {
                Pair byteParseResult = BinaryFormatterParserKt.byteConversion(bytes);
                ((List) this.AdditionalInfos).add(byteParseResult.getFirst());
                this.AdditionalInfosValues.add(null);
                bytes = (byte[]) byteParseResult.getSecond();
            }
        }

        return bytes;
    }

    private List<Byte> BinaryTypeEnums = (new ArrayList());
    private List<Byte> AdditionalInfos = (new ArrayList());
    private List<Object> AdditionalInfosValues = (new ArrayList());
}
