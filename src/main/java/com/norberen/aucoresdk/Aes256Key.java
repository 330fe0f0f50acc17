/*
 * Keeps a private 32-byte key buffer that never leaves the object uncopied: the constructor copies
 * input in, LoadData returns a copy, and CloneData and clone build a new key from the buffer.
 * equals compares contents and hashCode folds the same bytes.
 */
package com.norberen.aucoresdk;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class Aes256Key implements Cloneable {
    private final byte[] data;
    private final int keyLenInBytes;

    public Aes256Key(byte[] key) {
        Integer min;
        this.keyLenInBytes = 32;
        this.data = new byte[this.keyLenInBytes];
        // Copies at most 32 bytes of the given key, the rest stays zero
        if (key != null) {
            min = Integer.valueOf(Math.min(this.keyLenInBytes, key.length));
        } else {
            min = null;
        }
        // A null key leaves every byte zero; a 40-byte key keeps only its first 32 bytes.
        if (min == null) {
            return;
        }
        ArraysKt.copyInto(key, this.data, 0, 0, min.intValue());
    }

    public final byte[] LoadData() {
        return this.data.clone();
    }

    public final Aes256Key CloneData() {
        return new Aes256Key(this.data);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (byte b : this.data) {
            // Rotates the hash left by 8 bits, then XORs in the sign-extended byte; all-zero data
            // hashes to 0.
            hash = ((hash >> 24) & 255 | (hash << 8)) ^ b;
        }
        return hash;
    }

    @Override
    public Object clone() {
        return CloneData();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        byte[] otherData = null;
        Aes256Key otherKey = other instanceof Aes256Key ? (Aes256Key) other : null;
        if (otherKey != null) {
            otherData = otherKey.data;
        }
        // data is never null, so a non-key argument compares unequal.
        return Arrays.equals(this.data, otherData);
    }
}
