/*
 * Extends the class-with-members record by one trailing field. After the superclass parse consumes
 * its part of the stream, a little-endian int is read as the library id, and the bytes after it
 * are returned.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class ClassWithMembersAndTypes extends SystemClassWithMembersAndTypes {
   private int LibraryId;

   public final int getLibraryId() {
      return this.LibraryId;
   }

   public final void setLibraryId(int value) {
      this.LibraryId = value;
   }

   @NotNull
   public byte[] parse(@NotNull byte[] bytesToParse) {
      Intrinsics.checkNotNullParameter(bytesToParse, "bytesToParse");
      // The superclass must consume its fields first, because the library id follows them in the
      // stream; reversing the order would read a member field as the id.
      Pair pair = BinaryFormatterParserKt.littleEndianConversion(super.parse(bytesToParse));
      this.LibraryId = ((Number)pair.component1()).intValue();
      return (byte[])pair.component2();
   }
}
