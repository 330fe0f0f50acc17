package unnamed;

/**
 * Function from a Throwable to UnitType. Subclasses handle the failure in onFailure.
 */
public abstract class ThrowableFunction extends BaseFunction implements Function1<Throwable, UnitType> {
  public abstract void onFailure(Throwable thr);
}
