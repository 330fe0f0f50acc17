package unnamed;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

/**
 * Holds a handler list; isActive always returns false, whatever the list holds.
 */
public final class ListWrapper implements Incomplete {
    public final NodeList list;


    @Override
    public NodeList getList() {
        return this.list;
    }


    @Override
    public String toString() {
        return this.list.getString("New");
    }


    @Override
    public boolean isActive() {
        return false;
    }

    public ListWrapper(NodeList list) {
        this.list = list;
    }
}
