/*
 * Called once per frame by a screen while the AssetManager is still loading, with its progress
 * from 0 to 1.
 */
package com.zenlefen.common;

/** What a screen draws while the assets are still loading. */
public interface LoadingTask {
	void draw(float progress);
}
