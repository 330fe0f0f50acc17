package unnamed;

import io.reactivex.functions.Consumer;

/** Deletes the named authenticator from the store; runs on the io pool. */
public final class TemplateAction implements Consumer<Integer> {
    public final TemplateStore store;
    public final String name;

    public TemplateAction(TemplateStore store, String name) {
        this.store = store;
        this.name = name;
    }

    /**
     * The emitted value is ignored; each emission deletes the same name.
     */
    @Override
    public final void accept(Integer trigger) {
        store.delete(name);
    }
}
