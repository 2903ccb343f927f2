package gate;

import readiness.Gate;
import state.ReadyState;

// Gate that forwards every call to its own ReadyState.
public final class ReadinessGate implements Gate {
    /**
     * Each gate owns a fresh ReadyState, so gates never share readiness.
     */
    public final ReadyState delegate = new ReadyState();

    @Override
    public final boolean isReady() {
         return delegate.isReady();
    }

    @Override
    public final void reset() {
        delegate.reset();
    }
}
