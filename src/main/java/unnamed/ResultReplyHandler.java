/*
 * Holds a method-channel Result for use as a ResultDelegate and defines no behaviour of its own.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class ResultReplyHandler implements ResultDelegate {

	public final MethodChannel.Result result;


	public ResultReplyHandler(MethodChannel.Result result) {
		this.result = result;
	}

}
