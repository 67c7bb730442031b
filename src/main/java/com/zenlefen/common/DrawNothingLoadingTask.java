/*
 * A LoadingTask that leaves the loading frames blank and ignores the progress value.
 */
package com.zenlefen.common;

public class DrawNothingLoadingTask implements LoadingTask {
	@Override
	public void draw(float progress) {
	}
}
