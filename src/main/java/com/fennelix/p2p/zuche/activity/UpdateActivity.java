/*
 * Lets an activity offer an app update, download the package and hand it to the system installer.
 * showUpdateDialog shows an optional or a mandatory prompt, and choosing update calls downLoadApk.
 * downLoadApk opens the progress dialog pd and runs getFileFromServer on a worker thread, which
 * writes the response to a fixed file name under the download directory and advances pd as it
 * goes. The worker then checks that the archive's package name matches this app, reports device
 * details to the server and launches installApk. Failures go as Message objects to handler, which
 * shows a toast and dismisses pd; pd must exist before getFileFromServer runs, since that method
 * sets its maximum and progress.
 */
package com.fennelix.p2p.zuche.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.fennelix.p2p.zuche.bean.VersionMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.FileCache;
import com.fennelix.p2p.zuche.util.FileUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 下载最新apk,安装更新
 * 
 */
public class UpdateActivity extends BaseActivity implements HttpResutlCallback {

	/**
	 * Sent as rv once a download passes the package check; this class never assigns it, so it
	 * stays 0 unless it is set elsewhere.
	 */
	protected  int newversion;

	/**
	 * Created anew by each downLoadApk call and used by the worker thread and by handler; its
	 * dismiss listener closes the download streams.
	 */
	protected ProgressDialog pd; // 进度条对话框

	/**
	 * Values for Message.what that the download thread sends to handler.
	 */
	private static final int DOWN_ERROR = 2;// 下载安装包失败
	private static final int GET_UNDATAINFO_ERROR = 3;// 获取服务器更新信息失败
	private static final int CLOSE_PD = 4;// 关闭进度框



	/**
	 * android 下 通过主线程的消息机制实现子线程对UI的操作
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the thread that created the handler, so the worker thread shows toasts and
		// dismisses pd through it; DOWN_ERROR expects msg.obj to hold the reason text.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_ERROR:
				// 下载apk失败
				Publicmethod.showToast(UpdateActivity.this, "下载新版本失败,"
						+ msg.obj.toString());
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case GET_UNDATAINFO_ERROR:
				// 服务器超时
				Publicmethod.showToast(UpdateActivity.this, "获取服务器更新信息失败");
				break;
			case CLOSE_PD:
				if (pd != null) {
					pd.dismiss();
				}
			}
		}
	};

	/**
	 * 从服务器中下载APK
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public File getFileFromServer(String path) throws IOException {
		URL url = new URL(path);
		final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		// Reading the content length connects and gives the byte count that bounds the bar, e.g. a
		// 2,048,000-byte package fills it after 2000 full 1024-byte reads.
		pd.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		
		String imagepath = FileCache.getInstance(this).getDownloadpath(this);
		
		FileUtils.createDirFile(imagepath);
		
		// Every download targets the same fixed file name in the download directory.
		final File file = FileUtils.createNewFile(imagepath + "updatevkezuche.apk");

		final FileOutputStream fos = new FileOutputStream(file);
		final BufferedInputStream bis = new BufferedInputStream(is);
		// If pd is dismissed during the copy, the streams are closed under the loop, the next read
		// throws IOException and downLoadApk reports the network error.
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				try {
					fos.close();
					bis.close();
					is.close();
					bis.close();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});

		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		// Progress holds the running byte total, which matches the maximum taken from the content
		// length.
		while ((len = bis.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);
		}
		// The connection itself is only disconnected by the dismiss listener, which runs when
		// CLOSE_PD dismisses pd.
		fos.close();
		bis.close();
		is.close();
		return file;
	}

	/**
	 * 下载apk包
	 */
	protected void downLoadApk(final String url) {
		// Without external storage no download is attempted, and the user is shown the URL
		// instead.
		if (!FileUtils.isSdcardExist()) {
			Publicmethod.showDialog(this, "您的手机没有SD卡，不能进行更新,请前往"+url+"下载");
			return;
		}
		// 进度条对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在下载更新");
		pd.show();

		// Network and file work runs off the main thread and results return through handler, but
		// installApk is called directly from this thread.
		new Thread() {
			public void run() {
				try {
					File file = getFileFromServer(url);
					// A file whose archive does not name this app's package is deleted and
					// reported as a failed check.
					if (file!=null && !isUpdatePackage(file)) {
						file.delete();
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						msg.obj="安装包校验失败";
						handler.sendMessage(msg);
					} else if (file!=null) {
						
						// These values feed the IsRenewal request: pv becomes brand and model
						// joined by a space, and sv the text android followed by the release.
						String xinghao = Build.MODEL; // 手机型号
						String zhongduanType = Build.BRAND;//手机品牌
				        String caozuoxitong = "android"+Build.VERSION.RELEASE; // 操作系统version
				        
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("rv", newversion);
						map.put("pv", zhongduanType+" "+xinghao);
						map.put("sv", caozuoxitong);
						Publicmethod.sendHttpForDialog(UpdateActivity.this,"IsRenewal",map,null,false,false);
						
						Message msg = new Message();
						msg.what = CLOSE_PD;
						handler.sendMessage(msg);
						installApk(file);
					} else {
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						msg.obj="找不到SD卡";
						handler.sendMessage(msg);
					}
					
				} catch (IOException e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					msg.obj="网络出现错误，请检查网络";
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 显示升级提示的对话框
	 */
	public void showUpdateDialog(final VersionMessage versionMessage) {
		// Force 0 gives a prompt the user can dismiss, and its negative button does nothing; any
		// other value gives a prompt whose negative button ends the process through System.exit.
		if (versionMessage.getForce() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("发现新版本,是否立即更新").setMessage(versionMessage.getDescstr())
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String url = versionMessage.getDowurl();
							downLoadApk(url);
						}
					}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("发现新版本，需要更新后才能继续使用服务").setMessage(versionMessage.getDescstr())
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String url = versionMessage.getDowurl();
							downLoadApk(url);
						}
					}).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							System.exit(0);
						}
					});
			AlertDialog alert = builder.create();
			// The back key and outside taps cannot close the mandatory prompt, so the user can
			// only update or exit.
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}
	}

	/**
	 * 判断下载的apk是否为本应用的安装包
	 */
	private boolean isUpdatePackage(File file) {
		// getPackageArchiveInfo returns null for a file it cannot parse as an archive, so a
		// truncated or non-APK download fails this check.
		PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
		return info != null && getPackageName().equals(info.packageName);
	}

	/**
	 * 安装apk 进行更新
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type asks the system installer to open the
		// downloaded file.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		
		Publicmethod.showAnimaForActivity(this);
	}

	/**
	 * Required by HttpResutlCallback; this class takes no action on request results.
	 */
	@Override
	public void dealResult(int resultCode, String result) {
		
	}
}
