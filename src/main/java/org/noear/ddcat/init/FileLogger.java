/*
 * Appends entries to a text file; each write opens the file in append mode, writes a timestamped
 * tag line, the text and an optional stack trace, then closes it. Writes are synchronized per
 * instance. An IOException is printed, not thrown. The three static loggers stay null until
 * assigned.
 */
package org.noear.ddcat.init;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends tagged lines (and stack traces) to a text file; the plugin engine's debug logs.
 */
public final class FileLogger {
    public static FileLogger log, error, print;

    private final File file;

    public FileLogger(File dir, String name) {
        dir.mkdirs();
        this.file = new File(dir, name);
    }

    public synchronized void write(String tag, String txt, Throwable ex) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " [" + tag + "]");
            out.println(txt);
            if (ex != null) {
                ex.printStackTrace(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
