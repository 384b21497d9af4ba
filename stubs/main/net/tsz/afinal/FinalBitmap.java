/*
 * Stand-in for the afinal library's FinalBitmap (see FinalHttp): display shows the loading image, fetches
 * the picture on a background thread and puts it into the ImageView on the main thread, or the failure
 * image when it can't be had.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	private int loadingImage;
	private int loadfailImage;

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public void display(final ImageView imageView, final String uri) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		Thread worker = new Thread(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(uri).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Bitmap result = bitmap;
			main.post(() -> {
				if (result != null) {
					imageView.setImageBitmap(result);
				} else if (loadfailImage != 0) {
					imageView.setImageResource(loadfailImage);
				}
			});
		});
		worker.setDaemon(true);
		worker.start();
	}
}
