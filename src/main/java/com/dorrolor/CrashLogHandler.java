/*
 * Installed as the process-wide default handler for uncaught exceptions, it writes each
 * exception's stack trace to a dated ".errlog" file in MyApp.appDir. It then passes the exception
 * on to the handler that was the default before install. install must be called before any crash,
 * because that is where the previous handler that uncaughtException forwards to is captured.
 */
package com.dorrolor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.utility.DateUtils;
import app.utility.FileUtils;

public final class CrashLogHandler implements
		Thread.UncaughtExceptionHandler {
	private static CrashLogHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashLogHandler getInstance() {
		if (instance == null)
			instance = new CrashLogHandler();
		return instance;
	}

	public final void install() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		String logPath = null;
		String logName = null;
		
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		String stackTrace = stringWriter.toString();
		printWriter.close();
		// The name comes from DateUtils.currentDate(), so crashes that share a date string share
		// one file. FileWriter opens it in append mode, so each new trace goes after the earlier
		// ones.
		logName = DateUtils.currentDate() + ".errlog";
		logPath = FileUtils.joinPath(MyApp.appDir, logName);
		
		try {
			if (!new File(logPath).exists())
				new File(logPath).createNewFile();
			
			BufferedWriter bufferedWriter = new BufferedWriter(
					new FileWriter(logPath, true));
			bufferedWriter.write(stackTrace);
			bufferedWriter.flush();
			bufferedWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.defaultHandler.uncaughtException(thread, ex);
	}
}
