package zuche.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：代替平台服务器的数据库。状态（用户、token、升级上报……）都在内存里；
 * 参考数据（配置项、广告、最新版本……）来自类路径上的一个数据文件 data.json，
 * 其中的 ${base} 换成替身自己的地址（http://127.0.0.1:端口）。
 * 平台工作人员做的事，运行或测试通过这里的方法来做（如 setLatestVersion 发布新版本）。
 * 所有方法都锁在这个对象上，服务器处理每个请求时也锁着它。
 */
public class BackendState {

	/** 一个用户：getLoginUsermessage 读的那些字段 */
	public static class User {
		public int id;
		public String phone = "";
		public String pwdstr = "";// App 发来的 md5 密码
		public String token = "";
		public String clientid = "";// 个推的 clientid
		public double balance;
		public String rname = "";
		public String nickname = "";
		public String headimg = "";
		public String email = "";
		public String address = "";
		public String schools = "";
		public String helpertel = "";
		public String wkunit = "";
		public String identitynum = "";
		public String idimgz = "";
		public String idimgb = "";
		public int idcheck;
		public String drinum = "";
		public String drivingimgz = "";
		public String drivingimgf = "";
		public int dricheck;
		public int masters;// 车主认证 0未认证 1审核中 2通过 3不通过
		public int tenant;// 租客认证 0未认证 1审核中 2通过 3不通过
		public int score;
		public int bkrules;
		public double grade;
		public int upcars;
		public int okcars;
		public int upcarid;
		public int okcarid;
		public int collects;
		public String collectids = "";
		public int msgsnum;
		public int zkmsgsnum;
		public long lasttime;
		public long crtime;
		public String adkeystr = "";
	}

	private final String baseUrl;
	private final Map<String, Object> data;
	private final Map<String, User> users = new LinkedHashMap<String, User>();// 手机号 -> 用户
	private final List<Map<String, Object>> renewals = new ArrayList<Map<String, Object>>();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Integer> ids = new LinkedHashMap<String, Integer>();
	private Map<String, Object> latestVersion;
	private int nextUserId = 1;

	@SuppressWarnings("unchecked")
	public BackendState(String baseUrl) {
		this.baseUrl = baseUrl;
		String text = new String(resource("data.json"), StandardCharsets.UTF_8);
		data = Json.parseObject(text.replace("${base}", baseUrl));
		latestVersion = (Map<String, Object>) data.get("version");
	}

	public String baseUrl() {
		return baseUrl;
	}

	/** 服务器时间，秒 */
	public long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** 替身在 /files/ 下提供的文件的地址 */
	public String fileUrl(String name) {
		return baseUrl + "/files/" + name;
	}

	/** /files/ 下的文件：随数据一起的那些（类路径 zuche/backend/files/）；没有为 null */
	public synchronized byte[] file(String name) {
		byte[] uploaded = uploads.get(name);
		return uploaded != null ? uploaded : resource("files/" + name);
	}

	/** 存下上传的文件，返回它的地址 */
	public synchronized String putFile(String name, byte[] bytes) {
		uploads.put(name, bytes);
		return fileUrl(name);
	}

	/** 一张表（车辆、订单、评论、消息……）的行，每行是 App 读写的那些字段；第一次用时建 */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** 表的下一个 id，从 1 起 */
	public synchronized int nextId(String table) {
		Integer id = ids.get(table);
		id = id == null ? 1 : id + 1;
		ids.put(table, id);
		return id;
	}

	private static byte[] resource(String name) {
		try (InputStream in = BackendState.class.getResourceAsStream(name)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------- 参考数据 ----------------

	/** 一个配置项（如 servicetel → {valstr}）；没有为 null */
	@SuppressWarnings("unchecked")
	public Map<String, Object> config(String key) {
		return (Map<String, Object>) ((Map<String, Object>) data.get("config")).get(key);
	}

	/** 广告：kind 为 txtad（文字）或 imgad（图片） */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> ads(String kind) {
		return (List<Map<String, Object>>) ((Map<String, Object>) data.get("ads")).get(kind);
	}

	/** 车辆附件：id, title, describe, type（0 车辆级别，1 车辆配置）, crtime */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> caraffix() {
		return (List<Map<String, Object>>) data.get("caraffix");
	}

	/** 地区：region_id, region_name, level（1 省，2 市）, parent_id（市的为所属省的 region_id）, displayorder, initial */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> regions() {
		return (List<Map<String, Object>>) data.get("regions");
	}

	/** 门店：App 读的字段（id, title, address, telstr, shoplat, shoplng, cityid, cityname, hours, grade, scope ……），
	 * 另有 act（1 货运站，0 门店）和 xcprice（洗车价，元） */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> shops() {
		return (List<Map<String, Object>>) data.get("shops");
	}

	/** 车的品牌、车系、型号、款式：id, pid（上一级的 id，品牌为 0）, type（1 品牌 2 车系 3 型号 4 款式）, title, initial */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> brands() {
		return (List<Map<String, Object>>) data.get("brand");
	}

	/** 新发布的车的平台设定（bkdeposit 违章押金, tianx 每天的保险费） */
	@SuppressWarnings("unchecked")
	public Map<String, Object> newCar() {
		return (Map<String, Object>) data.get("newcar");
	}

	/** 最新版本：id, versions, force, apk（/files/ 下的安装包名）, descstr, crtime */
	public synchronized Map<String, Object> latestVersion() {
		return latestVersion;
	}

	/** 发布新版本（工作人员的操作）；安装包仍是当前版本记录里的那个 */
	public synchronized void setLatestVersion(int versions, int force, String descstr) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("id", ((Number) latestVersion.get("id")).intValue() + 1);
		v.put("versions", versions);
		v.put("force", force);
		v.put("apk", latestVersion.get("apk"));
		v.put("descstr", descstr);
		v.put("crtime", now());
		latestVersion = v;
	}

	// ---------------- 用户 ----------------

	/** 新建用户（注册或测试预置）；pwdstr 是 App 发来的 md5 密码 */
	public synchronized User createUser(String phone, String pwdstr, String rname) {
		User u = new User();
		u.id = nextUserId++;
		u.phone = phone;
		u.pwdstr = pwdstr;
		u.rname = rname;
		u.nickname = rname;
		u.crtime = now();
		users.put(phone, u);
		return u;
	}

	/** 登录：手机号和 md5 密码对上时发一个新 token（旧的随之失效），否则 null */
	public synchronized String login(String phone, String pwdstr) {
		User u = users.get(phone);
		if (u == null || !u.pwdstr.equals(pwdstr)) {
			return null;
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		u.token = sb.toString();
		u.lasttime = now();
		return u.token;
	}

	public synchronized User user(String phone) {
		return users.get(phone);
	}

	/** id 对得上的用户；没有为 null */
	public synchronized User userById(int id) {
		for (User u : users.values()) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** 手机号和 token 对得上的用户；否则 null（登录已过期） */
	public synchronized User userByToken(String phone, String token) {
		User u = users.get(phone);
		if (u == null || u.token.isEmpty() || !u.token.equals(token)) {
			return null;
		}
		return u;
	}

	// ---------------- 升级上报 ----------------

	/** 记下一次升级上报（rv 新版本号, pv 手机品牌型号, sv 系统版本） */
	public synchronized void addRenewal(Object rv, Object pv, Object sv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("rv", rv);
		r.put("pv", pv);
		r.put("sv", sv);
		r.put("crtime", now());
		renewals.add(r);
	}

	public synchronized List<Map<String, Object>> renewals() {
		return new ArrayList<Map<String, Object>>(renewals);
	}
}
