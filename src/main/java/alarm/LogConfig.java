/*
 * Mutable static settings: the log level, INFO unless changed, and the audio file endings.
 */
package alarm;

/**
 * Settings of the prayer alarm's log and the endings of the audio files it plays.
 */
public class LogConfig {

    public enum LogLevel {VERBOSE, DEBUG, INFO, WARN, ERROR}

    public static LogLevel logLevel = LogLevel.INFO;

    public static String[] extensions = {"mp3", "ogg", "wav", "m4a"};
}
