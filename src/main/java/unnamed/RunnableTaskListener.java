/*
 * Adapts a Runnable to TaskListener: the action runs on each transition end, while start, pause,
 * resume and cancel do nothing, so a cancel alone never triggers it.
 */
package unnamed;

public final class RunnableTaskListener implements TaskListener {

	public final Runnable action;


	public RunnableTaskListener(Runnable action) {
		this.action = action;
	}


	@Override
	public final void onTransitionStart(Transition event) {}

	@Override
	public final void onTransitionPause(Transition event) {}

	@Override
	public final void onTransitionEnd(Transition event) {
		this.action.run();
	}

	@Override
	public final void onTransitionResume(Transition event) {}

	@Override
	public final void onTransitionCancel(Transition event) {}

}
