/*
 * An abstract node bound to a job object, with two invoke overloads left to subclasses.
 */
package unnamed;

public abstract class JobNode<J> {
    public final J job;

    public JobNode(J job) {
        this.job = job;
    }

    public abstract Object invoke(Object value);

    public abstract void invoke(Throwable cause);
}
