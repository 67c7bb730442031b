/*
 * Shows and dismisses a single shared spinner dialog on the Android UI thread, and lets the caller
 * be told when it is cancelled.
 */
package com.zenlefen.portbility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.zenlefen.util.LogUtil;

public class NativeProgressDialog {
	private static ProgressDialog pd;

	public static void show(String message) {
		show(message, null, true);
	}

	public static void show(final String message,
			final Runnable runnable, final boolean isCancelable) {
		final Activity context = (Activity) (Gdx.app);
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Built once and reused, so later calls only change its message, cancel listener
				// and cancelable flag.
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pd.setCanceledOnTouchOutside(false);
				}
				// Replaced on each show, so only the latest runnable runs on cancel.
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (runnable != null)
							runnable.run();

					}

				});
				pd.setMessage(message);
				pd.setCancelable(isCancelable);
				pd.show();
			}
		});
		// Logged right away, before the UI thread has shown the dialog.
		LogUtil.info("NativeProgressDialog: " + message);
	}

	public static void dismiss() {
		final Activity context = (Activity) (Gdx.app);
		// Goes first to the render thread and then to the UI thread.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					public void run() {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}

					}
				});

			}
		});

	}
}
