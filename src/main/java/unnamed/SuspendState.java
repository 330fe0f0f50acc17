/*
 * Three states, whose ordinals follow this declaration order.
 */
package unnamed;

public enum SuspendState {
	COROUTINE_SUSPENDED,
	UNDECIDED,
	RESUMED,
}
