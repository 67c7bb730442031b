/*
 * Gives the test classpath an EGLContext subclass of this name, with a constructor taking a long.
 * It holds no context, and getGL returns null.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** STAND-IN for the native EGL context (test sources only), so that EGL10's constants load. */
public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
