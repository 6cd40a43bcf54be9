/*
 * Stand-in for the ffmpeg4android library, which no reachable registry serves: thrown when a
 * command is not an ffmpeg command.
 */
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {

	public CommandValidationException(String message) {
		super(message);
	}
}
