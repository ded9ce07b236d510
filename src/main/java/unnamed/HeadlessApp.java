package unnamed;

import java.awt.GraphicsEnvironment;
import java.util.Map;

/** The application on a machine without a display: messages go to the log, questions are answered no, no window opens. */
public class HeadlessApp extends App2 {

	/** Whether the program runs with this application for {@code parameters}: when there is no display. */
	public static boolean accepts(String[] parameters) {
		return GraphicsEnvironment.isHeadless();
	}

	@Override
	public void showDialog(Object msg, Object title, MessageType type, String topic) {
		Log.logger.warn("{}: {} {}", title, msg, topic == null ? "" : topic);
	}

	@Override
	public boolean askQuestion(Object msg, Object title, MessageType type) {
		Log.logger.warn("{}: {} (no)", title, msg);
		return false;
	}

	@Override
	public ExitCode runProject(AppContext ctx, Catalog catalog, Map<String, String> options) {
		Log.logger.info("Project {} opened", catalog.getLocation());
		setState(ComponentState.INITIALIZED);
		return ExitCode.SUCCESS;
	}
}
