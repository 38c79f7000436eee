package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshot module's registry of occlusion rules. Changes go through its queue: enqueue runs
 * each piece of work in turn, one at a time, and addAll adds rules to the registry.
 */
public final class OcclusionRegistry {
    public final Queue queue = new Queue();

    public static final class Queue {
        public final List<OcclusionRule> rules = new ArrayList<OcclusionRule>();

        /** Runs the work now, after any work already running on this queue. */
        public synchronized void enqueue(Runnable work) {
            work.run();
        }

        public synchronized boolean addAll(List<OcclusionRule> newRules) {
            return rules.addAll(newRules);
        }

        /**
         * Drops the rules that came through the API (OcclusionConfigApplier's config), before a new
         * config is bound. Work runs at once on enqueue, so none is left pending.
         */
        public synchronized void reset() {
            java.util.Iterator<OcclusionRule> it = rules.iterator();
            while (it.hasNext()) {
                OcclusionRule rule = it.next();
                if (rule != null && rule.getSource() == OcclusionSource.API) {
                    it.remove();
                }
            }
        }
    }
}
