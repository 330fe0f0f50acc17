package unnamed;

/**
 * Map entry whose equality, hash and text form follow the java.util.Map.Entry contract, so
 * instances compare equal to any other Entry with equal key and value.
 */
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

    /**
     * Key hash XOR value hash, with null counting as 0, as Map.Entry requires; e.g. key hash 6 and
     * value hash 3 give 5.
     */
    public final int hashCode() {
        K k = getKey();
        V v = getValue();
        int i = 0;
        int hashCode = k == null ? 0 : k.hashCode();
        if (v != null) {
            i = v.hashCode();
        }
        return hashCode ^ i;
    }

    public final String toString() {
        String valueOf = String.valueOf(getKey());
        String valueOf2 = String.valueOf(getValue());
        // Capacity is exact: both texts plus one for the '=' separator.
        StringBuilder sb = new StringBuilder(valueOf.length() + 1 + valueOf2.length());
        sb.append(valueOf);
        sb.append("=");
        sb.append(valueOf2);
        return sb.toString();
    }
}
