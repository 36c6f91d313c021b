package zuche.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 后台替身：代替平台服务器上车主用到的 hprose 方法（回复的写法见 Methods）。
 * hprose 方法：getMycars, addCarInfo, updateCarInfo, delCarInfo, getCarOne, getCarTime, updateCarTime,
 * getBrand（data.json 的 brand：品牌 → 车系 → 型号 → 款式）, getOrderOne（utp 1 车主看，2 租客看）,
 * ordercourse（车主同意/拒绝；租客付押金、确认费用；洗车订单付款）, settleAccounts（车主结算费用）,
 * addcomment（订单双方互评；带 shopid 的是洗车订单对门店的评价）。
 * 车的行（表 cars）、不可租时间（表 cartimes）的字段是 App 的 JSON 名；车的 accessory 是 "" 或 [{id, title}]（车辆配置）。
 * 订单（表 orders，租客的 addCarOrder 建：orderstatus 1、iscancel 0、isresponse 0、crtime ...）的状态：
 * 1 待车主确认（15 分钟不答即 14）, 2 待付押金（车主答复 tytime 后 15 分钟不付即 15）, 3 待取车（到 fetchcartime 即 4）,
 * 4 用车中（到 backcartime 即 5）, 5 待车主结算, 6 待租客确认费用, 7 待评价（isresponse：1 车主已评，2 租客已评，
 * 3 双方都评即 8）, 8 完成, 14 车主拒绝或超时, 15 租客支付超时。
 * 别的区可用的静态方法：car(state, id) 车的行；carView(state, car) 回复里的车；order(state, orderid) 订单的行
 * （先按服务器时间推进）；orderView(state, order, utp) 订单详情和列表里的一行（订单、车、对方摊平）；
 * rentedTimes(state, carid) 订单占着的时间 {btime, etime, datety}；blockedTimes(state, carid) 车主设的不可租时间。
 * 工作人员的操作：approveCar(state, carid, ok) 审核车辆；checkCarDoc(state, carid, key, ok) 审核车的证件
 * （key 为 jqxcheck / qxcheck / dricheck）。
 */
public class OwnerMethods {

	private final BackendState state;

	public OwnerMethods(BackendState state) {
		this.state = state;
	}

	// ---------------- 车辆 ----------------

	/** 我的车，每页 10 辆；field 是逗号分隔的要回的字段（id 总是回） */
	public String getMycars(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getMycars");
		}
		int page = Math.max(1, Methods.intOf(req.get("npage")));
		String field = Methods.text(req, "field");
		List<Object> info = new ArrayList<Object>();
		int n = 0;
		for (Map<String, Object> car : state.table("cars")) {
			if (Methods.intOf(car.get("uid")) != u.id || n++ < (page - 1) * 10 || info.size() == 10) {
				continue;
			}
			Map<String, Object> v = carView(state, car);
			if (field != null && !field.isEmpty()) {
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("id", v.get("id"));
				for (String k : field.split(",")) {
					if (v.containsKey(k.trim())) {
						f.put(k.trim(), v.get(k.trim()));
					}
				}
				v = f;
			}
			info.add(v);
		}
		return Methods.list("getMycars", info);
	}

	/** 发布一辆车（车牌、品牌到款式、变速箱、排量、注册年份……），回 info.id；车待审核，用户成为审核中的车主 */
	public String addCarInfo(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("addCarInfo");
		}
		Map<String, Object> car = new LinkedHashMap<String, Object>();
		int id = state.nextId("cars");
		car.put("id", id);
		car.put("uid", u.id);
		for (String k : new String[] { "carnumber", "brandstr", "seriesstr", "cartype", "stylestr", "displacement" }) {
			car.put(k, Methods.text(req, k));
		}
		for (String k : new String[] { "brandid", "seriesid", "cartypeid", "styleid", "gearbox", "registertime", "seats", "nowkm" }) {
			car.put(k, Methods.intOf(req.get(k)));
		}
		car.put("fetchtype", 0);
		car.put("gasoline", "");
		car.put("derv", "");
		car.put("rentalbalance", 0.0);
		car.put("vkrentalbalance", 0.0);
		car.put("favorable", 0);
		car.put("sellbalance", 0.0);
		car.put("assess", 0.0);
		car.put("pledge", 0.0);
		car.put("maxday", 30);
		car.put("minday", 1);
		car.put("kmlimit", 0);
		car.put("kmoutbalance", 0.0);
		car.put("jqxianimg", "");
		car.put("jqxcheck", 0);
		car.put("qxianimg", "");
		car.put("qxcheck", 0);
		car.put("entrust", 0);
		car.put("drivingimg", "");
		car.put("dricheck", 0);
		car.put("bkdeposit", state.newCar().get("bkdeposit"));
		car.put("tianx", state.newCar().get("tianx"));
		for (int i = 1; i <= 7; i++) {
			car.put("img" + i, "");
		}
		car.put("cardesc", "");
		car.put("fetchcar", "");
		car.put("fetchaddress", "");
		car.put("longitude", 0.0);
		car.put("latitude", 0.0);
		car.put("rentsell", 1);
		car.put("trusteeship", 0);
		car.put("status", 0);
		car.put("carcheck", 0);
		car.put("oktime", 0);
		car.put("uptime", state.now());
		car.put("crtime", state.now());
		car.put("accessory", "");
		car.put("levels", 0);
		car.put("fillnum", 0);
		car.put("isshow", 0);
		car.put("donation", 0);
		state.table("cars").add(car);
		u.upcars++;
		u.upcarid = id;
		if (u.masters == 0) {
			u.masters = 1;
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("id", id);
		Map<String, Object> r = Methods.reply("addCarInfo", 1, "车辆信息提交成功");
		r.put("info", info);
		return Json.write(r);
	}

	/** 改车主自己的一辆车：where {id}，update 里是要改的字段；改日租金时平台价 vkrentalbalance 随之 */
	public String updateCarInfo(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("updateCarInfo");
		}
		Map<String, Object> car = ownCar(u, req);
		if (car == null) {
			return Json.write(Methods.reply("updateCarInfo", 0, "车辆不存在"));
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> update = (Map<String, Object>) req.get("update");
		update.keySet().removeAll(Arrays.asList("id", "uid", "carcheck", "jqxcheck", "qxcheck", "dricheck"));// 审核只由工作人员做（approveCar、checkCarDoc）
		car.putAll(update);
		if (update.containsKey("accessory")) {
			List<Object> accessory = new ArrayList<Object>();
			for (String aid : String.valueOf(update.get("accessory")).split(",")) {
				for (Map<String, Object> a : state.caraffix()) {
					if (String.valueOf(a.get("id")).equals(aid.trim())) {
						Map<String, Object> t = new LinkedHashMap<String, Object>();
						t.put("id", a.get("id"));
						t.put("title", a.get("title"));
						accessory.add(t);
					}
				}
			}
			car.put("accessory", accessory.isEmpty() ? "" : accessory);
		}
		if (update.containsKey("rentalbalance")) {
			car.put("vkrentalbalance", Methods.num(update.get("rentalbalance")));
		}
		car.put("uptime", state.now());
		return Json.write(Methods.reply("updateCarInfo", 1, "保存成功"));
	}

	/** 删车主自己的一辆车：where {id} */
	public String delCarInfo(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("delCarInfo");
		}
		Map<String, Object> car = ownCar(u, req);
		if (car == null) {
			return Json.write(Methods.reply("delCarInfo", 0, "车辆不存在"));
		}
		state.table("cars").remove(car);
		u.upcars--;
		if (Methods.intOf(car.get("carcheck")) == 1) {
			u.okcars--;
		}
		return Json.write(Methods.reply("delCarInfo", 1, "删除成功"));
	}

	/** 一辆车：info 是车，comment 是租客对它的评价 */
	public String getCarOne(String json) {
		Map<String, Object> car = car(state, Methods.intOf(Json.parseObject(json).get("id")));
		if (car == null) {
			return Json.write(Methods.reply("getCarOne", 0, "车辆不存在"));
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		List<Object> comment = new ArrayList<Object>();
		for (Map<String, Object> c : state.table("comments")) {
			if (Methods.intOf(c.get("type")) == 2 && Methods.intOf(c.get("carid")) == Methods.intOf(car.get("id"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("rname", c.get("rname"));
				m.put("grades", c.get("grades"));
				m.put("contents", c.get("contents"));
				m.put("crtime", fmt.format(new Date(((Number) c.get("crtime")).longValue() * 1000)));
				m.put("carid", c.get("carid"));
				comment.add(0, m);
			}
		}
		Map<String, Object> r = Methods.reply("getCarOne", 1, "获取成功");
		r.put("info", carView(state, car));
		r.put("comment", comment);
		return Json.write(r);
	}

	/** 车的时间表：info 车主设的不可租时间，odtm 订单占着的时间 */
	public String getCarTime(String json) {
		int carid = Methods.intOf(Json.parseObject(json).get("carid"));
		Map<String, Object> r = Methods.reply("getCarTime", 1, "获取成功");
		r.put("info", blockedTimes(state, carid));
		r.put("odtm", rentedTimes(state, carid));
		return Json.write(r);
	}

	/** 设不可租时间：data 是 [{carid, btime, etime, datety}]，其中每辆车（须是自己的）的时间整个换掉 */
	@SuppressWarnings("unchecked")
	public String updateCarTime(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("updateCarTime");
		}
		List<Object> data = (List<Object>) req.get("data");
		for (Object o : data) {
			Map<String, Object> car = car(state, Methods.intOf(((Map<String, Object>) o).get("carid")));
			if (car == null || Methods.intOf(car.get("uid")) != u.id) {
				return Json.write(Methods.reply("updateCarTime", 0, "车辆不存在"));
			}
		}
		List<Map<String, Object>> times = state.table("cartimes");
		for (Object o : data) {
			Object carid = ((Map<String, Object>) o).get("carid");
			for (Iterator<Map<String, Object>> it = times.iterator(); it.hasNext();) {
				if (Methods.intOf(it.next().get("carid")) == Methods.intOf(carid)) {
					it.remove();
				}
			}
		}
		for (Object o : data) {
			Map<String, Object> t = (Map<String, Object>) o;
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("carid", Methods.intOf(t.get("carid")));
			row.put("btime", Methods.intOf(t.get("btime")));
			row.put("etime", Methods.intOf(t.get("etime")));
			row.put("datety", Methods.intOf(t.get("datety")));
			times.add(row);
		}
		return Json.write(Methods.reply("updateCarTime", 1, "设置成功"));
	}

	/** 品牌（不带参数）；带 where {pid, type} 时是 pid 下一级的车系、型号或款式 */
	public String getBrand() {
		return brands(0, 1);
	}

	public String getBrand(String json) {
		@SuppressWarnings("unchecked")
		Map<String, Object> where = (Map<String, Object>) Json.parseObject(json).get("where");
		return brands(Methods.intOf(where.get("pid")), Methods.intOf(where.get("type")));
	}

	private String brands(int pid, int type) {
		List<Object> info = new ArrayList<Object>();
		for (Map<String, Object> b : state.brands()) {
			if (Methods.intOf(b.get("pid")) == pid && Methods.intOf(b.get("type")) == type) {
				info.add(b);
			}
		}
		return Methods.list("getBrand", info);
	}

	// ---------------- 订单 ----------------

	/** 一个订单：utp 1 车主看（须是车主），2 租客看（须是租客）；where {orderid} */
	public String getOrderOne(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getOrderOne");
		}
		int utp = Methods.intOf(req.get("utp"));
		@SuppressWarnings("unchecked")
		Map<String, Object> order = order(state, Methods.text((Map<String, Object>) req.get("where"), "orderid"));
		if (order == null || Methods.intOf(order.get(utp == 1 ? "caruid" : "uid")) != u.id) {
			return Json.write(Methods.reply("getOrderOne", 0, "订单不存在"));
		}
		Map<String, Object> r = Methods.reply("getOrderOne", 1, "获取成功");
		r.put("info", orderView(state, order, utp));
		return Json.write(r);
	}

	/**
	 * 订单往下走：utp 1 车主对待确认的订单 valstr 0 同意（→2）、1 拒绝（→14）；utp 2 租客付了押金（2→3，valstr 是金额）、
	 * 确认结算的费用（6→7）。orderid 是洗车订单时（表 xcorders）为租客付了洗车费（1 或 12 → 3，发验证码 vcodes）。
	 * 付款和确认费用时记收支（AccountMethods.addPaylog：付押金记订单的 totalbalance，确认费用记 actualcosts）。
	 */
	public String ordercourse(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("ordercourse");
		}
		int utp = Methods.intOf(req.get("utp"));
		String orderid = Methods.text(req, "orderid");
		Map<String, Object> order = order(state, orderid);
		if (order == null) {
			Map<String, Object> xc = find(state.table("xcorders"), orderid);
			if (xc == null || Methods.intOf(xc.get("uid")) != u.id) {
				return Json.write(Methods.reply("ordercourse", 0, "订单不存在"));
			}
			int st = Methods.intOf(xc.get("orderstatus"));
			if (st != 1 && st != 12) {
				return Json.write(Methods.reply("ordercourse", 0, "订单状态已变化，请刷新"));
			}
			xc.put("orderstatus", 3);
			if (Methods.num(xc.get("totalbalance")) > 0) {// 免费洗车不记收支
				AccountMethods.addPaylog(state, u.id, 2, "支付洗车费", -Methods.num(xc.get("totalbalance")));
			}
			if (Methods.text(xc, "vcodes") == null || Methods.text(xc, "vcodes").isEmpty()) {
				xc.put("vcodes", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
			}
			return Json.write(Methods.reply("ordercourse", 1, "支付成功"));
		}
		if (Methods.intOf(order.get(utp == 1 ? "caruid" : "uid")) != u.id) {
			return Json.write(Methods.reply("ordercourse", 0, "订单不存在"));
		}
		int st = Methods.intOf(order.get("orderstatus"));
		int carid = Methods.intOf(order.get("carid"));
		if (utp == 1 && st == 1) {
			boolean agree = Methods.intOf(req.get("valstr")) == 0;
			order.put("orderstatus", agree ? 2 : 14);
			order.put("tytime", state.now());// 车主答复的时间，租客从这时起15分钟内支付押金
			message(Methods.intOf(order.get("uid")), 2, agree ? "车主已同意您的租车订单，请支付押金" : "车主拒绝了您的租车订单", carid, orderid);
			return Json.write(Methods.reply("ordercourse", 1, agree ? "已同意该订单" : "已拒绝该订单"));
		}
		if (utp == 2 && (st == 2 || st == 6)) {
			order.put("orderstatus", st + 1);
			if (st == 2) {
				AccountMethods.addPaylog(state, u.id, 2, "支付租车押金", -Methods.num(order.get("totalbalance")));
			} else {// 租客确认了车主结算的费用：车主收入，租客支出
				AccountMethods.addPaylog(state, Methods.intOf(order.get("caruid")), 1, "订单租金收入", Methods.num(order.get("actualcosts")));
				AccountMethods.addPaylog(state, u.id, 2, "支付租车费用", -Methods.num(order.get("actualcosts")));
			}
			message(Methods.intOf(order.get("caruid")), 1, st == 2 ? "租客已支付押金，请按时交车" : "租客已确认费用，请评价租客", carid, orderid);
			return Json.write(Methods.reply("ordercourse", 1, st == 2 ? "押金支付成功" : "费用已确认"));
		}
		return Json.write(Methods.reply("ordercourse", 0, "订单状态已变化，请刷新"));
	}

	/** 车主结算费用（待结算的订单 5 → 6）：rental, premium, oilcosts, outkm, outkmcosts, orthercosts, actualcosts */
	public String settleAccounts(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("settleAccounts");
		}
		Map<String, Object> order = order(state, Methods.text(req, "orderid"));
		if (order == null || Methods.intOf(order.get("caruid")) != u.id) {
			return Json.write(Methods.reply("settleAccounts", 0, "订单不存在"));
		}
		if (Methods.intOf(order.get("orderstatus")) != 5) {
			return Json.write(Methods.reply("settleAccounts", 0, "订单状态已变化，请刷新"));
		}
		for (String k : new String[] { "rental", "premium", "oilcosts", "outkm", "outkmcosts", "orthercosts", "actualcosts" }) {
			order.put(k, Methods.num(req.get(k)));
		}
		order.put("orderstatus", 6);
		message(Methods.intOf(order.get("uid")), 2, "车主已结算本次租车费用，请确认", Methods.intOf(order.get("carid")), Methods.text(order, "orderid"));
		return Json.write(Methods.reply("settleAccounts", 1, "费用结算成功"));
	}

	/**
	 * 评价：订单待评价（7/16）时车主（utp 1）或租客（utp 2）给对方 tuid 评一次，双方都评了订单完成（8）；
	 * 带非 0 的 shopid 时是洗车订单（表 xcorders，待评价 7 → 8）对门店的评价。
	 * 评价行（表 comments）：id, orderid, carid, shopid, fuid, tuid, type（写的人的 utp）, grades, contents, plisdel,
	 * crtime, phone, rname（写的人的）。
	 */
	public String addcomment(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("addcomment");
		}
		int utp = Methods.intOf(req.get("utp"));
		String orderid = Methods.text(req, "orderid");
		int shopid = Methods.intOf(req.get("shopid"));
		Map<String, Object> order = shopid != 0 ? find(state.table("xcorders"), orderid) : order(state, orderid);
		if (order == null || Methods.intOf(order.get(utp == 1 ? "caruid" : "uid")) != u.id) {
			return Json.write(Methods.reply("addcomment", 0, "订单不存在"));
		}
		int st = Methods.intOf(order.get("orderstatus"));
		int mine = utp == 1 ? 1 : 2;
		int isresponse = Methods.intOf(order.get("isresponse"));
		if (!(st == 7 || st == 16 && shopid == 0) || (isresponse & mine) != 0) {
			return Json.write(Methods.reply("addcomment", 0, "该订单现在不能评价"));
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", state.nextId("comments"));
		c.put("orderid", orderid);
		c.put("carid", Methods.intOf(req.get("carid")));
		c.put("shopid", shopid);
		c.put("fuid", u.id);
		c.put("tuid", Methods.intOf(req.get("tuid")));
		c.put("type", utp);
		c.put("grades", Methods.num(req.get("grades")));
		c.put("contents", Methods.text(req, "content"));
		c.put("plisdel", 0);
		c.put("crtime", state.now());
		c.put("phone", u.phone);
		c.put("rname", u.rname);
		state.table("comments").add(c);
		if (shopid != 0) {
			order.put("orderstatus", 8);
			order.put("cmtgrades", c.get("grades"));
			order.put("cmtcontents", c.get("contents"));
			return Json.write(Methods.reply("addcomment", 1, "评价成功"));
		}
		order.put("isresponse", isresponse | mine);
		if ((isresponse | mine) == 3) {
			order.put("orderstatus", 8);
		}
		BackendState.User to = state.userById(Methods.intOf(c.get("tuid")));
		if (to != null) {
			double sum = 0;
			int n = 0;
			for (Map<String, Object> x : state.table("comments")) {
				if (Methods.intOf(x.get("tuid")) == to.id && Methods.intOf(x.get("shopid")) == 0) {
					sum += Methods.num(x.get("grades"));
					n++;
				}
			}
			to.grade = sum / n;
		}
		message(Methods.intOf(order.get(utp == 1 ? "uid" : "caruid")), utp == 1 ? 2 : 1, (utp == 1 ? "车主" : "租客") + "评价了您",
				Methods.intOf(order.get("carid")), orderid);
		return Json.write(Methods.reply("addcomment", 1, "评价成功"));
	}

	/** uploadfs 里车主的车的图：operation 0-6 为 img1-img7，15 交强险、16 商业全险、17 行驶证（待审核 2） */
	static void carFile(BackendState state, BackendState.User u, int carid, int operation, String url) {
		Map<String, Object> car = car(state, carid);
		if (car == null || Methods.intOf(car.get("uid")) != u.id) {
			return;
		}
		if (operation <= 6) {
			car.put("img" + (operation + 1), url);
		} else {
			String[] doc = operation == 15 ? new String[] { "jqxianimg", "jqxcheck" }
					: operation == 16 ? new String[] { "qxianimg", "qxcheck" } : new String[] { "drivingimg", "dricheck" };
			car.put(doc[0], url);
			car.put(doc[1], 2);
		}
	}

	// ---------------- 工作人员的操作 ----------------

	/** 审核车辆：通过（carcheck 1，车主成为认证车主）或不通过（carcheck 2），并通知车主 */
	public static void approveCar(BackendState state, int carid, boolean ok) {
		synchronized (state) {
			Map<String, Object> car = car(state, carid);
			car.put("carcheck", ok ? 1 : 2);
			BackendState.User u = state.userById(Methods.intOf(car.get("uid")));
			if (ok) {
				car.put("oktime", state.now());
				u.masters = 2;
				u.okcars++;
				u.okcarid = carid;
			} else if (u.masters == 1) {
				u.masters = 3;
			}
			AccountMethods.addMessage(state, u.id, 1, 1, "您的车辆" + car.get("carnumber") + (ok ? "已通过审核" : "未通过审核"),
					carid, "0", "");
		}
	}

	/** 审核车的证件：key 为 jqxcheck（交强险）、qxcheck（商业全险）、dricheck（行驶证），通过为 1，不通过为 0 */
	public static void checkCarDoc(BackendState state, int carid, String key, boolean ok) {
		synchronized (state) {
			car(state, carid).put(key, ok ? 1 : 0);
		}
	}

	// ---------------- 别的区也用的 ----------------

	/** id 对得上的车；没有为 null */
	public static Map<String, Object> car(BackendState state, int id) {
		for (Map<String, Object> car : state.table("cars")) {
			if (Methods.intOf(car.get("id")) == id) {
				return car;
			}
		}
		return null;
	}

	/** 回复里的一辆车：行里的字段，加上订单数、待处理订单数、租客评价数和平均分 */
	public static Map<String, Object> carView(BackendState state, Map<String, Object> car) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(car);
		int id = Methods.intOf(car.get("id"));
		int ordernum = 0;
		int waitnum = 0;
		for (Map<String, Object> o : state.table("orders")) {
			if (Methods.intOf(o.get("carid")) == id) {
				advance(state, o);
				ordernum++;
				if (Methods.intOf(o.get("orderstatus")) == 1 && !cancelled(o)) {
					waitnum++;
				}
			}
		}
		double sum = 0;
		int n = 0;
		for (Map<String, Object> c : state.table("comments")) {
			if (Methods.intOf(c.get("type")) == 2 && Methods.intOf(c.get("carid")) == id) {
				sum += Methods.num(c.get("grades"));
				n++;
			}
		}
		// 客服电话；门店的车带上门店的名字、电话和位置
		v.put("servicetel", state.config("servicetel").get("valstr"));
		for (Map<String, Object> shop : state.shops()) {
			if (Methods.intOf(shop.get("id")) == Methods.intOf(car.get("shopid"))) {
				v.put("shoptitle", shop.get("title"));
				v.put("shoptel", shop.get("telstr"));
				v.put("shoplng", shop.get("shoplng"));
				v.put("shoplat", shop.get("shoplat"));
			}
		}
		v.put("ordernum", ordernum);
		v.put("waitnum", waitnum);
		v.put("kcommentnums", n);
		v.put("ktotalgrade", sum);
		v.put("grade", n == 0 ? 0.0 : sum / n);
		return v;
	}

	/** orderid 对得上的订单（表 orders），先按服务器时间推进它的状态；没有为 null */
	public static Map<String, Object> order(BackendState state, String orderid) {
		Map<String, Object> o = find(state.table("orders"), orderid);
		if (o != null) {
			advance(state, o);
		}
		return o;
	}

	/**
	 * 订单详情和列表里的一行：车的字段、订单的字段（同名的以订单为准），对方（utp 1 车主看时是租客，2 租客看时是车主）的
	 * odphone, odrname, odheadimg（phone, headimg 同），看的人自己写的评价 cmtgrades, cmtcontents，服务器时间 servertime
	 */
	public static Map<String, Object> orderView(BackendState state, Map<String, Object> order, int utp) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		Map<String, Object> car = car(state, Methods.intOf(order.get("carid")));
		if (car != null) {
			v.putAll(carView(state, car));
		}
		v.putAll(order);
		BackendState.User other = state.userById(Methods.intOf(order.get(utp == 1 ? "uid" : "caruid")));
		if (other != null) {
			v.put("odphone", other.phone);
			v.put("odrname", other.rname);
			v.put("odheadimg", other.headimg);
			v.put("phone", other.phone);
			v.put("headimg", other.headimg);
		}
		for (Map<String, Object> c : state.table("comments")) {
			if (String.valueOf(order.get("orderid")).equals(c.get("orderid")) && Methods.intOf(c.get("type")) == utp
					&& Methods.intOf(c.get("shopid")) == 0) {
				v.put("cmtgrades", c.get("grades"));
				v.put("cmtcontents", c.get("contents"));
			}
		}
		v.put("servertime", state.now());
		return v;
	}

	/** 订单占着的车的时间（见 holdsCar）：[{btime, etime, datety 0}] */
	public static List<Object> rentedTimes(BackendState state, int carid) {
		List<Object> odtm = new ArrayList<Object>();
		for (Map<String, Object> o : state.table("orders")) {
			if (Methods.intOf(o.get("carid")) == carid && holdsCar(state, o)) {
				Map<String, Object> t = new LinkedHashMap<String, Object>();
				t.put("btime", Methods.intOf(o.get("fetchcartime")));
				t.put("etime", Methods.intOf(o.get("backcartime")));
				t.put("datety", 0);
				odtm.add(t);
			}
		}
		return odtm;
	}

	/** 订单是否占着车：先按服务器时间推进，没取消、待车主确认到待结算（1-5）的占着。日历（rentedTimes）和下单、按时间找车（RenterMethods.free）都用它 */
	static boolean holdsCar(BackendState state, Map<String, Object> o) {
		advance(state, o);
		int st = Methods.intOf(o.get("orderstatus"));
		return st >= 1 && st <= 5 && !cancelled(o);
	}

	/** 车主设的不可租时间：[{btime, etime, datety}]（datety 0 整天，1 上半天，2 下半天） */
	public static List<Object> blockedTimes(BackendState state, int carid) {
		List<Object> info = new ArrayList<Object>();
		for (Map<String, Object> t : state.table("cartimes")) {
			if (Methods.intOf(t.get("carid")) == carid) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(t);
				m.remove("carid");
				info.add(m);
			}
		}
		return info;
	}

	/**
	 * 按服务器时间推进：待确认过了 15 分钟算车主拒绝（14），车主同意（tytime）后 15 分钟未付押金算支付超时（15），
	 * 到取车时间开始用车，到还车时间待结算
	 */
	private static void advance(BackendState state, Map<String, Object> o) {
		if (cancelled(o)) {
			return;
		}
		long now = state.now();
		int st = Methods.intOf(o.get("orderstatus"));
		if (st == 1 && now >= Methods.intOf(o.get("crtime")) + 15 * 60) {
			o.put("orderstatus", 14);
			AccountMethods.addMessage(state, Methods.intOf(o.get("uid")), 2, 2, "车主未在15分钟内确认，订单已取消",
					Methods.intOf(o.get("carid")), Methods.text(o, "orderid"), "");
		}
		if (st == 2 && Methods.intOf(o.get("tytime")) != 0 && now >= Methods.intOf(o.get("tytime")) + 15 * 60) {// tytime 0：还没记下答复时间
			o.put("orderstatus", 15);
			AccountMethods.addMessage(state, Methods.intOf(o.get("uid")), 2, 2, "您未在15分钟内支付押金，订单已取消",
					Methods.intOf(o.get("carid")), Methods.text(o, "orderid"), "");
		}
		if (st == 3 && now >= Methods.intOf(o.get("fetchcartime"))) {
			o.put("orderstatus", st = 4);
		}
		if (st == 4 && now >= Methods.intOf(o.get("backcartime"))) {
			o.put("orderstatus", 5);
			AccountMethods.addMessage(state, Methods.intOf(o.get("caruid")), 1, 2, "租车已到还车时间，请结算费用",
					Methods.intOf(o.get("carid")), Methods.text(o, "orderid"), "");
		}
	}

	private static boolean cancelled(Map<String, Object> o) {
		int c = Methods.intOf(o.get("iscancel"));
		return c == 11 || c == 13;
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String orderid) {
		for (Map<String, Object> o : rows) {
			if (String.valueOf(o.get("orderid")).equals(orderid)) {
				return o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> ownCar(BackendState.User u, Map<String, Object> req) {
		Map<String, Object> car = car(state, Methods.intOf(((Map<String, Object>) req.get("where")).get("id")));
		return car != null && Methods.intOf(car.get("uid")) == u.id ? car : null;
	}

	/** 订单变化时给用户 tuid 的消息（utps 1 车主，2 租客；打开订单详情） */
	private void message(int tuid, int utps, String contents, int carid, String orderid) {
		AccountMethods.addMessage(state, tuid, utps, 2, contents, carid, orderid, "");
	}
}
