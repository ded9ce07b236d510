package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * Holder of the shared log4j logger and of the logging helpers.
 */
public class Log {
	public static final Logger logger = LogManager.getLogger(Log.class);

	/** Level of the diagnostic trace lines. */
	public static final Level traceLevel = Level.TRACE;

	/** Start of the timed phase (milliseconds since the epoch). */
	public static long startTime = now();

	private static final String DEFAULT_FILE_NAME = "app.log";
	private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%t] %c{1} - %msg%n";
	private static final AtomicLong ids = new AtomicLong();

	private Log() {
	}

	/** The stack trace of a throwable as text. */
	public static String stackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter text = new StringWriter();
		try (PrintWriter out = new PrintWriter(text)) {
			t.printStackTrace(out);
		}
		return text.toString();
	}

	/** Milliseconds as readable text: "850 ms", "12.345 s", "3:07.250", "1:02:03.004". */
	public static String formatDuration(long millis) {
		String sign = millis < 0 ? "-" : "";
		long abs = Math.abs(millis);
		if (abs < 1000L) {
			return sign + abs + " ms";
		}
		long hours = abs / 3_600_000L;
		long minutes = abs / 60_000L % 60L;
		long seconds = abs / 1000L % 60L;
		long rest = abs % 1000L;
		if (hours > 0) {
			return String.format(Locale.ROOT, "%s%d:%02d:%02d.%03d", sign, hours, minutes, seconds, rest);
		}
		if (minutes > 0) {
			return String.format(Locale.ROOT, "%s%d:%02d.%03d", sign, minutes, seconds, rest);
		}
		return String.format(Locale.ROOT, "%s%d.%03d s", sign, seconds, rest);
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** Time passed since {@code start} (a {@link #now()} value), as text. */
	public static String elapsedSince(long start) {
		return formatDuration(now() - start);
	}

	/** Logs {@code label} followed by the time passed since {@code start}. */
	public static void logElapsed(String label, long start) {
		logger.info(label + elapsedSince(start));
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void trace(String message) {
		logger.log(traceLevel, message);
	}

	/** A number not handed out before in this run. */
	public static long uniqueId() {
		return ids.incrementAndGet();
	}

	/** Starts logging for a program: the log goes to the file {@code name} in the working directory. */
	public static void init(String name) {
		setLogFile(Paths.get(name));
	}

	/** Sends the log to {@code file} (a folder gets a log file of its own inside). */
	public static void setLogFile(Path file) {
		route(file, Level.INFO);
	}

	/** Sends the log to the file {@code fileName} in {@code dir}. */
	public static void configure(Path dir, String fileName) {
		route(dir.resolve(fileName), Level.INFO);
	}

	/** Sends the log, from {@code level} up, to {@code file}; returns the file written. */
	public static Path attach(Path file, Level level) {
		return route(file, level);
	}

	/** Writes out what the appenders still hold. */
	public static void flush() {
		for (Appender appender : LoggerContext.getContext(false).getConfiguration().getAppenders().values()) {
			if (appender instanceof AbstractOutputStreamAppender) {
				((AbstractOutputStreamAppender<?>) appender).getManager().flush();
			}
		}
	}

	/** Flushes and closes the log. */
	public static void shutdown() {
		LogManager.shutdown();
	}

	private static synchronized Path route(Path target, Level level) {
		Path file = target.toAbsolutePath().normalize();
		if (Files.isDirectory(file)) {
			file = file.resolve(DEFAULT_FILE_NAME);
		}
		try {
			if (file.getParent() != null) {
				Files.createDirectories(file.getParent());
			}
		} catch (IOException e) {
			logger.error(stackTrace(e));
		}
		ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
		builder.add(builder.newAppender("console", "Console")
				.addAttribute("target", ConsoleAppender.Target.SYSTEM_OUT)
				.add(builder.newLayout("PatternLayout").addAttribute("pattern", PATTERN)));
		builder.add(builder.newAppender("file", "File")
				.addAttribute("fileName", file.toString())
				.addAttribute("append", true)
				.add(builder.newLayout("PatternLayout").addAttribute("pattern", PATTERN)));
		builder.add(builder.newRootLogger(level)
				.add(builder.newAppenderRef("console"))
				.add(builder.newAppenderRef("file")));
		Configurator.reconfigure(builder.build());
		return file;
	}
}
