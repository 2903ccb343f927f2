/*
 * Wraps an androidx pool so that acquire creates a new object through the factory whenever the
 * pool is empty. For Poolable objects, a released flag on the pool entry is cleared on acquire and
 * set on release. Release runs the resetter before returning the object to the inner pool. create
 * builds a synchronized pool of a given size with a reset step that does nothing.
 */
package pools;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {

	public interface Resetter<T> {
		void reset(@NonNull T t);
	}

	public interface Poolable {

		@NonNull
		EntryState getPoolEntry();

	}

	public static final class FactoryPool<T> implements Pools.Pool<T> {
		public final Factory<T> factory;
		public final Pools.Pool<T> pool;
		public final Resetter<T> resetter;

		@Override // androidx.core.util.Pools$Pool
		public final T acquire() {
			Object poolEntry = this.pool.acquire();
			// An empty inner pool returns null, so a new object is made instead.
			if (poolEntry == null) {
				poolEntry = this.factory.create();
				if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
					Log.v("FactoryPools", new StringBuilder("Created new ").append(poolEntry.getClass()).toString());
				}
			}
			// A Poolable object is marked as in use before it is handed out.
			if (poolEntry instanceof Poolable) {
				((EntryState.Basic) ((Poolable) poolEntry).getPoolEntry()).released = false;
			}
			return (T) poolEntry;
		}

		@Override // androidx.core.util.Pools$Pool
		public final boolean release(@NonNull T t) {
			if (t instanceof Poolable) {
				((EntryState.Basic) ((Poolable) t).getPoolEntry()).released = true;
			}
			// Resetting comes before pooling, so the next acquire gets a cleared object; release
			// returns false when the pool is full.
			this.resetter.reset(t);
			return this.pool.release(t);
		}

		public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}
	}

	public interface Factory<T> {
		T create();
	}

	@NonNull
	public static <T extends Poolable> Pools.Pool<T> create(int size, @NonNull Factory<T> factory) {
		// The synchronized pool holds at most size idle objects, and further releases return false.
		return new FactoryPool(new Pools.SynchronizedPool(size), factory, (Resetter<T>) (Resetter<?>) noOpResetter);
	}

	/**
	 * One shared resetter that does nothing, cast to any T by create.
	 */
	public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
		@Override
		public final void reset(@NonNull Object obj) {
		}
	};

}
