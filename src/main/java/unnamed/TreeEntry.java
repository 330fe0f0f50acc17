/*
 * Mutable tree node with a parent link, value, label and numeric id; the setters raise the dirty
 * flag when they change state. setValue validates its argument first, and it leaves both value and
 * dirty untouched when the value is unchanged.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public class TreeEntry implements Cloneable {
    public boolean enabled;
    public boolean dirty;
    public Long numericId;
    public String value;
    public String label;
    public TreeEntry parent;

    public TreeEntry(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValue(String value) {
        Objects.requireNonNull(value, "value can not be null pointer");
        // Rejected values are null, empty, any text containing '.', or exactly '*'. For example,
        // 'a.b' fails and 'a*' is accepted.
        if (value.isEmpty()) {
            throw new IllegalArgumentException("value can not be empty string");
        } else if (value.contains(".")) {
            throw new IllegalArgumentException("value can not contain '.' character");
        } else if (value.equals("*")) {
            throw new IllegalArgumentException("value can not be '*'");
        } else if (!Objects.equals(this.value, value)) {
            this.value = value;
            this.dirty = true;
        }
    }

    public void setParent(TreeEntry parent) {
        // Sets dirty even when the same parent is passed again.
        this.parent = parent;
        this.dirty = true;
    }

    public java.lang.String toString() {
        java.lang.String parentId;
        Locale locale = Locale.US;
        java.lang.String format = "p_id=%s,id=%d,%s:val=[%s]}";


        TreeEntry parent = this.parent;
        Object[] args = new Object[4];
        if (parent != null) {
            // The parent must have numericId set, or this line throws NullPointerException.
            parentId = parent.numericId.toString();
        } else {
            parentId = "-";
        }
        args[0] = parentId;
        args[1] = numericId;
        args[2] = value;
        args[3] = label;

        // Example: parent id 4, id 7, value 'x' and label 'L' give p_id=4,id=7,x:val=[L]}, and
        // Locale.US keeps the digits ASCII.
        return String.format(locale, format, args);
    }
}
