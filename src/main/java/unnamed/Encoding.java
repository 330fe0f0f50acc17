/*
 * Value type around a single non-null name. Equality, the hash code and the text form all come
 * from that name alone.
 */
package unnamed;

import java.util.Objects;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // A null name fails here with "name is null", so equals and hashCode can use name without
        // checks.
        this.name = Objects.requireNonNull(name, "name is null");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }

        Encoding that = (Encoding) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // The hash is the name's hash XORed with 1000003, so equal names give equal hashes, as
        // equals requires.
        int h = 1000003;
        h ^= name.hashCode();
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = MapHelper.newBuilder("Encoding{");
        sb.append("name=\"");
        sb.append(name);
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }
}
