/*
 * Mutable holder that pairs a type name, empty by default, with an integer library id, zero by
 * default; it has no parsing logic of its own.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ClassTypeInfo {
   @NotNull
   private String TypeName = "";
   private int LibraryId;

   @NotNull
   public final String getTypeName() {
      return this.TypeName;
   }

   public final void setTypeName(@NotNull String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.TypeName = value;
   }

   public final int getLibraryId() {
      return this.LibraryId;
   }

   public final void setLibraryId(int value) {
      this.LibraryId = value;
   }
}
