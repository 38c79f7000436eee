package unnamed;

import java.util.List;

/** Work run on the occlusion registry queue. Kind 0 binds the rules: adds them to the queue's rules. */
public final class RuleBindingTask implements Runnable {
    public final List<OcclusionRule> rules;
    public final OcclusionRegistry.Queue queue;
    public final int kind;

    public RuleBindingTask(List<OcclusionRule> rules, OcclusionRegistry.Queue queue, int kind) {
        this.rules = rules;
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                queue.addAll(rules);
                return;
        }
    }
}
