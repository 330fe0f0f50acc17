package unnamed;

/** What the location tracker tells the screen: a fix came or went, and whether it is waiting for one. */
public interface LocationPresenter {
    void onLocationUpdated();

    /**
     * A boxed Boolean, so null can be passed.
     */
    void setWaiting(Boolean waiting);
}
