package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.cache.ByteSource;

/**
 * The application that takes commands from the core: it loads the pages that the commands name from their URLs.
 * {@link #main} starts it on the program's arguments, then hands it one command per line of standard input.
 */
public class CommandApp extends MapCommandHandler {

    /**
     * Starts the core and the application, takes {@code args} (an entry to show, a position), then hands each line
     * of standard input to the application as a command: {@code key=value} pairs split by {@code &}. The values that
     * the handling sets are printed, one line a command.
     */
    public static void main(String[] args) throws IOException {
        setCoreHandle(Session.getInstance());
        CommandApp app = new CommandApp();
        app.parseArgs(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            dispatchStatic(parseCommand(line), result -> System.out.println(result));
        }
        System.exit(0);
    }

    /** The command of a line of {@code key=value} pairs split by {@code &}; a pair without '=' has an empty value. */
    static Map<String, String> parseCommand(String line) {
        Map<String, String> command = new LinkedHashMap<>();
        for (String pair : line.split("&", -1)) {
            int equals = pair.indexOf('=');
            command.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
        }
        return command;
    }

    @Override
    protected Component getParentComponent() {
        return getFrame();
    }

    /** The bytes of each argument that is a URL (with its scheme), by that URL. */
    @Override
    protected Map<String, ByteSource> fetchSources(Map<String, String> args) throws IOException, MalformedURLException {
        Map<String, ByteSource> sources = new HashMap<>();
        for (String value : args.values()) {
            URI uri;
            try {
                uri = new URI(value);
            } catch (URISyntaxException e) {
                continue;
            }
            if (!uri.isAbsolute()) {
                continue;
            }
            URL url = uri.toURL();
            try (InputStream stream = url.openStream()) {
                sources.put(value, ByteSource.fromBytes(stream.readAllBytes(), LicenseFileFilter.DEFAULT));
            }
        }
        return sources;
    }

    /** The names of a path's groups and, last, its item's, split at '/'. */
    @Override
    protected String[] splitPath(String path) {
        return path.split("/", -1);
    }

    @Override
    protected Category getCategory() {
        return Category.of(getClass().getSimpleName());
    }

    /** The state of each page that was loaded: its URL and how far its loading has come. */
    @Override
    protected void fill(PropertyMap predefArgs) {
        loadedPages.forEach((url, page) -> predefArgs.put(url, page.status));
    }

    /** Publishes the state of the loaded pages to the core; the pages are held in the project's folder already. */
    @Override
    public void apply(boolean saveTilesLocal, boolean saveLocalOnly) {
        refresh();
    }
}
