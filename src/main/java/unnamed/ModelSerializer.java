package unnamed;

import java.io.IOException;

/**
 * Writes the header of an archive stream.
 */
public class ModelSerializer {
	private ModelSerializer() {
	}

	/**
	 * Writes the header: format, version, flags, title, description, source, root prefix, the writing program's name
	 * and version, and the units; a missing text is written empty. A failure is logged.
	 */
	public static void writeHeader(String format, String version, int flags, String title, String description,
			String source, String prefix, App app, DataWriter out, String units) {
		try {
			for (String text : new String[] { format, version }) {
				out.writeUTF(text == null ? "" : text);
			}
			out.writeInt(flags);
			for (String text : new String[] { title, description, source, prefix, app == null ? null : app.getName(),
					app == null ? null : app.getVersion(), units }) {
				out.writeUTF(text == null ? "" : text);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
