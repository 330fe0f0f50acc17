package unnamed;

public final class LazyCoroutine extends ChannelCoroutineBase {

    public Lambda2<? super ChannelScope, ? super Continuation<? super UnitType>, ?> block;

    public LazyCoroutine(CoroutineContext context, Lambda2<? super ChannelScope, ? super Continuation<? super UnitType>, ?> block) {
        super(context, false);
        Intrinsics.checkParameterIsNotNull(context, "parentContext");
        Intrinsics.checkParameterIsNotNull(block, "block");
        this.block = block;
    }

    @Override
    public void onStart() {
        Lambda2<? super ChannelScope, ? super Continuation<? super UnitType>, ?> current = this.block;
        // Clearing block before starting makes a second onStart throw "Already started" and lets
        // the lambda be collected.
        if (current != null) {
            this.block = null;
            CoroutineUtils.startCancellable(current, this, this);
        } else {
            throw new IllegalStateException("Already started".toString());
        }
    }
}
