package unnamed;

/**
 * Holds a handler list; isEmpty always returns false, whatever the list holds.
 */
public final class ListWrapper implements ListHolder {
    public final HandlerList list;


    @Override
    public HandlerList getList() {
        return this.list;
    }


    @Override
    public String toString() {
        return this.list.describe("New");
    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    public ListWrapper(HandlerList list) {
        this.list = list;
    }
}
