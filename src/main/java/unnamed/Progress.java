package unnamed;

import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.spi.StandardLevel;

/**
 * The report of a run: its messages with their levels ({@link Severity#getLevel()}), in
 * the order given.
 */
public class Progress {
    private record Message(int level, String text) {
    }

    /** The level of status messages. */
    public static final int STATUS = 1;

    private final List<Message> messages = new ArrayList<>();

    public synchronized void addMessage(int level, String text) {
        messages.add(new Message(level, text == null ? "" : text));
    }

    /** Adds an information message: {@code label} followed by {@code text}. */
    public void log(String label, String text) {
        addMessage(Severity.INFO.getLevel(), label + text);
    }

    /** Adds {@code text} as a status message. */
    public void setMessage(String text) {
        addMessage(STATUS, text);
    }

    public synchronized void clear() {
        messages.clear();
    }

    /** The texts of all messages, in order. */
    public synchronized List<String> getEntries() {
        List<String> texts = new ArrayList<>();
        messages.forEach(message -> texts.add(message.text()));
        return texts;
    }

    /** The texts of the messages of {@code level}, in order. */
    public synchronized List<String> getMessages(int level) {
        List<String> texts = new ArrayList<>();
        for (Message message : messages) {
            if (message.level() == level) {
                texts.add(message.text());
            }
        }
        return texts;
    }

    /**
     * The report as text, one line per message; a message more serious than information
     * begins with the name of its level.
     */
    public synchronized String getSummary() {
        StringBuilder text = new StringBuilder();
        for (Message message : messages) {
            if (message.level() != STATUS && message.level() < Severity.INFO.getLevel()) {
                text.append(StandardLevel.getStandardLevel(message.level())).append(": ");
            }
            text.append(message.text()).append(System.lineSeparator());
        }
        return text.toString();
    }

    /** Writes the report to the file {@code path}, replacing it; a failure is logged. */
    public void saveTo(String path) {
        try {
            DataDirectories.write(Paths.get(path), getSummary(), false);
        } catch (UncheckedIOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
