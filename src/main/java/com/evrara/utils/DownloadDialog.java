/*
 * Offers an app update. It shows the change text and, on 更新, downloads the package in an AsyncTask
 * to external storage while updating a progress bar, then hands the file to the system installer
 * through an ACTION_VIEW intent. force is fixed in the constructor; it hides 以后再说 for the dialog's
 * whole life and keeps the dialog open after the installer starts. Button states are switched when
 * a download starts and restored in onPostExecute on the main thread.
 */
package com.evrara.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrara.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新提示：显示更新内容，点"更新"后台下载安装包并显示进度，下载完交给系统安装。
 * forceUpdate为"1"时强制更新，没有"以后再说"
 */
public class DownloadDialog extends Dialog {

	/**
	 * The file name is fixed, so each download overwrites the previous package.
	 */
	private static final String APK_NAME = "evrara_update.apk";

	private Context context;
	private String url;
	private boolean force;
	private ProgressBar progress;
	private TextView text_update;
	private TextView text_later;

	public DownloadDialog(Context context, String url, String content, String forceUpdate) {
		super(context);
		this.context = context;
		this.url = url;
		this.force = "1".equals(forceUpdate);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);
		((TextView) findViewById(R.id.text_download_content)).setText(content);
		progress = (ProgressBar) findViewById(R.id.progress_download);
		text_update = (TextView) findViewById(R.id.text_download_update);
		text_later = (TextView) findViewById(R.id.text_download_later);
		if (force) {
			text_later.setVisibility(View.GONE);
		}
		text_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		text_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling 更新 keeps a second download from starting while one runs. onPostExecute
				// enables it again whether or not the download worked.
				text_update.setEnabled(false);
				text_later.setVisibility(View.GONE);
				progress.setProgress(0);
				progress.setVisibility(View.VISIBLE);
				download();
			}
		});
	}

	/**
	 * 后台下载安装包，进度按百分比显示
	 */
	private void download() {
		new AsyncTask<Void, Integer, File>() {

			@Override
			protected File doInBackground(Void... params) {
				File file = new File(Environment.getExternalStorageDirectory(), APK_NAME);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length. In that case no
					// progress is published and the bar stays at 0 until the end.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						if (length > 0) {
							// The product is computed in long because count*100 passes
							// Integer.MAX_VALUE once count exceeds about 21 MB. For example, 4096
							// of 8192 bytes gives 50.
							publishProgress((int) (count * 100L / length));
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					return file;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				progress.setProgress(values[0]);
			}

			@Override
			protected void onPostExecute(File file) {
				text_update.setEnabled(true);
				if (file == null) {
					// On failure the bar is hidden, and 以后再说 reappears only for a non-forced
					// update.
					progress.setVisibility(View.GONE);
					if (!force) {
						text_later.setVisibility(View.VISIBLE);
					}
					ToastShow.showToast(context, "下载失败，请稍后重试");
					return;
				}
				// 强制更新时对话框留着，取消安装后仍可再点更新
				if (!force) {
					dismiss();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.execute();
	}
}
