/*
 * Holds a Throwable and prints as its simple class name followed by the cause in brackets.
 */
package unnamed;

import kotlinx.coroutines.DebugStringsKt;

public class CauseWrapper {

    public CauseWrapper(Throwable ex) {
        cause = ex;
    }

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + "[" + this.cause + "]";
    }

    public final Throwable cause;
}
