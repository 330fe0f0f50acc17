/*
 * Holds one class record read from the stream: an object id, a class name, and the names of its
 * members. parse reads these in stream order: an int id, a prefixed string, an int member count,
 * then that many prefixed strings. It returns the unread bytes so the caller or a subclass can
 * continue decoding from there.
 */
package com.norberen.aucoresdk;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class ClassInfo {
   @NotNull
   private String Name = "";
   private int ObjectId;
   private int MemberCount;
   @NotNull
   private List<String> MemberNames = new ArrayList<>();

   @NotNull
   public final String getName() {
      return this.Name;
   }

   public final void setName(@NotNull String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.Name = value;
   }

   public final int getObjectId() {
      return this.ObjectId;
   }

   public final void setObjectId(int value) {
      this.ObjectId = value;
   }

   public final int getMemberCount() {
      return this.MemberCount;
   }

   public final void setMemberCount(int value) {
      this.MemberCount = value;
   }

   @NotNull
   public final List<String> getMemberNames() {
      return this.MemberNames;
   }

   public final void setMemberNames(@NotNull List<String> value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.MemberNames = value;
   }

   @NotNull
   public final byte[] parse(@NotNull byte[] bytesToParse) {
      Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
      Pair pair = BinaryFormatterParserKt.littleEndianConversion(bytesToParse);
      this.ObjectId = ((Number)pair.component1()).intValue();
      byte[] remaining = (byte[])pair.component2();
      pair = BinaryFormatterParserKt.stringFromBytes(remaining);
      this.Name = (String)pair.component1();
      remaining = (byte[])pair.component2();
      pair = BinaryFormatterParserKt.littleEndianConversion(remaining);
      this.MemberCount = ((Number)pair.component1()).intValue();
      remaining = (byte[])pair.component2();
      int count = 0;
      if (this.MemberCount > 0) {
         do {
            ++count;
            pair = BinaryFormatterParserKt.stringFromBytes(remaining);
            // Names are appended to the existing list, so calling parse twice on one instance
            // accumulates the member names of both calls.
            this.MemberNames.add((String)pair.component1());
            remaining = (byte[])pair.component2();
         } while(count < this.MemberCount);
      }

      return remaining;
   }
}
