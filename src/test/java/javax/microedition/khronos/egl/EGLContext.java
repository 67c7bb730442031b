/*
 * Hands libGDX's Android backend an EGL built as a dynamic proxy over EGL10, whose answers depend
 * only on the name and return type of the method called.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * STAND-IN for the phone's EGL driver (test sources only): the real class is native. Its EGL
 * reports one config and succeeds at everything else, so that the libGDX backend can start.
 */
public abstract class EGLContext {
	public static EGL getEGL() {
		return (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
				(proxy, method, args) -> {
					// The fifth argument of eglChooseConfig is the config count, so this reports
					// one config. eglGetConfigAttrib returns false, int methods return 0 and all
					// others return null.
					if (method.getName().equals("eglChooseConfig")) {
						((int[]) args[4])[0] = 1;
					}
					if (method.getReturnType() == boolean.class) {
						return !method.getName().equals("eglGetConfigAttrib");
					}
					return method.getReturnType() == int.class ? 0 : null;
				});
	}

	public abstract GL getGL();
}
