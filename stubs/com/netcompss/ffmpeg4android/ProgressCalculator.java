/*
 * Stand-in for the ffmpeg4android library, which no reachable registry serves: the progress of a
 * transcode in percent, read from ffmpeg's output in vk.log.
 */
package com.netcompss.ffmpeg4android;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressCalculator {

	private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
	private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

	private final String logPath;
	private double durationSeconds;

	public ProgressCalculator(String logPath) {
		this.logPath = logPath;
	}

	/**
	 * 0 while no duration is known, then the time reached over the duration in percent, and 100
	 * once the log's status line is there.
	 */
	public int calcProgress() {
		String log;
		try {
			log = new String(Files.readAllBytes(new File(logPath).toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return 0;
		}
		if (log.contains("Transcoding Status:"))
			return 100;
		if (durationSeconds == 0) {
			Matcher duration = DURATION.matcher(log);
			if (duration.find())
				durationSeconds = seconds(duration);
			if (durationSeconds == 0)
				return 0;
		}
		Matcher time = TIME.matcher(log);
		double reached = 0;
		while (time.find())
			reached = seconds(time);
		return (int) Math.min(99, reached * 100 / durationSeconds);
	}

	public void initCalcParamsForNextInter() {
		durationSeconds = 0;
	}

	private static double seconds(Matcher m) {
		return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
				+ Double.parseDouble(m.group(3));
	}
}
