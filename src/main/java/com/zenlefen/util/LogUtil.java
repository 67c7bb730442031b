/*
 * Sends messages to libGDX's application logger under one shared tag, with a level setter and an
 * exception variant that logs the message, then one line per stack frame.
 */
package com.zenlefen.util;

import com.badlogic.gdx.Gdx;

public class LogUtil {
    /**
     * Mutable, so a change applies to every later call.
     */
    public static String Tag = "ClumsyBird";

    public static void setLogLevel(int logLevel) {
        Gdx.app.setLogLevel(logLevel);
    }

    public static void error(String msg) {
        Gdx.app.error(Tag, msg);
    }

    public static void info(String msg) {
        Gdx.app.log(Tag, msg);
    }

    public static void debug(String msg) {
        Gdx.app.debug(Tag, msg);
    }

    public static void error(Exception e) {
        // valueOf logs the text "null" when the exception has no message.
        error(String.valueOf(e.getMessage()));
        for (StackTraceElement s : e.getStackTrace()) {
            error(s.getClassName() + " " + s.getFileName() + " " + s.getMethodName() + " " + s.getLineNumber());
        }
    }
}
