/*
 * Skeletal Map.Entry that leaves key and value to subclasses and fixes equality, hashing and text
 * on top of them. An instance equals any Map.Entry with an equal key and value.
 */
package unnamed;

public abstract class MapEntryBase<K, V> implements java.util.Map.Entry<K, V> {
    public abstract K getKey();

    public abstract V getValue();

    public final boolean equals(Object object) {
        if (!(object instanceof java.util.Map.Entry)) {
            return false;
        }
        java.util.Map.Entry<?, ?> that = (java.util.Map.Entry) object;
        return CommonUtils.objectsEqual(getKey(), that.getKey()) && CommonUtils.objectsEqual(getValue(), that.getValue());
    }

    public final int hashCode() {
        K key = getKey();
        V value = getValue();
        int valueHash = 0;
        int keyHash = key == null ? 0 : key.hashCode();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // XOR of the key and value hashes, with nulls counting as 0; for example, key hash 6 and
        // value hash 3 give 5.
        return keyHash ^ valueHash;
    }

    public final String toString() {
        String keyText = String.valueOf(getKey());
        String valueText = String.valueOf(getValue());
        // The capacity is exact: the key text, one character for '=', and the value text.
        StringBuilder sb = new StringBuilder(keyText.length() + 1 + valueText.length());
        sb.append(keyText);
        sb.append("=");
        sb.append(valueText);
        return sb.toString();
    }
}
