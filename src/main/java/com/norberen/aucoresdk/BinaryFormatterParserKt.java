/*
 * Decodes little-endian numbers and length-prefixed UTF-8 strings from the front of a byte array.
 * Each function returns the decoded value paired with a new array holding the bytes after it.
 * Callers chain the functions by passing each remainder into the next call, as the class-record
 * parsers do. Input shorter than a fixed-size value, or shorter than a string's declared length,
 * makes the indexing or slicing throw rather than return a partial value.
 */
package com.norberen.aucoresdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class BinaryFormatterParserKt {
   /**
    * Returns the first byte unchanged, as a signed value, and drops it from the remainder; an
    * empty array throws on the index.
    */
   public static final Pair<Byte, byte[]> byteConversion(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      return new Pair(bytes[0], CollectionsKt.toByteArray(ArraysKt.drop(bytes, 1)));
   }

   public static final Pair<Long, byte[]> dateTimeTicksConversion(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      // only the low 62 bits hold the ticks
      long mask = -4611686018427387904L;
      long rawTicks = ByteBuffer.wrap(ArraysKt.sliceArray(bytes, new IntRange(0, 7))).order(ByteOrder.LITTLE_ENDIAN).getLong();
      return new Pair(rawTicks & ~mask, CollectionsKt.toByteArray(ArraysKt.drop(bytes, 8)));
   }

   /**
    * Builds a signed 32-bit int from the first four bytes, least significant first; for example 01
    * 02 00 00 gives 1 | 2<<8 = 513.
    */
   public static final Pair<Integer, byte[]> littleEndianConversion(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      int result = 0;
      int value = 0;
      byte[] slice = ArraysKt.sliceArray(bytes, new IntRange(0, 3));
      byte[] storage = Arrays.copyOf(slice, slice.length);
      Intrinsics.checkNotNullExpressionValue(storage, "java.util.Arrays.copyOf(this, size)");
      Intrinsics.checkNotNullParameter(storage, "storage");
      Intrinsics.checkNotNullParameter(storage, "$this$indices");
      Intrinsics.checkNotNullParameter(storage, "$this$lastIndex");
      IntRange range = new IntRange(0, storage.length - 1);
      if (range.isEmpty()) {
         result = value;
      } else {
         int index = range.getFirst();

         while(true) {
            // The & 255 stops sign extension: without it, byte 0xFF would become -1 and set every
            // higher bit of the result. A high bit in the fourth byte lands in bit 31 and makes
            // the result negative.
            int part = (storage[index] & 255) << index * 8;
            result |= part;
            if (index == range.getLast()) {
               break;
            }

            ++index;
         }
      }

      value = result;
      bytes = CollectionsKt.toByteArray(ArraysKt.drop(bytes, 4));
      return new Pair(value, bytes);
   }

   /**
    * Reads the first eight bytes as a little-endian IEEE 754 double and drops exactly those eight
    * bytes.
    */
   public static final Pair<Double, byte[]> littleEndianConversionDouble(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      byte[] slice = ArraysKt.sliceArray(bytes, new IntRange(0, 7));
      byte[] storage = Arrays.copyOf(slice, slice.length);
      Intrinsics.checkNotNullExpressionValue(storage, "java.util.Arrays.copyOf(this, size)");
      byte[] copy = Arrays.copyOf(storage, storage.length);
      Intrinsics.checkNotNullExpressionValue(copy, "java.util.Arrays.copyOf(this, size)");
      return new Pair(ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN).getDouble(), CollectionsKt.toByteArray(ArraysKt.drop(bytes, 8)));
   }

   /**
    * Same eight-byte little-endian read as the double variant, but returns the bits as a signed
    * long.
    */
   public static final Pair<Long, byte[]> littleEndianConversionLong(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      byte[] slice = ArraysKt.sliceArray(bytes, new IntRange(0, 7));
      byte[] storage = Arrays.copyOf(slice, slice.length);
      Intrinsics.checkNotNullExpressionValue(storage, "java.util.Arrays.copyOf(this, size)");
      byte[] copy = Arrays.copyOf(storage, storage.length);
      Intrinsics.checkNotNullExpressionValue(copy, "java.util.Arrays.copyOf(this, size)");
      return new Pair(ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN).getLong(), CollectionsKt.toByteArray(ArraysKt.drop(bytes, 8)));
   }

   public static final Pair<String, byte[]> stringFromBytes(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      int shift = 0;
      int length = shift;
      byte[] array = bytes;

      // the length prefix is a 7-bit variable-length integer
      while(true) {
         byte[] current = array;
         Intrinsics.checkNotNullParameter(current, "$this$indices");
         Intrinsics.checkNotNullParameter(current, "$this$lastIndex");
         IntRange range = new IntRange(0, current.length - 1);
         // Running out of bytes while reading the prefix ends the loop with the length gathered so
         // far; an empty input therefore returns "" and an empty remainder.
         if (range.isEmpty()) {
            break;
         }

         array = CollectionsKt.toByteArray(ArraysKt.drop(array, 1));
         int unsigned = Byte.toUnsignedInt(current[0]);
         if ((unsigned & 128) == 0) {
            length += unsigned << shift;
            break;
         }

         // XOR with 128 clears the continuation bit, which is known to be set on this path.
         length += (unsigned ^ 128) << shift;
         shift = shift + 7;
      }

      String result = "";
      // A zero length, or a sum that overflowed to a negative value, returns "" without consuming
      // any payload bytes.
      if (length <= 0) {
         return new Pair(result, array);
      } else {
         byte[] stringBytes = ArraysKt.sliceArray(array, new IntRange(0, length - 1));
         Charset charset = Charsets.UTF_8;
         result = new String(stringBytes, charset);
         array = CollectionsKt.toByteArray(ArraysKt.drop(array, length));
         return new Pair(result, array);
      }
   }
}
