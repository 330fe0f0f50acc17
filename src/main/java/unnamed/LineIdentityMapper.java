/*
 * Kotlin one-argument function singleton that returns each line unchanged, after casting it to
 * String and rejecting null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LineIdentityMapper extends Lambda implements Function1 {
    public static final LineIdentityMapper INSTANCE = new LineIdentityMapper();

    @Override
    public Object invoke( Object value) {
        String line = (String) value;
        Intrinsics.checkNotNullParameter(line, "line");
        return line;
    }

    public LineIdentityMapper() {
        // Arity 1 tells the Kotlin Lambda base that invoke takes one argument.
        super(1);
    }
}
