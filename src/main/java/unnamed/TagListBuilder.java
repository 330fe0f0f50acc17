/*
 * Collects tags in call order, and build hands TagList a fresh copy, so adds made after build
 * never reach a built TagList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TagListBuilder {
    private final List<String> tags = new ArrayList<>();

    public TagListBuilder add(String tag) {
        tags.add(tag);
        return this;
    }

    public TagList build() {
        return new TagList(new ArrayList<>(tags));
    }
}
