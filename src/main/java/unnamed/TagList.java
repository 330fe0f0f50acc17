/*
 * Holds a list of tag strings in one public final field, stored exactly as passed in.
 */
package unnamed;

import java.util.List;

public final class TagList {
    public final List<String> tags;

    public TagList(List<String> tags) {
        this.tags = tags;
    }
}
