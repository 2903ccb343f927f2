package pools;

/**
 * The pool state of a Poolable object: FactoryPool marks it released when it goes back into the
 * pool and clears the mark when it is handed out again.
 */
public abstract class EntryState {

	public static final class Basic extends EntryState {
		/**
		 * The field is volatile, so a release on one thread is seen by a taker on another thread.
		 */
		public volatile boolean released;
	}
}
