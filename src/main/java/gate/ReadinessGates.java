package gate;

import readiness.Gate;

public final class ReadinessGates {
    /**
     * One shared instance serves all callers, since the gate keeps no state.
     */
    public static final AlwaysReady ALWAYS_READY = new AlwaysReady();

    // Gate that is always ready; reset does nothing.
    public static final class AlwaysReady implements Gate {
        @Override
        public final boolean isReady() {
            return true;
        }

        @Override
        public final void reset() {
        }
    }
}
