package zuche.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：代替平台服务器上 App 按名字调用的 hprose 方法。
 * 每个方法收 App 发来的 JSON 串（一个 String 参数；不带参数的调用没有参数），返回 JSON 串：
 * status（1 成功，1001 登录已过期，其它为错误）、msgs、actionName（方法名），再加各方法的字段，
 * 字段照 App 的 util/MyJsonUtils 读的来写。回复都由请求和 BackendState 里的状态算出。
 * 每个 public 方法按自己的名字登记为一个 hprose 方法（见 BackendServer）。
 */
public class Methods {

	private final BackendState state;

	public Methods(BackendState state) {
		this.state = state;
	}

	static Map<String, Object> reply(String actionName, int status, String msgs) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", status);
		r.put("msgs", msgs);
		r.put("actionName", actionName);
		return r;
	}

	static String text(Map<String, Object> req, String key) {
		Object v = req.get(key);
		return v == null ? null : String.valueOf(v);
	}

	/** 手机号和 token 对不上时的回复（1001） */
	static String expired(String actionName) {
		return Json.write(reply(actionName, 1001, "登录信息已过期，请重新登录"));
	}

	/** 请求里 phone、token 对得上的登录用户；对不上为 null */
	static BackendState.User user(BackendState state, Map<String, Object> req) {
		return state.userByToken(text(req, "phone"), text(req, "token"));
	}

	/** 数字或数字文字的值；没有、空或不是数字为 0 */
	static double num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 整数的值（数字按 intValue 取，文字同 num 再取整） */
	static int intOf(Object v) {
		return v instanceof Number ? ((Number) v).intValue() : (int) num(v);
	}

	/** 列表的回复：status 1、msgs "获取成功"，info 是列表 */
	static String list(String actionName, List<?> info) {
		Map<String, Object> r = reply(actionName, 1, "获取成功");
		r.put("info", info);
		return Json.write(r);
	}

	/** 登录用户的资料，getLoginUsermessage 读的字段 */
	static Map<String, Object> userInfo(BackendState.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", u.id);
		m.put("phone", u.phone);
		m.put("pwdstr", u.pwdstr);
		m.put("balance", u.balance);
		m.put("rname", u.rname);
		m.put("nickname", u.nickname);
		m.put("headimg", u.headimg);
		m.put("email", u.email);
		m.put("address", u.address);
		m.put("schools", u.schools);
		m.put("helpertel", u.helpertel);
		m.put("wkunit", u.wkunit);
		m.put("identitynum", u.identitynum);
		m.put("idimgz", u.idimgz);
		m.put("idimgb", u.idimgb);
		m.put("idcheck", u.idcheck);
		m.put("drinum", u.drinum);
		m.put("drivingimgz", u.drivingimgz);
		m.put("drivingimgf", u.drivingimgf);
		m.put("dricheck", u.dricheck);
		m.put("masters", u.masters);
		m.put("tenant", u.tenant);
		m.put("score", u.score);
		m.put("bkrules", u.bkrules);
		m.put("grade", u.grade);
		m.put("upcars", u.upcars);
		m.put("okcars", u.okcars);
		m.put("upcarid", u.upcarid);
		m.put("okcarid", u.okcarid);
		m.put("collects", u.collects);
		m.put("collectids", u.collectids);
		m.put("msgsnum", u.msgsnum);
		m.put("zkmsgsnum", u.zkmsgsnum);
		m.put("lasttime", u.lasttime);
		m.put("crtime", u.crtime);
		m.put("adkeystr", u.adkeystr);
		return m;
	}

	// ---------------- 启动时调用的方法 ----------------

	/** 最新版本信息；App 拿 versions 和自己的 versionCode 比 */
	public String getVersions() {
		Map<String, Object> v = state.latestVersion();
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("id", v.get("id"));
		info.put("versions", v.get("versions"));
		info.put("force", v.get("force"));
		info.put("dowurl", state.fileUrl((String) v.get("apk")));
		info.put("descstr", v.get("descstr"));
		info.put("crtime", v.get("crtime"));
		Map<String, Object> r = reply("getVersions", 1, "获取成功");
		r.put("info", info);
		return Json.write(r);
	}

	/** 配置项：key 是逗号分隔的配置名，每个有的都照配置数据回 {valstr ...} */
	public String getConfig(String json) {
		Map<String, Object> req = Json.parseObject(json);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		String keys = text(req, "key");
		if (keys != null) {
			for (String key : keys.split(",")) {
				Map<String, Object> c = state.config(key.trim());
				if (c != null) {
					info.put(key.trim(), c);
				}
			}
		}
		Map<String, Object> r = reply("getConfig", 1, "获取成功");
		r.put("info", info);
		return Json.write(r);
	}

	/** 首页广告：文字广告 txtad（crtime 是日期文字）和图片广告 imgad（contents 是图片地址） */
	public String getAppAD(String json) {
		SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm");
		List<Object> txtad = new ArrayList<Object>();
		for (Map<String, Object> ad : state.ads("txtad")) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(ad);
			m.put("crtime", fmt.format(new Date(((Number) ad.get("crtime")).longValue() * 1000)));
			txtad.add(m);
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("txtad", txtad);
		info.put("imgad", state.ads("imgad"));
		Map<String, Object> r = reply("getAppAD", 1, "获取成功");
		r.put("info", info);
		return Json.write(r);
	}

	/** 用户资料；手机号和 token 对不上时 1001 */
	public String getUserInfo(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = user(state, req);
		if (u == null) {
			return expired("getUserInfo");
		}
		Map<String, Object> r = reply("getUserInfo", 1, "获取成功");
		r.put("token", u.token);
		r.put("info", userInfo(u));
		return Json.write(r);
	}

	/** 记下用户手机的推送 clientid */
	public String setAndroiCID(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = state.user(text(req, "phone"));
		if (u == null) {
			return Json.write(reply("setAndroiCID", 0, "用户不存在"));
		}
		u.clientid = text(req, "clientid");
		return Json.write(reply("setAndroiCID", 1, "设置成功"));
	}

	/** 升级上报：rv 新版本号，pv 手机品牌型号，sv 系统版本 */
	public String IsRenewal(String json) {
		Map<String, Object> req = Json.parseObject(json);
		state.addRenewal(req.get("rv"), req.get("pv"), req.get("sv"));
		return Json.write(reply("IsRenewal", 1, "提交成功"));
	}

	/** 服务器时间（秒） */
	public String getServerTime() {
		Map<String, Object> r = reply("getServerTime", 1, "获取成功");
		r.put("info", state.now());
		return Json.write(r);
	}

	/**
	 * 上传图片（参数按位置：手机号、token、车的 id（没有为 0）、operation 图片的用途、图片字节、扩展名）；
	 * 文件存到 /files/ 下，回复 info.{id, urls}。各区在这里加自己 operation 的分支：
	 * 18 头像；10 身份证、12 驾驶证（租客认证，见 RenterMethods）；
	 * 0 车的主图、1-6 车的图 1-6，15 交强险、16 商业全险、17 行驶证（车主的车，见 OwnerMethods.carFile）。
	 */
	public String uploadfs(String phone, String token, int carid, int operation, byte[] bytes, String ext) {
		BackendState.User u = state.userByToken(phone, token);
		if (u == null) {
			return expired("uploadfs");
		}
		String url = state.putFile("u" + u.id + "_" + operation + "_" + state.nextId("uploads") + "." + ext, bytes);
		if (operation == 18) {
			u.headimg = url;
		} else if (operation == 10 || operation == 12) {
			RenterMethods.document(u, operation, url);
		} else if (operation <= 6 || operation >= 15 && operation <= 17) {
			OwnerMethods.carFile(state, u, carid, operation, url);
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("id", carid);
		info.put("urls", url);
		Map<String, Object> r = reply("uploadfs", 1, "上传成功");
		r.put("info", info);
		return Json.write(r);
	}
}
