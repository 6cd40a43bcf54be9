/*
 * Stand-in for the ffmpeg4android library, which no reachable registry serves. It hands the
 * command to the machine's ffmpeg program, writes all its output to vk.log in the work folder and
 * ends the log with a "Transcoding Status:" line.
 */
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LoadJNI {

	private Process process;
	private boolean stopped;

	public void run(String[] args, String workFolder, Context context)
			throws CommandValidationException {
		if (args.length == 0 || !"ffmpeg".equals(args[0]))
			throw new CommandValidationException("Not an ffmpeg command");
		File log = new File(workFolder, "vk.log");
		String end;
		try {
			synchronized (this) {
				process = new ProcessBuilder(args).redirectErrorStream(true)
						.redirectInput(new File("/dev/null")).redirectOutput(log).start();
			}
			int code = process.waitFor();
			if (stopped)
				end = GeneralUtils.STATUS_STOPPED;
			else if (code == 0)
				end = GeneralUtils.STATUS_FINISHED;
			else
				end = GeneralUtils.STATUS_FAILED + " (exit code " + code + ")";
		} catch (IOException e) {
			end = GeneralUtils.STATUS_FAILED + " (" + e.getMessage() + ")";
		} catch (InterruptedException e) {
			end = GeneralUtils.STATUS_STOPPED;
		}
		try (Writer writer = new FileWriter(log, true)) {
			writer.write("\n" + end + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Stops a running transcode. */
	public synchronized void fExit(Context context) {
		stopped = true;
		if (process != null)
			process.destroy();
	}
}
