/*
 * Serializable base for Kotlin callable references. It stores the receiver, owner class, member
 * name and descriptor given at construction. resolve turns the owner class into a declaration
 * container.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.PackageReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;
import java.util.Objects;

public abstract class MemberReference implements KCallable, Serializable {
    /**
     * Marked transient, so serialization skips it and it is null after deserialization.
     */
    public transient KCallable cache;
    public final Object receiver;
    public final boolean useEmptyPrefix;
    public final Class ownerClass;
    public final String memberName;
    public final String descriptor;

    public MemberReference(Object receiver, Class ownerClass, String name, String descriptor, boolean useEmptyPrefix) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.memberName = name;
        this.descriptor = descriptor;
        this.useEmptyPrefix = useEmptyPrefix;
    }

    public KDeclarationContainer resolve() {
        Class owner = this.ownerClass;
        if (owner == null) {
            return null;
        } else if (this.useEmptyPrefix) {
            // Fails with NullPointerException when the reflection factory is unset.
            Objects.requireNonNull(ReflectionSupport.factory);
            return new PackageReference(owner, "");
        } else {
            return ReflectionSupport.containerOf(owner);
        }
    }
}
