package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads command-line options of the form {@code -name value} or {@code -name=value} (one or two dashes).
 */
public class ArgParser {
    /** The option that fixes the output folder. */
    public static final String FOLDER_OUTPUT_PATH = "folderOutputPath";

    private ArgParser() {
    }

    /** The options by name; an option without a value and a stray value are logged and left out. */
    public static Map<String, String> parse(String[] args) {
        Map<String, String> options = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!arg.startsWith("-")) {
                Log.logger.warn("Ignored argument without option: " + arg);
                continue;
            }
            String name = arg.startsWith("--") ? arg.substring(2) : arg.substring(1);
            int equals = name.indexOf('=');
            if (equals >= 0) {
                options.put(name.substring(0, equals), name.substring(equals + 1));
            } else if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                options.put(name, args[++i]);
            } else {
                Log.logger.warn("Ignored option without value: " + arg);
            }
        }
        return options;
    }
}
