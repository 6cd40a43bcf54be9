/*
 * Callbacks reporting a render's start, an error message, or its saved path.
 */
package com.lannonia.engin;

public interface onImageRenderingNotify {
	void OnStart();
	void OnError(String msg);
	void OnComplete(String savePath);
}
