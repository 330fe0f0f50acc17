/*
 * Parses one class record from a byte buffer in two stages: parse reads the record type byte, the
 * class header through ClassInfo and the member type layout through MemberTypeInfo, then
 * parseValues reads the member values that follow using that layout. Each step takes the current
 * buffer and returns the bytes after what it consumed, so the calls must run in this order on one
 * continuous buffer. With a BinaryArray, values are read as key and value pairs into pairKeys and
 * pairValues; without one they go to memberValues. References in pairValues are then swapped for
 * records whose object id matches.
 */
package com.norberen.aucoresdk;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public class SystemClassWithMembersAndTypes {
    public final byte getRecordTypeEnum() {
        return this.RecordTypeEnum;
    }

    public final void setRecordTypeEnum(byte value) {
        this.RecordTypeEnum = value;
    }

    public final ClassInfo getClassInfo() {
        return this.classInfo;
    }

    public final void setClassInfo(ClassInfo value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.classInfo = value;
    }

    public final MemberTypeInfo getMemberTypeInfo() {
        return this.memberTypeInfo;
    }

    public final void setMemberTypeInfo(MemberTypeInfo value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.memberTypeInfo = value;
    }

    public final List<Object> getMemberValues() {
        return this.memberValues;
    }

    public final void setMemberValues(List<Object> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.memberValues = value;
    }

    public final List<Object> getPairKeys() {
        return this.pairKeys;
    }

    public final void setPairKeys(List<Object> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.pairKeys = value;
    }

    public final List<Object> getPairValues() {
        return this.pairValues;
    }

    public final void setPairValues(List<Object> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.pairValues = value;
    }

    /**
     * Feeds classInfo's member count to memberTypeInfo.parse so the layout has one entry per
     * member; memberTypeInfo only appends, so a second call would add a second layout.
     */
    public byte[] parse(byte[] bytesToParse) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        Pair byteParseResult = BinaryFormatterParserKt.byteConversion(bytesToParse);
        this.RecordTypeEnum = ((Number)byteParseResult.getFirst()).byteValue();
        byte[] bytes = this.classInfo.parse((byte[])byteParseResult.getSecond());
        bytes = this.memberTypeInfo.parse(bytes, this.classInfo.getMemberCount());
        return bytes;
    }

    /**
     * Needs parse to have filled memberTypeInfo first, and returns the unconsumed bytes. Branches
     * peek bytesToParse[0] for a record type, so the buffer must still hold a byte at each peek. A
     * null binaryArray selects per-member reading into memberValues; otherwise each element
     * counted by the array's lengths is read as a pair, which requires at least two member types.
     * Both paths end with the two resolution passes below.
     */
    public byte[] parseValues(byte[] bytesToParse, BinaryArray binaryArray) {
        Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
        if (binaryArray != null) {
            // With lengths 2 and 3 the inner body runs 5 times, once per pair.
            for (Number length : binaryArray.getLengths()) {
                int itemCount = length.intValue();
                for (int item = 0; item < itemCount; item++) {
                    // Key of a pair
                    if (this.memberTypeInfo.getBinaryTypeEnums().get(0).byteValue() == 1 && bytesToParse[0] == 6) {
                        BinaryObjectString binaryObjectString = new BinaryObjectString();
                        bytesToParse = binaryObjectString.parse(bytesToParse);
                        this.pairKeys.add(binaryObjectString);
                    }

                    // Value of a pair
                    if (this.memberTypeInfo.getBinaryTypeEnums().get(1).byteValue() == 2) {
                        switch (bytesToParse[0]) {
                            case 6: {
                                BinaryObjectString binaryObjectString = new BinaryObjectString();
                                bytesToParse = binaryObjectString.parse(bytesToParse);
                                this.pairValues.add(binaryObjectString);
                                break;
                            }
                            case 8: {
                                MemberPrimitiveTyped memberPrimitiveTyped = new MemberPrimitiveTyped();
                                bytesToParse = memberPrimitiveTyped.parse(bytesToParse);
                                this.pairValues.add(memberPrimitiveTyped);
                                break;
                            }
                            // The reference stays in pairValues until a record with the same
                            // object id replaces it.
                            case 9: {
                                MemberReference memberReference = new MemberReference();
                                bytesToParse = memberReference.parse(bytesToParse);
                                this.pairValues.add(memberReference);
                                break;
                            }
                            case 10: {
                                ObjectNull objectNull = new ObjectNull();
                                bytesToParse = objectNull.parse(bytesToParse);
                                this.pairValues.add(objectNull);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    // Records that can sit between items are handled after each pair: 1 and 12 are
                    // skipped with their payloads, and 5 is a nested class read in full.
                    byte nextByte = bytesToParse[0];
                    if (nextByte == 1) {
                        // Skip a record type byte followed by two ints
                        bytesToParse = (byte[])BinaryFormatterParserKt.littleEndianConversion((byte[])BinaryFormatterParserKt.littleEndianConversion((byte[])BinaryFormatterParserKt.byteConversion(bytesToParse).getSecond()).getSecond()).getSecond();
                    } else if (nextByte == 5) {
                        ClassWithMembersAndTypes classWithMembersAndTypes = new ClassWithMembersAndTypes();
                        // The inner parse runs first as the argument, so the nested layout exists
                        // before its values are read; null makes it read per-member values.
                        bytesToParse = classWithMembersAndTypes.parseValues(classWithMembersAndTypes.parse(bytesToParse), null);
                        int pairValuesSize = this.pairValues.size();
                        // Every reference collected so far whose IdRef equals the nested object's
                        // id is replaced, so two references to one object both receive it.
                        for (int index = 0; index < pairValuesSize; index++) {
                            if (this.pairValues.get(index) instanceof MemberReference
                                    && ((MemberReference)this.pairValues.get(index)).getIdRef() == classWithMembersAndTypes.getClassInfo().getObjectId()) {
                                this.pairValues.set(index, classWithMembersAndTypes);
                            }
                        }
                    } else if (nextByte == 12) {
                        // Skip a record type byte, an int and a string
                        bytesToParse = (byte[])BinaryFormatterParserKt.stringFromBytes((byte[])BinaryFormatterParserKt.littleEndianConversion((byte[])BinaryFormatterParserKt.byteConversion(bytesToParse).getSecond()).getSecond()).getSecond();
                        // A record starting with 1 may directly follow the skipped one and is
                        // skipped the same way.
                        if (bytesToParse[0] == 1) {
                            bytesToParse = (byte[])BinaryFormatterParserKt.littleEndianConversion((byte[])BinaryFormatterParserKt.littleEndianConversion((byte[])BinaryFormatterParserKt.byteConversion(bytesToParse).getSecond()).getSecond()).getSecond();
                        }
                    }
                }
            }
        } else {
            // Each member is read in order by its type; AdditionalInfos shares indexes with
            // BinaryTypeEnums because MemberTypeInfo.parse adds one entry to each per member.
            int binaryTypeEnumsSize = this.memberTypeInfo.getBinaryTypeEnums().size();
            for (int index = 0; index < binaryTypeEnumsSize; index++) {
                byte binaryTypeEnum = this.memberTypeInfo.getBinaryTypeEnums().get(index).byteValue();
                // For type 0 the extra byte picks what is read: 1 reads one byte, 6 a double and 8
                // an int; any other code reads nothing and adds no value, so memberValues can hold
                // fewer entries than there are members.
                if (binaryTypeEnum == 0) {
                    Byte additionalInfo = this.memberTypeInfo.getAdditionalInfos().get(index);
                    Integer primitiveType;
                    if (additionalInfo == null) {
                        primitiveType = null;
                    } else {
                        primitiveType = (int)additionalInfo.byteValue();
                    }
                    if (primitiveType != null && primitiveType.intValue() == 1) {
                        Pair itemValue = BinaryFormatterParserKt.byteConversion(bytesToParse);
                        this.memberValues.add(itemValue.getFirst());
                        bytesToParse = (byte[])itemValue.getSecond();
                    } else if (primitiveType != null && primitiveType.intValue() == 6) {
                        Pair itemValue = BinaryFormatterParserKt.littleEndianConversionDouble(bytesToParse);
                        this.memberValues.add(itemValue.getFirst());
                        bytesToParse = (byte[])itemValue.getSecond();
                    } else if (primitiveType != null && primitiveType.intValue() == 8) {
                        Pair itemValue = BinaryFormatterParserKt.littleEndianConversion(bytesToParse);
                        this.memberValues.add(itemValue.getFirst());
                        bytesToParse = (byte[])itemValue.getSecond();
                    }
                } else if (binaryTypeEnum == 1) {
                    // A string is a reference (9), an inline string record (6) or a null record
                    // (10); an inline string adds its text and a null adds null.
                    if (bytesToParse[0] == 9) {
                        MemberReference memberReference = new MemberReference();
                        bytesToParse = memberReference.parse(bytesToParse);
                        this.memberValues.add(memberReference);
                    } else if (bytesToParse[0] == 6) {
                        BinaryObjectString binaryObjectString = new BinaryObjectString();
                        bytesToParse = binaryObjectString.parse(bytesToParse);
                        this.memberValues.add(binaryObjectString.getValue());
                    } else if (bytesToParse[0] == 10) {
                        bytesToParse = new ObjectNull().parse(bytesToParse);
                        this.memberValues.add(null);
                    }
                } else if (binaryTypeEnum == 3) {
                    // One byte is read; when it is 9 the following int is stored as a plain number
                    // rather than a MemberReference, and for any other byte only that byte is
                    // consumed and nothing is added.
                    Pair byteParseResult = BinaryFormatterParserKt.byteConversion(bytesToParse);
                    byte[] rest = (byte[])byteParseResult.getSecond();
                    if (((Number)byteParseResult.getFirst()).byteValue() == 9) {
                        Pair intParseResult = BinaryFormatterParserKt.littleEndianConversion(rest);
                        this.memberValues.add(intParseResult.getFirst());
                        bytesToParse = (byte[])intParseResult.getSecond();
                    } else {
                        bytesToParse = rest;
                    }
                } else if (binaryTypeEnum == 6 && bytesToParse[0] == 10) {
                    // A null string array is a null record (10) and adds null.
                    bytesToParse = new ObjectNull().parse(bytesToParse);
                    this.memberValues.add(null);
                } else if (binaryTypeEnum == 6) {
                    MemberReference memberReference = new MemberReference();
                    bytesToParse = memberReference.parse(bytesToParse);
                    this.memberValues.add(memberReference);
                }
            }
        }

        // Resolve pair values that reference following records
        int pairValuesSize = this.pairValues.size();
        // Each reference consumes the next record if it is a ClassWithMembersAndTypes (5) or an
        // ArraySinglePrimitive (15), even when the ids differ, and an unmatched record is dropped.
        // Example: references 7 then 9 followed by arrays 7 then 9 both resolve; with the arrays
        // in reverse order neither does.
        for (int index = 0; index < pairValuesSize; index++) {
            if (this.pairValues.get(index) instanceof MemberReference) {
                MemberReference memberReference = (MemberReference)this.pairValues.get(index);
                byte nextByte = bytesToParse[0];
                if (nextByte == 5) {
                    ClassWithMembersAndTypes classWithMembersAndTypes = new ClassWithMembersAndTypes();
                    bytesToParse = classWithMembersAndTypes.parseValues(classWithMembersAndTypes.parse(bytesToParse), null);
                    if (memberReference.getIdRef() == classWithMembersAndTypes.getClassInfo().getObjectId()) {
                        this.pairValues.set(index, classWithMembersAndTypes);
                    }
                } else if (nextByte == 15) {
                    ArraySinglePrimitive arraySinglePrimitive = new ArraySinglePrimitive();
                    bytesToParse = arraySinglePrimitive.parse(bytesToParse);
                    if (memberReference.getIdRef() == arraySinglePrimitive.getObjectId()) {
                        this.pairValues.set(index, arraySinglePrimitive);
                    }
                }
            }
        }

        // Resolve string arrays of nested classes and references to strings already read
        int resolvedSize = this.pairValues.size();
        // Nested classes in pairValues take an ArraySingleString record (17) for each member still
        // holding a reference, in member order, with the same consume-then-match rule as above.
        for (int index = 0; index < resolvedSize; index++) {
            Object pairValue = this.pairValues.get(index);
            if (pairValue instanceof ClassWithMembersAndTypes) {
                SystemClassWithMembersAndTypes nestedClass = (ClassWithMembersAndTypes)this.pairValues.get(index);
                int memberValuesSize = nestedClass.getMemberValues().size();
                for (int memberIndex = 0; memberIndex < memberValuesSize; memberIndex++) {
                    if (nestedClass.getMemberValues().get(memberIndex) instanceof MemberReference) {
                        MemberReference memberReference = (MemberReference)nestedClass.getMemberValues().get(memberIndex);
                        // Only a 17 byte is consumed here; anything else leaves the buffer and the
                        // reference untouched.
                        if (bytesToParse[0] == 17) {
                            ArraySingleString arraySingleString = new ArraySingleString();
                            bytesToParse = arraySingleString.parse(bytesToParse);
                            if (memberReference.getIdRef() == arraySingleString.getObjectId()) {
                                nestedClass.getMemberValues().set(memberIndex, arraySingleString);
                            }
                        }
                    }
                }
            } else if (pairValue instanceof MemberReference) {
                // A remaining reference may point to a BinaryObjectString already in pairValues;
                // List.set does not change the list's size, so replacing during the for-each is
                // allowed, and if several strings share the id the last one wins.
                MemberReference memberReference = (MemberReference)this.pairValues.get(index);
                for (Object otherValue : this.pairValues) {
                    if (otherValue instanceof BinaryObjectString
                            && ((BinaryObjectString)otherValue).getObjectId() == memberReference.getIdRef()) {
                        this.pairValues.set(index, otherValue);
                    }
                }
            }
        }

        return bytesToParse;
    }

    /**
     * classInfo and memberTypeInfo are filled by parse; the three lists start empty and
     * parseValues only appends to or replaces entries in them.
     */
    private ClassInfo classInfo = new ClassInfo();
    private MemberTypeInfo memberTypeInfo = new MemberTypeInfo();
    private List<Object> memberValues = new ArrayList();
    private List<Object> pairKeys = new ArrayList();
    private List<Object> pairValues = new ArrayList();
    private byte RecordTypeEnum;
}
