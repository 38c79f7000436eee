package unnamed;

public final class RunnableTaskListener implements TaskListener {

	public final Runnable action;


	public RunnableTaskListener(Runnable action) {
		this.action = action;
	}


	@Override
	public final void onStart(TaskEvent event) {}

	@Override
	public final void onPause() {}

	@Override
	public final void onEnd(TaskEvent event) {
		this.action.run();
	}

	@Override
	public final void onResume() {}

	@Override
	public final void onCancel(TaskEvent event) {}

}
