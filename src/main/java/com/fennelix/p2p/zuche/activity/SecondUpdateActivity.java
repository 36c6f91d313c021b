/*
 * Base activity that adds self-update to the same double-press back handling used in
 * SecondActivity. showUpdateDialog offers the update, either optionally or as a forced choice
 * between updating and exiting. downLoadApk shows a progress dialog and starts a worker thread
 * that streams the APK into the download directory, checks that its package name and signatures
 * match the installed app, sends an "IsRenewal" request with version and device details, and then
 * launches the system installer. The worker reports errors and closes the dialog only by sending
 * messages to handler, which runs them on the thread that created the activity.
 */
package com.fennelix.p2p.zuche.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelix.p2p.zuche.R;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressLint("InflateParams")
public class SecondUpdateActivity extends BaseActivity implements HttpResutlCallback {
	protected Toast toast;
	protected ProgressDialog pd;
	private static final int DOWN_ERROR = 2;
	private static final int GET_UNDATAINFO_ERROR = 3;
	private static final int CLOSE_PD = 4;
	protected int newversion;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_ERROR:
				Publicmethod
						.showToast(SecondUpdateActivity.this, "下载新版本失败,"+ msg.obj.toString());
				if(pd!=null)
					pd.dismiss();
				break;
			case GET_UNDATAINFO_ERROR:
				Publicmethod.showToast(SecondUpdateActivity.this, "获取服务器更新信息失败");
				break;
			case CLOSE_PD:
				if(pd!=null)
					pd.dismiss();
				break;
			}
		}
	};

	/**
	 * Runs on the worker thread and needs pd already created by downLoadApk; the dialog maximum
	 * comes from the Content-Length, which getContentLength reports as -1 when the server omits
	 * it.
	 */
	public File getFileFromServer(String path) throws IOException {
		
		URL url = new URL(path);
		final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		pd.setMax(conn.getContentLength());// 获取文件大小
		final InputStream is = conn.getInputStream();
		String imagepath = FileCache.getInstance(this).getDownloadpath(this);
		FileUtils.createDirFile(imagepath);
		final File file = FileUtils.createNewFile(imagepath
				+ "updatevkezuche.apk");
		Publicmethod.showLogForI("file path=="+file.getPath());
		final FileOutputStream fos = new FileOutputStream(file);
		final BufferedInputStream bis = new BufferedInputStream(is);

		// Dismissing the dialog, whether by CLOSE_PD, DOWN_ERROR or the user, closes the streams
		// and disconnects, which also ends an unfinished read loop with an IOException.
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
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

		// Copies in 1024-byte chunks and reports the running byte count; a 3000-byte file reaches
		// progress 3000, with each read able to return fewer bytes than the buffer holds.
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		while ((len = bis.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);

		}
		fos.close();
		bis.close();
		is.close();
		return file;

	}

	protected void downLoadApk(final String url) {
		// The download goes to external storage, so without an SD card the user is only shown the
		// URL to fetch manually.
		if (FileUtils.isSdcardExist()) {
			pd = new ProgressDialog(SecondUpdateActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage("正在下载更新");
			pd.show();
			new Thread() {
				public void run() {
					try {
						File file = getFileFromServer(url);
						if(file!=null){
							// An archive that fails the package or signature check is deleted and
							// reported rather than installed.
							if(!hasSameSignature(file)){
								file.delete();
								Message msg = new Message();
								msg.what = DOWN_ERROR;
								msg.obj = "安装包校验失败";
								handler.sendMessage(msg);
								return;
							}
							//安装新的apk 
							//通知服务器更新 手机信息
							String xinghao = Build.MODEL;
							String zhongduanType = Build.BRAND;
							String caozuoxitong = "android"+Build.VERSION.RELEASE;
							final HashMap<String, Object> map = new HashMap<String, Object>();
							// rv sends newversion, which stays 0 unless a subclass sets it before
							// the download starts.
							map.put("rv", newversion);
							map.put("pv", zhongduanType + " " + xinghao);
							map.put("sv", caozuoxitong);
							Publicmethod.sendHttpForDialog(SecondUpdateActivity.this, "IsRenewal", map,
									null, false,false);
							// The dialog is closed before the installer starts; its dismiss
							// listener then releases the connection.
							Message msg = new Message();
							msg.what = CLOSE_PD;
							handler.sendMessage(msg);
							installApk(file);
						}else{
							Message msg = new Message();
							msg.what = DOWN_ERROR;
							msg.obj = "找不到SD卡";
						handler.sendMessage(msg);
						}
						
					} catch (IOException e) {
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						msg.obj = "网络出现错误，请检查网络";
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			Publicmethod.showDialog(SecondUpdateActivity.this, "您的手机没有SD卡，不能进行更新,请前往"+url+"下载");
		}

	}
	
	public void showUpdateDialog(final VersionMessage versionMessage) {
		// A force value of 0 gives an update dialog that can be dismissed; any other value gives
		// one that cannot be cancelled by back or outside touch, and its negative button ends the
		// process with System.exit(0).
		if(versionMessage.getForce()==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(SecondUpdateActivity.this);
			builder.setTitle("发现新版本,是否立即更新")
					.setMessage(versionMessage.getDescstr())
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									String url = versionMessage.getDowurl();
									downLoadApk(url);
								}
							})
					.setNegativeButton("下次再说",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(SecondUpdateActivity.this);
			builder.setTitle("发现新版本，需要更新后才能继续使用服务")
					.setMessage(versionMessage.getDescstr())
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									String url = versionMessage.getDowurl();
									downLoadApk(url);
								}
							})
					.setNegativeButton("退出应用",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									
									System.exit(0);
								}
							});
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}
		
	}
	
	
	/**
	 * True only when the archive parses, carries at least one signature, has the same package name
	 * as the running app, and its signature set equals the installed one; comparing HashSets
	 * ignores the order of signatures.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Hands the file to the system installer through an ACTION_VIEW intent carrying the APK MIME
	 * type and a file URI.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		Publicmethod.showAnimaForActivity(SecondUpdateActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键点击事件
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isJiShi = Publicmethod.isFastDoubleClick();
			if (isJiShi) {
				if(toast!=null)
				toast.cancel();
				finish();
			}else{
				showToast();
			}  
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void showToast(){
		LayoutInflater inflater=LayoutInflater.from(this);
		View toastRoot=inflater.inflate(R.layout.common_toast, null);
		((TextView)toastRoot.findViewById(R.id.toast_text)).setText("再次点击退出程序");
		 toast = new Toast(this);
		// Same placement as in SecondActivity: one tenth of the screen height above the bottom
		// edge.
		int y=dm.heightPixels/10;
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, y);
		toast.setDuration(1000);
		toast.setView(toastRoot);
		toast.show();
	}
	@Override
	public void dealResult(int resultCode,String resultstr) {
		
	}
}
