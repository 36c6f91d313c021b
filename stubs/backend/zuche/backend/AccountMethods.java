package zuche.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：代替平台服务器上“我的”页和账户用到的 hprose 方法（回复的写法见 Methods）。
 * 短信网关的替身：发出的验证码记在表 sms（phone, code, crtime）里并写到日志（System.out）。
 * 表 messages、paylogs 的行由 addMessage、addPaylog 写（各区在事情发生时调用）；
 * 订单（orders）由租客下单时建，这里的 getMyOrder 列出租客或车主的订单。
 */
public class AccountMethods {

	private static final int PAGE_SIZE = 10;

	private final BackendState state;
	private final SecureRandom random = new SecureRandom();

	public AccountMethods(BackendState state) {
		this.state = state;
	}

	/**
	 * 给用户 tuid 发一条系统消息（各区在事情发生时调用：下单、订单状态变化、资料审核……），
	 * 行的字段是 MyJsonUtils.getSystemMessageList 读的那些。
	 * utps：1 车主的消息，2 租客的消息。
	 * stype：1 个人中心（orderid "0" 认证/车辆审核，"1" 订单列表），2 订单详情（orderid, carid），
	 * 3 收支明细，4 链接（urlstr 非空时 isurl 为 1）。
	 */
	public static Map<String, Object> addMessage(BackendState state, int tuid, int utps, int stype,
			String contents, int carid, String orderid, String urlstr) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", state.nextId("messages"));
		m.put("fuid", 0);// 0 表示平台发的
		m.put("tuid", tuid);
		m.put("utps", utps);
		m.put("type", 1);
		m.put("stype", stype);
		m.put("contents", contents);
		m.put("isurl", urlstr == null || urlstr.isEmpty() ? 0 : 1);
		m.put("urlstr", urlstr == null ? "" : urlstr);
		m.put("readed", 0);
		m.put("carid", carid);
		m.put("orderid", orderid == null ? "" : orderid);
		m.put("crtime", state.now());
		state.table("messages").add(m);
		return m;
	}

	/**
	 * 记一笔收支（各区在付款、结算时调用），getpaylog 按 uid 和 utp（1 车主，2 租客）列出；
	 * orderbalance 收入为正、支出为负。行的字段是 MyJsonUtils.getAllShouZhiMingXi 读的那些。
	 */
	public static Map<String, Object> addPaylog(BackendState state, int uid, int utp, String subject,
			double orderbalance) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", state.nextId("paylogs"));
		m.put("uid", uid);
		m.put("utp", utp);
		m.put("gmt_create", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(state.now() * 1000)));
		m.put("subject", subject);
		m.put("orderbalance", String.format("%+.2f", orderbalance));
		state.table("paylogs").add(m);
		return m;
	}

	/** 第 npage 页（从 1 起），每页 size 行 */
	private static <T> List<T> page(List<T> rows, Object npage, long size) {
		long from = (Math.max(Methods.intOf(npage), 1) - 1) * size;
		return new ArrayList<T>(rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size())));
	}

	// ---------------- 短信验证码、注册、登录 ----------------

	/**
	 * 发验证码：act "1" 找回密码（手机号须已注册）；带 tokenphone/token 是登录用户验证别的号码；
	 * 否则是注册（手机号须未注册）。
	 */
	public String sendMsgCode(String json) {
		Map<String, Object> req = Json.parseObject(json);
		String phone = Methods.text(req, "phone");
		if (req.containsKey("tokenphone")) {
			if (state.userByToken(Methods.text(req, "tokenphone"), Methods.text(req, "token")) == null) {
				return Methods.expired("sendMsgCode");
			}
		} else if ("1".equals(Methods.text(req, "act"))) {
			if (state.user(phone) == null) {
				return Json.write(Methods.reply("sendMsgCode", -1, "该手机号尚未注册"));
			}
		} else if (state.user(phone) != null) {
			return Json.write(Methods.reply("sendMsgCode", -1, "该手机号已注册"));
		}
		String code = String.format("%06d", random.nextInt(1000000));
		Map<String, Object> sms = new LinkedHashMap<String, Object>();
		sms.put("phone", phone);
		sms.put("code", code);
		sms.put("crtime", state.now());
		state.table("sms").add(sms);
		System.out.println("短信 -> " + phone + ": 您的验证码是 " + code);
		return Json.write(Methods.reply("sendMsgCode", 1, "验证码已发送"));
	}

	/** 发给这个手机号的最后一个验证码是不是 code */
	private boolean codeOk(String phone, String code) {
		List<Map<String, Object>> sms = state.table("sms");
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).get("phone").equals(phone)) {
				return sms.get(i).get("code").equals(code);
			}
		}
		return false;
	}

	public String checkMsgCode(String json) {
		Map<String, Object> req = Json.parseObject(json);
		if (!codeOk(Methods.text(req, "phone"), Methods.text(req, "msgcode"))) {
			return Json.write(Methods.reply("checkMsgCode", 0, "验证码不正确"));
		}
		return Json.write(Methods.reply("checkMsgCode", 1, "验证成功"));
	}

	/** 注册：验证码对、手机号未注册时建用户并登录，回复 token */
	public String regUser(String json) {
		Map<String, Object> req = Json.parseObject(json);
		String phone = Methods.text(req, "phone");
		if (!codeOk(phone, Methods.text(req, "msgcode"))) {
			return Json.write(Methods.reply("regUser", 0, "验证码不正确"));
		}
		if (state.user(phone) != null) {
			return Json.write(Methods.reply("regUser", 0, "该手机号已注册"));
		}
		state.createUser(phone, Methods.text(req, "pwdstr"), Methods.text(req, "uname"));
		Map<String, Object> r = Methods.reply("regUser", 1, "注册成功");
		r.put("token", state.login(phone, Methods.text(req, "pwdstr")));
		return Json.write(r);
	}

	public String login(String json) {
		Map<String, Object> req = Json.parseObject(json);
		String token = state.login(Methods.text(req, "phone"), Methods.text(req, "pwdstr"));
		if (token == null) {
			return Json.write(Methods.reply("login", 0, "手机号或密码错误"));
		}
		Map<String, Object> r = Methods.reply("login", 1, "登录成功");
		r.put("token", token);
		r.put("info", Methods.userInfo(state.user(Methods.text(req, "phone"))));
		return Json.write(r);
	}

	public String loginout(String json) {
		BackendState.User u = Methods.user(state, Json.parseObject(json));
		if (u == null) {
			return Methods.expired("loginout");
		}
		u.token = "";
		return Json.write(Methods.reply("loginout", 1, "已退出登录"));
	}

	/**
	 * 改密码：act "1" 用验证码重设（忘记密码），否则凭 token 和原密码改。改后旧 token 作废。
	 */
	public String updatePWD(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u;
		if ("1".equals(Methods.text(req, "act"))) {
			u = state.user(Methods.text(req, "phone"));
			if (u == null || !codeOk(u.phone, Methods.text(req, "msgcode"))) {
				return Json.write(Methods.reply("updatePWD", 0, "验证码不正确"));
			}
		} else {
			u = Methods.user(state, req);
			if (u == null) {
				return Methods.expired("updatePWD");
			}
			if (!u.pwdstr.equals(Methods.text(req, "oldpwd"))) {
				return Json.write(Methods.reply("updatePWD", 0, "原密码不正确"));
			}
		}
		u.pwdstr = Methods.text(req, "newpwd");
		u.token = "";
		return Json.write(Methods.reply("updatePWD", 1, "密码修改成功"));
	}

	// ---------------- 个人资料 ----------------

	/** 改资料：update 里的字段（姓名、昵称、邮箱、工作单位、学校、住址、紧急联系电话） */
	@SuppressWarnings("unchecked")
	public String updateUserInfo(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("updateUserInfo");
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) req.get("update")).entrySet()) {
			String v = String.valueOf(e.getValue());
			switch (e.getKey()) {
			case "rname": u.rname = v; break;
			case "nickname": u.nickname = v; break;
			case "email": u.email = v; break;
			case "wkunit": u.wkunit = v; break;
			case "schools": u.schools = v; break;
			case "address": u.address = v; break;
			case "helpertel": u.helpertel = v; break;
			}
		}
		return Json.write(Methods.reply("updateUserInfo", 1, "修改成功"));
	}

	/** 全部地区（省、市），版本是配置项 cityvs */
	public String getCity() {
		return Methods.list("getCity", state.regions());
	}

	/** 意见反馈（不必登录） */
	public String addfeedback(String json) {
		Map<String, Object> req = Json.parseObject(json);
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("id", state.nextId("feedback"));
		f.put("cts", Methods.text(req, "cts"));
		f.put("crtime", state.now());
		state.table("feedback").add(f);
		return Json.write(Methods.reply("addfeedback", 1, "提交成功，感谢您的反馈"));
	}

	// ---------------- 消息 ----------------

	/**
	 * 发给这个用户的消息，新的在前，每页 10 条。utp（打开消息页的身份）不用来筛：我的页总是发 2，
	 * 车主的消息（utps 1）也在这里点开（Mine_new_Activity 收 1022 的结果转到车主页）。
	 */
	public String getMsg(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getMsg");
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : state.table("messages")) {
			if (Methods.intOf(m.get("tuid")) == u.id) {
				mine.add(0, m);
			}
		}
		return Methods.list("getMsg", page(mine, req.get("npage"), PAGE_SIZE));
	}

	public String setMsgRead(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("setMsgRead");
		}
		for (Map<String, Object> m : state.table("messages")) {
			if (Methods.intOf(m.get("tuid")) == u.id && Methods.intOf(m.get("id")) == Methods.intOf(req.get("msgid"))) {
				m.put("readed", 1);
			}
		}
		return Json.write(Methods.reply("setMsgRead", 1, "已读"));
	}

	/** 删消息：msgid 是一个 id 或逗号分开的多个 id */
	public String setMsgDel(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("setMsgDel");
		}
		List<String> ids = Arrays.asList(Methods.text(req, "msgid").split(","));
		for (Iterator<Map<String, Object>> it = state.table("messages").iterator(); it.hasNext();) {
			Map<String, Object> m = it.next();
			if (Methods.intOf(m.get("tuid")) == u.id && ids.contains(String.valueOf(m.get("id")))) {
				it.remove();
			}
		}
		return Json.write(Methods.reply("setMsgDel", 1, "删除成功"));
	}

	/** 收支明细：utp 1 车主，2 租客，新的在前 */
	public String getpaylog(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getpaylog");
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : state.table("paylogs")) {
			if (Methods.intOf(p.get("uid")) == u.id && Methods.intOf(p.get("utp")) == Methods.intOf(req.get("utp"))) {
				mine.add(0, p);
			}
		}
		return Methods.list("getpaylog", mine);
	}

	// ---------------- 收藏 ----------------

	/** 用户资料里的收藏数和收藏的车 id（逗号分开），随收藏表更新 */
	private void countCollects(BackendState.User u) {
		StringBuilder ids = new StringBuilder();
		int n = 0;
		for (Map<String, Object> c : state.table("collects")) {
			if (Methods.intOf(c.get("uid")) == u.id) {
				ids.append(n++ == 0 ? "" : ",").append(c.get("carid"));
			}
		}
		u.collects = n;
		u.collectids = ids.toString();
	}

	public String addcollect(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("addcollect");
		}
		long carid = Methods.intOf(req.get("carid"));
		if (OwnerMethods.car(state, (int) carid) == null) {
			return Json.write(Methods.reply("addcollect", 0, "车辆不存在"));
		}
		for (Map<String, Object> c : state.table("collects")) {
			if (Methods.intOf(c.get("uid")) == u.id && Methods.intOf(c.get("carid")) == carid) {
				return Json.write(Methods.reply("addcollect", 0, "已收藏过该车辆"));
			}
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", state.nextId("collects"));
		c.put("uid", u.id);
		c.put("carid", carid);
		c.put("crtime", state.now());
		state.table("collects").add(c);
		countCollects(u);
		return Json.write(Methods.reply("addcollect", 1, "收藏成功"));
	}

	public String delcollect(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("delcollect");
		}
		for (Iterator<Map<String, Object>> it = state.table("collects").iterator(); it.hasNext();) {
			Map<String, Object> c = it.next();
			if (Methods.intOf(c.get("uid")) == u.id && Methods.intOf(c.get("carid")) == Methods.intOf(req.get("carid"))) {
				it.remove();
			}
		}
		countCollects(u);
		return Json.write(Methods.reply("delcollect", 1, "已取消收藏"));
	}

	/** 收藏的车，新收藏的在前，每页 10 辆；每辆只带 field（逗号分开）里的字段 */
	public String getAllCollect(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getAllCollect");
		}
		List<Object> cars = new ArrayList<Object>();
		for (Map<String, Object> c : state.table("collects")) {
			Map<String, Object> car = OwnerMethods.car(state, Methods.intOf(c.get("carid")));
			if (Methods.intOf(c.get("uid")) == u.id && car != null) {
				Map<String, Object> view = OwnerMethods.carView(state, car);// 带上 grade 这类算出来的字段
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String f : Methods.text(req, "field").split(",")) {
					if (view.containsKey(f)) {
						row.put(f, view.get(f));
					}
				}
				cars.add(0, row);
			}
		}
		return Methods.list("getAllCollect", page(cars, req.get("npage"), PAGE_SIZE));
	}

	// ---------------- 评价、订单 ----------------

	/**
	 * 评价（不含洗车门店的）：type 1 我给别人的，2 租客给我的，3 车主给我的（评价的 type 是写的人：1 车主，
	 * 2 租客），rname/phone 是对方的；新的在前，每页 10 条
	 */
	public String getComment(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getComment");
		}
		long type = Methods.intOf(req.get("type"));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> c : state.table("comments")) {
			boolean given = Methods.intOf(c.get("fuid")) == u.id;
			if (Methods.intOf(c.get("plisdel")) == 0 && Methods.intOf(c.get("shopid")) == 0 && (type == 1 ? given
					: Methods.intOf(c.get("tuid")) == u.id && Methods.intOf(c.get("type")) == (type == 2 ? 2 : 1))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(c);
				BackendState.User other = state.userById(Methods.intOf(c.get(given ? "tuid" : "fuid")));
				row.put("rname", other == null ? "" : other.rname);
				row.put("phone", other == null ? "" : other.phone);
				rows.add(0, row);
			}
		}
		return Methods.list("getComment", page(rows, req.get("npage"), PAGE_SIZE));
	}

	/** 洗车订单（表 xcorders，uid 是下单的用户），新的在前，每页 psize 条 */
	public String getXCorderAll(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getXCorderAll");
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : state.table("xcorders")) {
			if (Methods.intOf(o.get("uid")) == u.id) {
				mine.add(0, o);
			}
		}
		return Methods.list("getXCorderAll", page(mine, req.get("npage"), Methods.intOf(req.get("psize"))));
	}

	/**
	 * 我的订单：只有 phone/token 时是租客的（uid 是我），带 where.caruid（可再带 where.carid）时是车主的
	 * （caruid 是我）；自己删过的不列。每行照 OwnerMethods.orderView（车的字段、订单的字段、对方的电话头像……），
	 * 状态先按服务器时间推进；新的在前。
	 */
	@SuppressWarnings("unchecked")
	public String getMyOrder(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getMyOrder");
		}
		Map<String, Object> where = (Map<String, Object>) req.get("where");
		String side = where == null ? "uid" : "caruid";
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> o : new ArrayList<Map<String, Object>>(state.table("orders"))) {
			if (Methods.intOf(o.get(side)) != u.id || Methods.intOf(o.get(side + "del")) == 1
					|| where != null && where.containsKey("carid") && Methods.intOf(where.get("carid")) != Methods.intOf(o.get("carid"))) {
				continue;
			}
			OwnerMethods.order(state, Methods.text(o, "orderid"));
			Map<String, Object> row = OwnerMethods.orderView(state, o, where == null ? 2 : 1);
			row.remove("uiddel");
			row.remove("caruiddel");
			rows.add(0, row);
		}
		return Methods.list("getMyOrder", rows);
	}

	/** 删订单（只从自己的列表里删：租客的记 uiddel，车主的记 caruiddel） */
	public String delMyorder(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("delMyorder");
		}
		for (Map<String, Object> o : state.table("orders")) {
			if (Methods.intOf(o.get("id")) == Methods.intOf(req.get("id"))) {
				if (Methods.intOf(o.get("uid")) == u.id) {
					o.put("uiddel", 1);
				}
				if (Methods.intOf(o.get("caruid")) == u.id) {
					o.put("caruiddel", 1);
				}
				return Json.write(Methods.reply("delMyorder", 1, "删除成功"));
			}
		}
		return Json.write(Methods.reply("delMyorder", 0, "订单不存在"));
	}
}
