package unnamed;

/*
 * Helpers for a hash index table. Buckets hold the 1-based index of the first entry of their chain,
 * stored in a byte, short or int array depending on the table size. Each value in the parallel
 * 'next' array keeps the high bits of its entry's hash above the mask and the 1-based index of
 * the following entry in the bits covered by the mask (0 ends the chain).
 */
public final class HashIndexTable {
	/**
	 * Size must be a power of two from 2 to 2^30, so size-1 is an all-ones bucket mask. The array
	 * type is the narrowest that holds the table's indexes.
	 */
	public static Object newIndexArray(int size) {
		// validate to guarantee size >= 2, power of 2, so all bits used in size-1 mask
		if ((size < 2) || (size > (1 << 30)) || (Integer.highestOneBit(size) != size)) {
			throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + size);
		}
		// A size of 256 gets a byte array and 65536 a short array; 65537 and above get an int
		// array.
		if (size <= (1 << 8)) {
			// uint8 index
			return new byte[size];
		}
		else if (size <= (1 << 16)) {
			// uint16 index
			return new short[size];
		}
		else {
			// int32 index
			return new int[size];
		}
	}

	/**
	 * Reads the bucket at address as an unsigned value, so a stored byte 0xFF comes back as 255
	 * rather than -1.
	 */
	public static int getIndex(Object indexArray, int address) {
		if (indexArray instanceof byte[]) {
			// byte index, interpret as uint8
			byte[] array = (byte[])indexArray;
			return array[address] & 0xFF;
		}
		else if (indexArray instanceof short[]) {
			// short index, interpret as uint16
			short[] array = (short[])indexArray;
			return array[address] & 0xFFFF;
		}
		else {
			// int index
			int[] array = (int[])indexArray;
			return array[address];
		}
	}

	/**
	 * Narrowing casts keep only the low 8 or 16 bits, so index must fit the array width chosen by
	 * newIndexArray.
	 */
	public static void setIndex(Object indexArray, int address, int index) {
		if (indexArray instanceof byte[]) {
			// byte index, interpret as uint8
			byte[] array = (byte[])indexArray;
			array[address] = (byte) index;
		}
		else if (indexArray instanceof short[]) {
			// short index, interpret as uint16
			short[] array = (short[])indexArray;
			array[address] = (short) index;
		}
		else {
			// int index
			int[] array = (int[])indexArray;
			array[address] = index;
		}
	}

	/*
	 * Finds the entry matching the key (and the value, when valuesArr is not null), unlinks it
	 * from its bucket chain and returns its array index, or -1 if there is no such entry.
	 */
	public static int findAndUnlink(Object key, Object value, int mask, Object table, int[] next, Object[] keysArr, Object[] valuesArr) {
		// The same smeared hash must be used when entries are linked, or the bucket and the stored
		// high bits will not match.
		final int hash = HashUtil.smearedHash(key);
		final int bucket = hash & mask;
		final int current0 = getIndex(table, bucket);
		final int match;
		if (current0 == 0) {
			match = -1; // nothing to do
		}
		else {

			int prev = -1;
			int current = current0;
			// The modifier is the inverse of the mask and selects the hash bits kept in next above
			// the link field. With mask 0x0F it is 0xFFFFFFF0.
			final int modifier = mask^-1;
			while (true) {
				current--; // element index is 1 higher than array index
				// The cheap high-bit comparison runs first, so equal is called only for likely
				// matches.
				if ((next[current]&modifier) == (hash&modifier) && HashUtil.equal(key, keysArr[current]) && (valuesArr == null || HashUtil.equal(value, valuesArr[current]))) {
					match = current;
					break;
				}
				final int link = next[current]&mask; // go to next link
				if (link == 0) {
					match = -1;
					break;
				}
				prev = current;
				current = link;
			}

			if (match != -1) {
				// remove value from list
				if (prev == -1) {
					// When the head is removed, the bucket takes the removed entry's successor,
					// which is 0 if it was the only entry.
					setIndex(table, bucket, next[match] & mask); // remove head
				}
				else {
					// point the previous entry past the removed one while preserving its high bits
					next[prev] = (next[match]&mask) | (next[prev]&modifier);
				}
			}

		}

		return match;
	}
} // HashIndexTable
