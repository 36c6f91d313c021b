/*
 * Static helpers for a car-rental Android client: it formats times, money, plates and phone
 * numbers, maps picker indexes to and from server codes, and validates input. It also wraps every
 * call to one Hprose HTTP service. The sendHttp family turns a HashMap into a JSON string and
 * hands it to an operateHttp variant. That variant shows the caller's loading dialog, invokes the
 * remote method and reports back through dealResult: 1 with the raw result, or 2 with an error
 * text. Screens then pass the parsed reply to dealBaseJsonResponseData, which shows a toast for
 * the status and clears the login on status 1001. savePublicData and restorePublicData copy the
 * login and GlobalData values into an activity Bundle and back.
 */
package com.fennelix.p2p.zuche.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.callback.HttpResutlCallbackForUploadPic;

import hprose.client.HproseHttpClient;
import hprose.common.HproseCallback1;
import hprose.common.HproseErrorEvent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's InflateParams warning is suppressed because showToast inflates its layout with no parent
 * view.
 */
@SuppressLint("InflateParams")
public class Publicmethod {

	/**
	 * Time in milliseconds of the last click that isFastDoubleClick let through; it is static, so
	 * all callers share one throttle window.
	 */
	private static long lastClickTime;

	/**
	 * Returns true for any click within 3000 ms of the last accepted click. A rejected click does
	 * not move lastClickTime, so the window still counts from the first click: clicks at 0, 1000
	 * and 2500 ms are all rejected, and one at 3100 ms is accepted. A zero difference, meaning two
	 * clicks in the same millisecond, is accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 3000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * dp 转换为像素
	 * 
	 * @param dp
	 *            这里是dp.
	 * @param density
	 *            获取的densit
	 */
	public static int getPixel(int dp, int density) {
		// Android's baseline density is 160, so with density 240 the factor is 1.5 and dp 10 gives
		// 15 px. The cast truncates, so dp 3 at density 240 gives 4, not 4.5.
		float beilv = density / 160f;
		int pixeldata = (int) (dp * beilv);
		return pixeldata;
	}

	/**
	 * Maps gearbox codes 1 to 5 to display names; any other code yields the empty string.
	 */
	public static String getbianSuXiangName(int type) {
		String typeName = "";
		switch (type) {
		case 1:
			typeName = "MT";
			break;
		case 2:
			typeName = "AT";
			break;
		case 3:
			typeName = "CVT";
			break;
		case 4:
			typeName = "双离合变速箱";
			break;
		case 5:
			typeName = "序列变速箱";
			break;

		default:
			break;
		}

		return typeName;
	}

	public static String getBianSuXiangType(Context context, int type) {

		String[] typearray = context.getResources().getStringArray(
				R.array.type_array);

		// The array is indexed from 0 and the code from 1, so type 1 reads the first entry; type 0
		// or a code past the array's length throws ArrayIndexOutOfBoundsException.
		return typearray[type - 1];

	}

	/**
	 * "1" gives true; "0" and any other number give false. A null or non-numeric string throws
	 * NumberFormatException, because unlike isqxcheck there is no empty check first.
	 */
	public static boolean isjqxcheck(String type) {
		boolean flag = false;
		int typeint = Integer.parseInt(type);
		switch (typeint) {
		case 0:
			flag = false;
			break;
		case 1:
			flag = true;
			break;
		default:
			break;

		}

		return flag;

	}

	public static boolean isqxcheck(String type) {
		boolean flag = false;
		// A null or empty flag counts as false here, before parseInt can throw on it.
		if (type == null || type.equals(""))
			return flag;
		int typeint = Integer.parseInt(type);
		switch (typeint) {
		case 0:
			flag = false;
			break;
		case 1:
			flag = true;
			break;
		default:
			break;

		}

		return flag;

	}

	/**
	 * Same 0/1 decoding as isjqxcheck; a null or non-numeric string throws NumberFormatException.
	 */
	public static boolean isdricheck(String type) {
		boolean flag = false;
		int typeint = Integer.parseInt(type);
		switch (typeint) {
		case 0:
			flag = false;
			break;
		case 1:
			flag = true;
			break;
		default:
			break;

		}

		return flag;

	}

	/**
	 * Same 0/1 decoding as isjqxcheck; "1" is the only value that gives true.
	 */
	public static boolean istrusteeship(String type) {
		boolean flag = false;
		int typeint = Integer.parseInt(type);
		switch (typeint) {
		case 0:
			flag = false;
			break;
		case 1:
			flag = true;
			break;
		default:
			break;

		}

		return flag;

	}

	public static boolean checkPhone(String phone) {

		// Accepts exactly 11 digits that start with 13, 14, 15, 17 or 18, so "13800001234" matches
		// while a 10-digit number or a leading 16 does not. A null phone throws
		// NullPointerException.
		String reg = "^(13|15|18|14|17)\\d{9}$";
		return phone.matches(reg);
	}

	/**
	 * The context must be an Activity, since the cast fails otherwise. The dialog is built inside
	 * runOnUiThread, so this can be called from the network callbacks below; the OK button only
	 * closes it.
	 */
	public static void showDialog(final Context context, final String message) {
		Activity activity = (Activity) context;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message).setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});

	}

	/**
	 * Returns true when the field is missing or its text is empty; whitespace-only text counts as
	 * filled.
	 */
	public static boolean edittextContentWeiKong(EditText view) {
		boolean flag = false;
		if (view == null) {
			flag = true;
		} else if (view.getText().toString() == null
				|| view.getText().toString().equals("")) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Like showDialog, this needs an Activity context and posts to the UI thread. It inflates the
	 * custom toast layout, puts the message in toast_text and shows it centred for the short
	 * duration.
	 */
	public static void showToast(final Context context, final String message) {
		Activity activity = (Activity) context;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View toastRoot = LayoutInflater.from(context).inflate(
						R.layout.common_toast, null);
				((TextView) toastRoot.findViewById(R.id.toast_text))
						.setText(message);
				Toast toast = new Toast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastRoot);
				toast.show();
			}

		});
	}

	/**
	 * Copies each map entry into a JSONObject and returns its string form. It returns null for a
	 * null map or on the first JSONException, and the senders below treat that null as "invoke
	 * with no arguments".
	 */
	public static String getJsongString(HashMap<String, Object> map) {
		String s = null;
		if (map != null) {
			JSONObject jo = new JSONObject();
			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				try {
					Map.Entry<String, Object> entry = it.next();
					String key = entry.getKey();
					jo.put(key, map.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
					return s;
				}
			}
			return jo.toString();

		} else {
			return s;
		}

	}

	/**
	 * Same conversion as getJsongString, but returns the JSONObject itself so callers can nest it
	 * under another key; null map or a JSONException gives null.
	 */
	public static JSONObject getJson(HashMap<String, Object> map) {

		if (map != null) {
			JSONObject jo = new JSONObject();
			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				try {
					Map.Entry<String, Object> entry = it.next();
					String key = entry.getKey();
					jo.put(key, map.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return jo;

		} else {
			return null;
		}

	}

	/**
	 * Each entry of the list becomes one object with the given carid and the entry's btime, etime
	 * and datety. A null list, or a JSONException on any entry, makes the whole result null.
	 */
	public static JSONArray getBukezuJsonArray(
			ArrayList<BuKeZuShiJianBiao> biaolist, int carid) {

		if (biaolist != null) {

			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < biaolist.size(); i++) {
				try {
					BuKeZuShiJianBiao shijianbiao = biaolist.get(i);
					JSONObject jo = new JSONObject();
					jo.put("carid", carid);
					jo.put("btime", shijianbiao.getBtime());
					jo.put("etime", shijianbiao.getEtime());
					jo.put("datety", shijianbiao.getDatety());
					jsonarray.put(jo);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return jsonarray;

		} else {
			return null;
		}

	}

	/**
	 * Sends with no activity, dialog or callback, so it can run from a broadcast receiver. Errors
	 * and results are only logged; connection errors get an extra log line and nothing else.
	 */
	public static void operateHttpInReceiver(final String methodname,
			HashMap<String, Object> map) {

		String jsonData = getJsongString(map);

		HproseHttpClient client = new HproseHttpClient();
		client.onError = new hprose.common.HproseErrorEvent() {

			@Override
			public void handler(String name, Throwable e) {
				showLogForI(methodname + " Throwable sdfsdfs==" + name + ":"
						+ e.toString());
				if (e.toString().contains("java.net.ConnectException")
						|| e.toString().contains("java.net.SocketException")) {
					showLogForI("java.net.ConnectException");
				}
			}
		};

		// The proxy must be configured before useService and invoke, because the request goes out
		// during invoke.
		NetHelper(client);

		client.useService("http://203.0.113.10/vke/index.php/vke/vkesv");
		showLogForI(methodname + " operateHttpForDialog  data==" + jsonData);
		// A null payload invokes the remote method with zero arguments rather than one null
		// argument.
		if (jsonData == null) {
			client.invoke(methodname, new Object[] {},
					new HproseCallback1<String>() {
						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);

						}
					});
		} else {
			client.invoke(methodname, new Object[] { jsonData },
					new HproseCallback1<String>() {

						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);

						}
					});
		}
	}

	/**
	 * The callback must also be a BaseActivity, because it is cast to one to drive the loading
	 * dialog. showloading decides whether the dialog opens; showdismiss decides whether a
	 * successful reply closes it, so a caller can keep it up across chained requests.
	 */
	public static void operateHttpForDialog(final HttpResutlCallback callback,
			final String methodname, final String dataString,
			final String diagtext, final boolean showloading,
			final boolean showdismiss) {
		final BaseActivity activity = (BaseActivity) callback;
		if (showloading) {
			activity.showLoadingDialog(diagtext);
		}
		HproseHttpClient client = new HproseHttpClient();
		// On any error the callback gets code 2, with the no-connection string for
		// ConnectException or SocketException and a generic failure text otherwise. The dialog is
		// always dismissed here, whatever showdismiss says.
		client.onError = new hprose.common.HproseErrorEvent() {

			@Override
			public void handler(String name, Throwable e) {
				showLogForI(methodname + " Throwable sdfsdfs==" + name + ":"
						+ e.toString());
				if (e.toString().contains("java.net.ConnectException")
						|| e.toString().contains("java.net.SocketException")) {
					callback.dealResult(2, activity.getResources().getString(
							R.string.wufalianjiedaofuwuqi));
				} else {
					callback.dealResult(2, "获取信息失败");
				}

				activity.dismissLoadingDialog();
			}
		};
		NetHelper(client);

		client.useService("http://203.0.113.10/vke/index.php/vke/vkesv");
		showLogForI(methodname + " operateHttpForDialog  data==" + dataString);
		// A null dataString means no arguments are sent. Otherwise the JSON string is the single
		// argument, and success always reaches dealResult with code 1 and the raw result string.
		if (dataString == null) {

			client.invoke(methodname, new Object[] {},
					new HproseCallback1<String>() {
						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);

							callback.dealResult(1, result);
							if (showdismiss) {
								activity.dismissLoadingDialog();
							}
						}
					});
		} else {
			client.invoke(methodname, new Object[] { dataString },
					new HproseCallback1<String>() {

						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);
							callback.dealResult(1, result);
							if (showdismiss) {
								activity.dismissLoadingDialog();
							}
						}
					});
		}

	}

	/**
	 * Same flow as operateHttpForDialog with the dialog always shown and always dismissed. The
	 * dialog opens before the client is built, so every path below must dismiss it: the error
	 * handler and both success handlers do.
	 */
	public static void operateHttp(final HttpResutlCallback callback,
			final String methodname, final String dataString,
			final String diagtext) {
		final BaseActivity activity = (BaseActivity) callback;
		activity.showLoadingDialog(diagtext);

		HproseHttpClient client = new HproseHttpClient();
		client.onError = new hprose.common.HproseErrorEvent() {

			@Override
			public void handler(String name, Throwable e) {
				showLogForI(methodname + " Throwable ==" + name + ":"
						+ e.toString());
				if (e.toString().contains("java.net.ConnectException")
						|| e.toString().contains("java.net.SocketException")) {
					callback.dealResult(2, activity.getResources().getString(
							R.string.wufalianjiedaofuwuqi));
				} else {
					callback.dealResult(2, "获取信息失败");
				}

				activity.dismissLoadingDialog();
			}
		};

		NetHelper(client);
		client.useService("http://203.0.113.10/vke/index.php/vke/vkesv");

		if (dataString == null) {
			// 没有参数时以空参数数组调用
			client.invoke(methodname, new Object[] {},
					new HproseCallback1<String>() {
						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);

							callback.dealResult(1, result);
							activity.dismissLoadingDialog();
						}
					});
		} else {
			client.invoke(methodname, new Object[] { dataString },
					new HproseCallback1<String>() {

						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);
							callback.dealResult(1, result);
							activity.dismissLoadingDialog();
						}
					});
		}

	}

	/**
	 * Passes objarray straight through as the remote method's argument list instead of one JSON
	 * string. A null array means no arguments.
	 */
	public static void operateHttpArrayParam(
			final HttpResutlCallback callback, final String methodname,
			final Object[] objarray, final String diagtext,
			final boolean showloading, final boolean showdismiss) {
		final BaseActivity activity = (BaseActivity) callback;
		if (showloading) {
			activity.showLoadingDialog(diagtext);
		}

		HproseHttpClient client = new HproseHttpClient();
		client.onError = new hprose.common.HproseErrorEvent() {

			@Override
			public void handler(String name, Throwable e) {
				showLogForI(methodname + " Throwable ==" + name + ":"
						+ e.toString());
				// Only connection and socket errors reach the callback here; any other error just
				// closes the loading dialog without calling dealResult.
				if (e.toString().contains("java.net.ConnectException")
						|| e.toString().contains("java.net.SocketException")) {
					callback.dealResult(2, activity.getResources().getString(
							R.string.wufalianjiedaofuwuqi));
				}
				activity.dismissLoadingDialog();
			}
		};

		NetHelper(client);
		client.useService("http://203.0.113.10/vke/index.php/vke/vkesv");

		if (objarray == null) {
			// 没有参数时以空参数数组调用
			client.invoke(methodname, new Object[] {},
					new HproseCallback1<String>() {
						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);

							callback.dealResult(1, result);
							if (showdismiss) {
								activity.dismissLoadingDialog();
							}
						}
					});
		} else {
			client.invoke(methodname, objarray, new HproseCallback1<String>() {

				public void handler(String result) {
					showLogForI(methodname + " result ==" + result);
					callback.dealResult(1, result);
					if (showdismiss) {
						activity.dismissLoadingDialog();
					}
				}
			});
		}

	}

	/**
	 * 发送请求
	 * 
	 * @param callback
	 *            callback
	 * @param methodname
	 *            methodname
	 * @param map
	 *            map
	 * @param dialogtext
	 *            提示语
	 */
	public static void sendHttpForDialog(HttpResutlCallback callback,
			String methodname, HashMap<String, Object> map,
			String dialogtext, boolean showloading, boolean showdismiss) {

		// Both branches pass the same values, so a null conversion result simply becomes a
		// zero-argument call.
		String jsonData = getJsongString(map);
		if (jsonData == null) {
			jsonData = null;
			operateHttpForDialog(callback, methodname, jsonData, dialogtext,
					showloading, showdismiss);

		} else {
			operateHttpForDialog(callback, methodname, jsonData, dialogtext,
					showloading, showdismiss);
		}

	}

	/**
	 * A null map, or one that fails to convert, sends no arguments. The log line runs after
	 * operateHttp returns, which is before the asynchronous reply arrives.
	 */
	public static void sendHttp(HttpResutlCallback callback, String methodname,
			HashMap<String, Object> map, String dialogtext) {

		String jsonData = getJsongString(map);
		if (jsonData == null) {

			operateHttp(callback, methodname, null, dialogtext);

		} else {
			operateHttp(callback, methodname, jsonData, dialogtext);
		}

		showLogForI(methodname + " sendHttp  jsonData==" + jsonData);
	}

	public static void sendHttpDaiWhere(HttpResutlCallback callback,
			String methodname, HashMap<String, Object> map,
			HashMap<String, Object> wheremap, String dialogtext) {

		// A null map starts an empty object. A non-null wheremap is nested under "where", so map
		// {phone: p} with where {carid: 5} sends {"phone": p, "where": {"carid": 5}}. A
		// JSONException only prints its stack trace, and nothing is sent.
		JSONObject jsonData;
		try {
			jsonData = getJson(map);

			if (jsonData == null) {
				jsonData = new JSONObject();
			}
			JSONObject jsonWhere = getJson(wheremap);
			if (jsonWhere != null) {
				jsonData.put("where", jsonWhere);
			}
			showLogForI("sendHttpDaiWhereAndQiTa  jsonData==" + jsonData.toString());
			operateHttp(callback, methodname, jsonData.toString(), dialogtext);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The request goes out only when map converts; with a null map nothing is sent and the
	 * callback is never called. A non-null updatemap is nested under "update".
	 */
	public static void sendHttpUpdate(HttpResutlCallback callback,
			String methodname, HashMap<String, Object> map,
			HashMap<String, Object> updatemap, String dialogtext) {

		JSONObject jsonData;
		try {
			jsonData = getJson(map);

			if (jsonData != null) {

				JSONObject jsonUpdate = getJson(updatemap);
				if (jsonUpdate != null) {
					jsonData.put("update", jsonUpdate);
				}
				showLogForI("sendHttpDaiWhereAndUpdate  jsonData=="
						+ jsonData.toString());
				operateHttp(callback, methodname, jsonData.toString(),
						dialogtext);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends only when both map and wheremap convert, nesting them under "where" and, if present,
	 * updatemap under "update". If either of the first two is null the method returns quietly,
	 * with no dialog and no callback.
	 */
	public static void sendHttpDaiWhereAndUpdate(HttpResutlCallback callback,
			String methodname, HashMap<String, Object> map,
			HashMap<String, Object> wheremap,
			HashMap<String, Object> updatemap, String dialogtext) {

		JSONObject jsonData;
		try {
			jsonData = getJson(map);

			if (jsonData != null) {
				JSONObject jsonWhere = getJson(wheremap);
				if (jsonWhere != null) {
					jsonData.put("where", jsonWhere);
					JSONObject jsonUpdate = getJson(updatemap);
					if (jsonUpdate != null) {
						jsonData.put("update", jsonUpdate);
					}
					showLogForI("sendHttpDaiWhereAndUpdate  jsonData=="
							+ jsonData.toString());
					operateHttp(callback, methodname, jsonData.toString(),
							dialogtext);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送上传图片请求
	 * 
	 * @param callback
	 * @param methodname
	 * @param messagearray
	 * @param dialogtext
	 * @param showflag
	 * @param dismissflag
	 * @param bitmap
	 * @param operationID
	 *            操作id
	 */
	public static void sendHttpToUploadimg(
			final HttpResutlCallbackForUploadPic callback,
			final String methodname, final Object[] messagearray,
			final String dialogtext, final boolean showflag,
			final boolean dismissflag, final Bitmap bitmap,
			final int operationID) {

		// The callback must be a BaseActivity as well. The bitmap and operationID are not sent;
		// they are handed back with the result so the caller can tell which upload finished.
		showLogForI(methodname + " sendHttp  shang chuan tu pian");

		final BaseActivity activity = (BaseActivity) callback;
		if (showflag) {
			activity.showLoadingDialog(dialogtext);
		}

		HproseHttpClient client = new HproseHttpClient();

		// Errors report code 2 with a null bitmap, plus the no-connection or generic text, and
		// always dismiss the dialog; the dismissflag only governs the success path.
		client.onError = new hprose.common.HproseErrorEvent() {
			@Override
			public void handler(String name, Throwable e) {
				showLogForI(methodname + " Throwable ==" + name + ":"
						+ e.toString());
				if (e.toString().contains("java.net.ConnectException")
						|| e.toString().contains("java.net.SocketException")) {
					callback.dealResult(2, activity.getResources().getString(
							R.string.wufalianjiedaofuwuqi), null, operationID);
				} else {
					callback.dealResult(2, "获取信息失败", null, operationID);
				}
				activity.dismissLoadingDialog();
			};
		};

		NetHelper(client);
		client.useService("http://203.0.113.10/vke/index.php/vke/vkesv");
		if (messagearray == null) {
			client.invoke(methodname, new Object[] {},
					new HproseCallback1<String>() {

						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);

							callback.dealResult(1, result, bitmap, operationID);
							if (dismissflag) {
								activity.dismissLoadingDialog();
							}

						}
					});

		} else {

			client.invoke(methodname, messagearray,
					new HproseCallback1<String>() {

						public void handler(String result) {
							showLogForI(methodname + " result ==" + result);
							callback.dealResult(1, result, bitmap, operationID);
							if (dismissflag) {
								activity.dismissLoadingDialog();
							}
						}
					});
		}

	}

	/**
	 * Does nothing unless both phone number and token are stored. The null dialog text is passed
	 * on to showLoadingDialog.
	 */
	public static void getUserMessage(final HttpResutlCallback callback,
			MyApplication ma) {
		if (ma.getPhonenumber() != null && ma.getToken() != null) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());

			Publicmethod.sendHttp(callback, "getUserInfo", map, null);
		}
	}

	/**
	 * Builds 26 strings, one for each uppercase letter A to Z (character codes 65 to 90), each
	 * after the same fixed prefix character, in alphabetical order.
	 */
	public static String[] getQuNumber() {
		String[] quhaoArray = new String[26];
		int index = 0;
		for (int i = 65; i <= 90; i++) {
			String charstr = String.valueOf((char) i);
			String out = "豫" + charstr;
			quhaoArray[index] = out;
			index++;
		}
		return quhaoArray;
	}

	public static boolean canUseSDCard() {
		// True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
		// returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Maps seat-picker positions 0 to 5 to server values 2, 4, 5, 6, 7 and 8; any other position
	 * gives 0.
	 */
	public static int getServerIndexByLocalArrayForSeats(int index) {
		int serverIndex = 0;
		switch (index) {
		case 0:
			serverIndex = 2;
			break;
		case 1:
			serverIndex = 4;
			break;
		case 2:
			serverIndex = 5;
			break;
		case 3:
			serverIndex = 6;
			break;
		case 4:
			serverIndex = 7;
			break;
		case 5:
			serverIndex = 8;
			break;

		default:
			break;
		}

		return serverIndex;
	};

	/**
	 * Inverse of getServerIndexByLocalArrayForSeats. An unknown server value falls back to
	 * position 0, which cannot be told apart from a real 2.
	 */
	public static int getLocalArrayIndexByServerForSeats(int index) {
		int localIndex = 0;
		switch (index) {
		case 2:
			localIndex = 0;
			break;
		case 4:
			localIndex = 1;
			break;
		case 5:
			localIndex = 2;
			break;
		case 6:
			localIndex = 3;
			break;
		case 7:
			localIndex = 4;
			break;
		case 8:
			localIndex = 5;
			break;

		default:
			break;
		}

		return localIndex;
	};

	/**
	 * Maps mileage-picker positions 0 to 4 to server values 1, 2, 4, 7 and 10; any other position
	 * gives 0.
	 */
	public static int getServerIndexByLocalArrayForLiCheng(int index) {
		int serverIndex = 0;
		switch (index) {
		case 0:
			serverIndex = 1;
			break;
		case 1:
			serverIndex = 2;
			break;
		case 2:
			serverIndex = 4;
			break;
		case 3:
			serverIndex = 7;
			break;
		case 4:
			serverIndex = 10;
			break;

		default:
			break;
		}

		return serverIndex;
	};

	/**
	 * Inverse of getServerIndexByLocalArrayForLiCheng; an unknown server value falls back to
	 * position 0, the same as value 1.
	 */
	public static int getLocalArrayIndexByServerForLiCheng(int index) {
		int localIndex = 0;
		switch (index) {
		case 1:
			localIndex = 0;
			break;
		case 2:
			localIndex = 1;
			break;
		case 4:
			localIndex = 2;
			break;
		case 7:
			localIndex = 3;
			break;
		case 10:
			localIndex = 4;
			break;

		default:
			break;
		}

		return localIndex;
	};

	/**
	 * 根据Uri读取图片，失败返回null
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
		// Any failure, such as a missing file or a denied content URI, is caught and gives null; a
		// null uri throws while building the log line, and that is caught too.
		Bitmap bitmap = null;
		try {
			showLogForI("path =" + uri.toString());
			bitmap = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 对车牌就行加工，前两位数字显示，中间用*号代替,后面的正常显示
	 * 
	 * @param carnumber
	 * @return
	 */
	public static String DealCarNumber(String carnumber) {

		// Keeps the first two characters, drops characters 2 to 5, and keeps the rest from index
		// 6, so "ABCDEFG" becomes "AB****G". A string shorter than 6 characters throws
		// StringIndexOutOfBoundsException.
		String prefix = carnumber.substring(0, 2);
		String suffix = carnumber.substring(6);
		String newcarnumber = prefix + "****" + suffix;

		return newcarnumber;

	}

	/**
	 * 统一处理 服务器返回的json 结构
	 * 
	 * @param jsondata
	 *            服务器返回的json 结构
	 * @return 状态码 把int类型的标识码返回
	 */
	public static int dealBaseJsonResponseDataWithoutTokenInvalid(
			Context context, BaseJsonResponseData jsondata,
			boolean showsuccessmsgflag) {
		// A null reply shows a failure toast and returns -10. Otherwise it returns the server
		// status unchanged: status 1 toasts only when showsuccessmsgflag is set, -1 and 1001 stay
		// silent, and every other status toasts the server message.
		int result;

		if (jsondata == null) {
			showToast(context, "获取信息失败");
			result = -10;
		} else {
			if (jsondata.getStatus() == 1) {
				if (showsuccessmsgflag) {
					showToast(context, jsondata.getMsgs());
				}
			} else if (jsondata.getStatus() == -1
					|| jsondata.getStatus() == 1001) {
				// 这两种状态不提示
			} else {
				showToast(context, jsondata.getMsgs());
			}

			result = jsondata.getStatus();
		}

		return result;
	}

	/**
	 * 统一处理 服务器返回的json 结构
	 * 
	 * @param jsondata
	 *            服务器返回的json 结构
	 * @return 状态码 把int类型的标识码返回
	 */
	public static int dealBaseJsonResponseData(Context context,
			BaseJsonResponseData jsondata, boolean showsuccessmsgflag) {
		// Like the variant above, but status -1 toasts the server message and 1001 is treated as
		// an expired login. For 1001 it shows a fixed expiry toast and deletes the stored user
		// data through the Application, so the context must be an Activity of this app.
		int result;

		if (jsondata == null) {
			showToast(context, "获取信息失败");
			result = -10;
		} else {
			if (jsondata.getStatus() == 1) {
				if (showsuccessmsgflag) {
					showToast(context, jsondata.getMsgs());
				}
			} else if (jsondata.getStatus() == -1) {
				showToast(context, jsondata.getMsgs());
			} else if (jsondata.getStatus() == 1001) {
				showToast(context, "您的登录信息已过期,请重新登录");
				Activity activity = (Activity) context;
				MyApplication ma = (MyApplication) activity.getApplication();
				ma.deleteUserData();
			} else {
				showToast(context, jsondata.getMsgs());
			}

			result = jsondata.getStatus();
		}

		return result;
	}

	/**
	 * 根据Calendar 转换成 xxxx年x月x日x时x分
	 * 
	 * @param calendar
	 *            Calendar对象
	 * @return 日期的String字符串
	 */
	public static String formatCalendarToString(Calendar calendar) {
		// A null calendar gives an empty string. Fields are not zero-padded, and Calendar months
		// start at 0, hence the +1. For example, the 5th of March at 09:05 gives "…年3月5日9时5分".
		StringBuffer sb = new StringBuffer("");
		if (calendar != null) {
			sb.append(calendar.get(Calendar.YEAR));
			sb.append("年");
			sb.append(calendar.get(Calendar.MONTH) + 1);
			sb.append("月");
			sb.append(calendar.get(Calendar.DAY_OF_MONTH));
			sb.append("日");
			sb.append(calendar.get(Calendar.HOUR_OF_DAY));
			sb.append("时");
			sb.append(calendar.get(Calendar.MINUTE));
			sb.append("分");
		}

		return sb.toString();
	}

	/**
	 * 这里是秒
	 * 
	 * @param timevalue
	 *            这里是秒
	 * @return 返回的是xxxx年xx月xx日x时x分
	 */
	public static String formatTimeIntToString(int timevalue) {
		Calendar calendar = Calendar.getInstance();

		// The long literal makes the multiplication 64-bit, so large second counts do not overflow
		// int. The string is built in the device's default time zone with the same unpadded layout
		// as formatCalendarToString.
		long timelongvalue = timevalue * 1000l;

		calendar.setTimeInMillis(timelongvalue);
		StringBuffer sb = new StringBuffer("");
		if (calendar != null) {
			sb.append(calendar.get(Calendar.YEAR));
			sb.append("年");
			sb.append(calendar.get(Calendar.MONTH) + 1);
			sb.append("月");
			sb.append(calendar.get(Calendar.DAY_OF_MONTH));
			sb.append("日");
			sb.append(calendar.get(Calendar.HOUR_OF_DAY));
			sb.append("时");
			sb.append(calendar.get(Calendar.MINUTE));
			sb.append("分");
		}

		return sb.toString();
	}

	/**
	 * 这里是分钟
	 * 
	 * @param fenzhong
	 *            这里是分钟
	 * @return 返回xx天xx小时xx分钟
	 */
	public static String formatFenzhongToString(long fenzhong) {
		StringBuffer sb = new StringBuffer("");

		// Splits minutes into whole days, then hours and minutes of the remainder: 1500 minutes is
		// 1 day with 60 left over, giving "1天1小时0分钟".
		long tian = fenzhong / (24 * 60);
		long remainder = fenzhong % (24 * 60);
		long shi = remainder / 60;
		long fen = remainder % 60;
		sb.append(tian);
		sb.append("天");
		sb.append(shi);
		sb.append("小时");
		sb.append(fen);
		sb.append("分钟");

		return sb.toString();
	}

	/**
	 * Keeps the first 3 characters and everything from index 7, with four stars between them:
	 * "13800001234" becomes "138****1234". Input shorter than 7 characters throws.
	 */
	public static String dealPhone(String phone) {
		String prefix = phone.substring(0, 3);

		prefix += "****";

		return prefix + phone.substring(7);
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            这里是秒
	 * @return yyyy.MM.dd HH:mm
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimeToString(int time) {

		// Casting to long before multiplying by 1000 keeps large second values from overflowing
		// int. Output is zero-padded, for example "….03.05 09:05", in the default time zone.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		String timestr = sd.format(new Date((long) time * 1000));
		return timestr;
	}

	public static void changeDingDanState(final HttpResutlCallback callback,
			MyApplication ma, String orderid, Object state, int operateid,
			int carid) {

		// Every order action sends the stored phone and token so the server can identify the user.
		// utp carries the operator type and valstr the new state.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("utp", operateid);
		map.put("orderid", orderid);
		map.put("carid", carid);
		map.put("valstr", state);

		Publicmethod.sendHttp(callback, "ordercourse", map, "请求提交中...");
	}

	public static void cancleDingDanState(final HttpResutlCallback callback,
			MyApplication ma, String orderid, int operateid) {

		// Sends only user, operator type and order id to the server method cancelorder; no car id
		// is included.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("utp", operateid);
		map.put("orderid", orderid);

		Publicmethod.sendHttp(callback, "cancelorder", map, "请求提交中...");
	}

	public static void pinglun(final HttpResutlCallback callback,
			MyApplication ma, CarDingDanBean cardingdan, String orderid,
			int operateid, String pingyucontent, float grades, int carid) {

		// The rated party depends on who is rating: with operateid 2 tuid is the car owner's uid
		// (getCaruid), otherwise it is the order's uid.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("orderid", orderid);
		map.put("carid", carid);
		map.put("content", pingyucontent);
		map.put("grades", grades);
		map.put("utp", operateid);
		map.put("tuid", operateid == 2 ? cardingdan.getCaruid() : cardingdan.getUid());

		Publicmethod.sendHttp(callback, "addcomment", map, "请求提交中...");
	}

	public static void pinglunForXiChe(final HttpResutlCallback callback,
			MyApplication ma, CarDingDanBean cardingdan, String orderid,
			String pingyucontent, float grades) {

		// Car-wash reviews reuse addcomment with carid fixed at 0, utp fixed at 2 and the shop id
		// added, so the server can tell them apart from car reviews.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("orderid", orderid);
		map.put("carid", 0);
		map.put("content", pingyucontent);
		map.put("grades", grades);
		map.put("utp", 2);
		map.put("tuid", cardingdan.getUid());
		map.put("shopid", cardingdan.getShopid());

		Publicmethod.sendHttp(callback, "addcomment", map, "请求提交中...");
	}

	/** 删除一条订单 */
	public static void deleOrder(final HttpResutlCallback callback,
			Context context, int jiemiantype, final ArrayList<CarDingDanBean> list,
			final MyApplication ma, final int position) {
		// Nothing is sent until OK is pressed. The order id is read from list at that moment, so
		// the list must still hold the item at position when the dialog is confirmed; Cancel only
		// closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否删除该订单").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				map.put("id", list.get(position).getId());

				Publicmethod.sendHttp(callback, "delMyorder", map, "请求提交中...");
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	// 获取车的型号和款式 广汽丰田 凯美瑞 2.0G 经典版
	public static String getCarXingHaoKuanshi(
			CarDetailMessage carDetailMessage) {
		// Returns the model name and the style name cut just before its first "款", with a space
		// between. Missing message, brand or model name gives "". A style name without "款" makes
		// indexOf return -1, and substring then throws.
		String s;
		if (carDetailMessage == null
				|| carDetailMessage.getChooseCarBrand() == null
				|| carDetailMessage.getChooseCarBrand().getCarXingHaoName() == null) {

			s = "";
		} else {

			StringBuffer sb = new StringBuffer();
			sb.append(carDetailMessage.getChooseCarBrand().getCarXingHaoName());

			String kuanshi = carDetailMessage.getChooseCarBrand()
					.getCarKuanShiName();
			int index = kuanshi.indexOf("款");
			kuanshi = kuanshi.substring(0, index);
			sb.append(" ");
			sb.append(kuanshi);

			s = sb.toString();
		}
		return s;

	}

	public void dealTokenInvalid() {
	}

	/**
	 * All helper logging goes to the info level under tag "VKE", including request payloads and
	 * raw results.
	 */
	public static void showLogForI(String message) {
		Log.i("VKE", message);
	}

	/**
	 * 获取排量的数据
	 * 
	 * @return
	 */
	public static ArrayList<String> getPaiLiangList() {
		// The list holds seven fixed turbo sizes first, followed by litre sizes.
		ArrayList<String> pailiangDataList = new ArrayList<String>();
		pailiangDataList.add("1.0T");
		pailiangDataList.add("1.4T");
		pailiangDataList.add("1.6T");
		pailiangDataList.add("1.8T");
		pailiangDataList.add("2.0T");
		pailiangDataList.add("3.0T");
		pailiangDataList.add("4.4T");

		// Adds 0.1 fifty-one times starting from 0.9, giving 1.0L up to 6.0L, so the list ends
		// with 58 entries. Going through BigDecimal on the float's decimal string keeps each step
		// exact, so labels read "1.1L" and never "1.1000001L".
		float ss = 0.9f;
		for (double i = 0; i < 51.0d; i += 1.0d) {
			BigDecimal b1 = new BigDecimal(Float.toString(ss));

			BigDecimal b2 = new BigDecimal(Float.toString(0.1f));

			ss = (b1.add(b2)).floatValue();

			pailiangDataList.add(ss + "L");

		}
		return pailiangDataList;

	}

	public static void getNetTime(final HttpResutlCallback callback) {
		// A null map means getServerTime is called with no arguments, and with both flags false no
		// loading dialog opens or closes.
		sendHttpForDialog(callback, "getServerTime", null, null, false, false);

	}

	/**
	 * 随机选择Activity切换动画
	 * 
	 * @param activity
	 */
	public static void showAnimaForActivity(Activity activity) {
		// Math.random() is below 1, so index is 0 to 4, each picking one enter/exit animation pair
		// with equal chance. The call must come right after startActivity or finish to take
		// effect.
		int index = (int) (5d * Math.random());

		switch (index) {
		case 0:
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 1:
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case 2:
			activity.overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
			break;
		case 3:
			activity.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		case 4:
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;

		default:
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		}

	}

	/**
	 * 去掉地址中第一个“区”及之前的部分
	 */
	public static String getShortAddress(String address) {
		// Keeps what follows the first "区": "…区中山路" gives "中山路". If "区" is the last character the
		// result is empty, so the full address is used instead, and an empty address becomes the
		// fixed no-location text. A null address throws NullPointerException.
		String newaddress = address;

		if (newaddress.contains("区")) {
			int index = newaddress.indexOf("区");
			newaddress = newaddress.substring(index + 1);
		}
		if (newaddress.equals("")) {
			newaddress = address;
		}
		if (newaddress.equals("")) {
			newaddress = "尚未提供地点";
		}

		return newaddress;

	}

	/**
	 * 根据传入的value 显示在对应的textview上
	 * 
	 * @param textview
	 * @param valule
	 */
	public static void showJinEString(TextView textview, double valule) {
		// Always two decimals with half-even rounding: 12.5 shows "12.50元" and 3.005 may show
		// "3.00元", since the double is slightly below 3.005.
		DecimalFormat df = new DecimalFormat("0.00");
		textview.setText(df.format(valule) + "元");
	}

	/**
	 * 获取租车时间的数据
	 * 
	 * @param result
	 * @return ArrayList<String> 保存 年份
	 */
	public static ArrayList<String> getZuCeShiJianList(String result) {
		// The server time is in seconds and is converted to milliseconds. The list runs from the
		// server's current year down through the five years before it, newest first, as six
		// strings.
		long timemills = 1000l * MyJsonUtils.getNetTime(result);

		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTimeInMillis(timemills);

		// 服务器时间的年份
		int nowyear = nowCalendar.get(Calendar.YEAR);
		ArrayList<String> yearDataList = new ArrayList<String>();

		for (int i = 0; i < 6; i++) {
			int timeyear = nowyear - i;
			String yearString = String.valueOf(timeyear);
			yearDataList.add(yearString + "");
		}

		return yearDataList;
	}

	public static int getCarIdFromLast(Activity activity) {

		int carid = 0;

		// Returns 0 when the starting Intent has no extras or no "carid" key, so callers cannot
		// tell a missing id from an id of 0.
		Bundle bundle = activity.getIntent().getExtras();
		// 判断bundle是否有值
		if (bundle != null) {
			// 判断bundle是否包含键名为carid的值
			if (bundle.containsKey("carid")) {
				carid = bundle.getInt("carid");
			}
		}

		return carid;
	}

	public static ArrayList<Integer> getCollectCarIds(String idstr) {

		ArrayList<Integer> idList = new ArrayList<Integer>();
		// Null, empty and the literal text "null" all give an empty list. Otherwise "3,5,8"
		// becomes [3, 5, 8]; a blank or non-numeric piece throws NumberFormatException.
		if (idstr == null || idstr.equals("") || idstr.equals("null")) {
			return idList;
		}

		String[] idstrarray = idstr.split(",");

		for (int i = 0; i < idstrarray.length; i++) {
			idList.add(Integer.parseInt(idstrarray[i]));
		}

		return idList;
	}

	public static void NetHelper(HproseHttpClient client) {
		// 系统属性 zuche.server (主机:端口) 设置时，所有请求经它转到这台机器上的服务器
		String server = System.getProperty("zuche.server");
		if (server != null) {
			// Splits at the last colon, so "host:8080" gives host "host" and port 8080. A value
			// without a colon makes substring(0, -1) throw, and a non-numeric port throws
			// NumberFormatException.
			int colon = server.lastIndexOf(':');
			client.setProxyHost(server.substring(0, colon));
			client.setProxyPort(Integer.parseInt(server.substring(colon + 1)));
		}
	}

	public static double log(double value, double base) {
		// Change of base: log(8, 2) is ln 8 / ln 2, which is 3 up to floating-point error.
		return Math.log(value) / Math.log(base);
	}

	public static int getSuoFangZhi(double value) {

		// Rounding up gives the smallest power of two not below value: 300 has log2 of about 8.23,
		// which rounds up to 9, so the result is 512. A value that is exactly a power of two can
		// round one step high if the division lands just above the integer.
		double zhishu = Math.ceil(log(value, 2)); // 向上取整，返回Double类型的数据

		int zhishuInt = (int) zhishu;

		return Publicmethod.powerOf(2, zhishuInt);

	}

	/**
	 * Exponentiation by squaring, expecting a non-negative exponent. powerOf(2, 9) is odd, so it
	 * returns 2 * powerOf(4, 4); that becomes powerOf(16, 2), then powerOf(256, 1), which is 256,
	 * so the result is 512. Results past int range wrap silently.
	 */
	public static int powerOf(int base, int exponent) {
		if (exponent == 0) {
			base = 1;
		} else if (exponent == 1) {

		} else {
			if (isEven(exponent)) {
				// 偶数情况:
				base = Publicmethod.powerOf(base * base, exponent / 2);
			} else {
				// 奇数情况:
				base = base
						* Publicmethod.powerOf(base * base, (exponent - 1) / 2);
			}
		}

		return base;
	}

	public static boolean isEven(int n) {
		return ((n % 2) == 0);// 偶数
	}

	/**
	 * 执行MD5
	 * 
	 * @param str
	 * @return md5Str
	 */
	@SuppressLint("DefaultLocale")
	public static String getMD5Str(String str) {

		// MD5 is a standard algorithm on the platform. If it were missing, the process exits with
		// -1 rather than returning a value.
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Each byte is masked to 0 to 255 and written as two lowercase hex digits, with a 0 added
		// for values below 16. The result is always 32 characters.
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	/**
	 * 密码先做MD5，再拼接手机号后6位后再做一次MD5
	 * 
	 * @param phonenumber
	 *            输入的用户名
	 * @param thepwd
	 *            输入的密码
	 */
	public static String getMyMD5Pwd(String phonenumber, String thepwd) {
		// Hashes the password, appends the last six characters of the phone number to that hex
		// string, and hashes again. A phone number shorter than 6 characters throws
		// StringIndexOutOfBoundsException.
		String md5_1 = getMD5Str(thepwd);

		int length = phonenumber.length();
		String newphone = phonenumber.substring(length - 6);

		String md5_2 = getMD5Str(md5_1 + newphone);

		return md5_2;
	}

	public static void uploadCIDInReceiver(MyApplication ma) {
		// Sends nothing until both the logged-in phone and the push client id are known. It goes
		// through operateHttpInReceiver, so no UI is touched.
		if (ma.getPhonenumber() != null && GlobalData.clientid != null) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("clientid", GlobalData.clientid);
			map.put("phone", ma.getPhonenumber());

			Publicmethod.operateHttpInReceiver("setAndroiCID", map);
		}

	}
	/**
	 * 判断是否是汉字
	 * @param name
	 * @return
	 */
	public static boolean isHanZi(String name) {
		// The range covers the basic CJK Unified Ideographs. The first run of such characters must
		// equal the whole string, so "汉字" passes while "汉a" or an empty string fails.
		Pattern p_str=Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m=p_str.matcher(name);
		
		if (m.find() && m.group(0).equals(name)) {
			return true;
			
		}
		
		return false;
	}

	public static void savePublicData(Bundle outState, MyApplication ma) {
		// The keys written here must match those read in restorePublicData; renaming one without
		// the other loses that value after the process is recreated.
		outState.putBoolean("isdenglu", ma.isIsdenglu());
		outState.putString("phonenumber", ma.getPhonenumber());
		outState.putString("token", ma.getToken());
		outState.putSerializable("loginmessage", ma.getLoginusermessage());
		outState.putString("KEFUPHONE", GlobalData.KEFUPHONE);
		outState.putString("APP2WM", GlobalData.APP2WM);
		outState.putInt("cityVersion", GlobalData.cityVersion);
		outState.putString("logStringCache", GlobalData.logStringCache);
		outState.putString("clientid", GlobalData.clientid);
		outState.putString("SHARE_URL", GlobalData.SHARE_URL);
	}

	public static void restorePublicData(Bundle saveState, MyApplication ma) {
		// Reads back every value savePublicData wrote. A Bundle without a key yields null, false
		// or 0, which overwrites the current Application and GlobalData values.
		ma.setIsdenglu(saveState.getBoolean("isdenglu"));
		ma.setPhonenumber(saveState.getString("phonenumber"));
		ma.setToken(saveState.getString("token"));
		ma.setLoginusermessage((LoginUserMessage) saveState
				.getSerializable("loginmessage"));

		GlobalData.KEFUPHONE = saveState.getString("KEFUPHONE");
		GlobalData.APP2WM = saveState.getString("APP2WM");
		GlobalData.cityVersion = saveState.getInt("cityVersion");
		GlobalData.logStringCache = saveState.getString("logStringCache");
		GlobalData.clientid = saveState.getString("clientid");
		GlobalData.SHARE_URL = saveState.getString("SHARE_URL");

	}

	/**
	 * Delegates both certificate checks to the first X509TrustManager that the default X509
	 * factory returns for the given KeyStore.
	 */
	public static class MyX509TrustManager implements X509TrustManager {

		X509TrustManager myJSSEX509TrustManager = null;

		public MyX509TrustManager() throws Exception {
			super();
			// The factory is built from this KeyStore, and the loop below keeps only the first
			// X509TrustManager it returns.
			KeyStore ks = KeyStore.getInstance("BKS");
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			tmf.init(ks);
			TrustManager tms[] = tmf.getTrustManagers();

			/*
			 * Iterate over the returned trustmanagers, and hold on to any that
			 * are X509TrustManagers
			 */
			for (int i = 0; i < tms.length; i++) {
				if (tms[i] instanceof X509TrustManager) {
					myJSSEX509TrustManager = (X509TrustManager) tms[i];
					return;
				}
			}
		}

		/**
		 * Throws CertificateException when the constructor found no X509 manager; otherwise the
		 * delegate decides.
		 */
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (myJSSEX509TrustManager == null) {
				throw new CertificateException("no X509TrustManager available");
			}
			myJSSEX509TrustManager.checkClientTrusted(chain, authType);
		}

		/**
		 * Same delegation as checkClientTrusted, applied to the server's certificate chain.
		 */
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (myJSSEX509TrustManager == null) {
				throw new CertificateException("no X509TrustManager available");
			}
			myJSSEX509TrustManager.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
}
