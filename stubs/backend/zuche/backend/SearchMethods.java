package zuche.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：代替平台服务器上找车用到的 hprose 方法（回复的写法见 Methods）：
 * 车辆列表和筛选（城市表 getCity 见 AccountMethods）、门店、车辆和门店的评论、洗车订单、支付日志。
 * 洗车订单是 xcorders 表的行：id, orderid, uid, shopid, totalbalance, orderstatus（1 待支付，3 已支付，
 * 7 待评价，8 已完成，12 已取消）, vcodes（支付后给的验证码）, cmtgrades, cmtcontents, crtime；
 * 付款（ordercourse）和评价（addcomment）见 OwnerMethods，门店验码洗车是 useXCorder（门店的操作）。
 * 车的行见 OwnerMethods（表 cars，回复里的车是 OwnerMethods.carView）。
 */
public class SearchMethods {

	/** 列表每页条数（请求没带 psize 时） */
	private static final int PSIZE = 10;
	/** 评论每页条数（评论页满 20 条才能上拉加载） */
	private static final int COMMENT_PSIZE = 20;

	private final BackendState state;

	public SearchMethods(BackendState state) {
		this.state = state;
	}

	// ---------------- 车辆 ----------------

	/**
	 * 车辆列表。筛选（都可不带）：carcheck（不带时只要审核通过的 1）、cityid、zusho（1 可租，2 租和售都要，3 可售）、
	 * bbox 或 gearbox、fixprices（1: 100 以下，2: 100-200，5: 200-500，6: 500 以上，按日租价 vkrentalbalance）、
	 * customprice "a-b"（日租价）、sellbalance "a-b"（售价，万）、brandid、seriesid、displacement、seats、levels、
	 * accessory（配置 id，逗号分隔，都要有）、btime/etime（这段时间可租）、latitude/longitude 加 distance
	 * （经纬度各差不超过 distance 度）。长期不可租（isshow 1）的车不列出。
	 * 排序 zohe：1 综合（评分高的先，同分新车先）、2 价格从低到高、3 价格从高到低、4 离 latitude/longitude 最近。
	 * 分页 npage（从 1 起）、psize。field 是要回的字段（逗号分隔）。
	 * shops：带 distance 时（地图找车）是这个范围里的门店，否则为空。
	 */
	public String getCarAll(String json) {
		Map<String, Object> req = Json.parseObject(json);
		List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> car : state.table("cars")) {
			if (matches(car, req)) {
				cars.add(OwnerMethods.carView(state, car));
			}
		}
		final Double lat = dbl(req.get("latitude"));
		final Double lng = dbl(req.get("longitude"));
		Comparator<Map<String, Object>> order = new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Double.compare(Methods.num(b.get("grade")), Methods.num(a.get("grade")));
				return c != 0 ? c : Double.compare(Methods.num(b.get("id")), Methods.num(a.get("id")));
			}
		};
		int zohe = (int) Methods.num(req.get("zohe"));
		if (zohe == 2 || zohe == 3) {
			final int sign = zohe == 2 ? 1 : -1;
			order = new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return sign * Double.compare(Methods.num(a.get("vkrentalbalance")), Methods.num(b.get("vkrentalbalance")));
				}
			};
		} else if (zohe == 4 && lat != null && lng != null) {
			order = new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(metres(a.get("latitude"), a.get("longitude"), lat, lng),
							metres(b.get("latitude"), b.get("longitude"), lat, lng));
				}
			};
		}
		Collections.sort(cars, order);
		List<String> fields = req.get("field") == null ? null : Arrays.asList(Methods.text(req, "field").split(","));
		List<Object> info = new ArrayList<Object>();
		for (Map<String, Object> car : page(cars, req, PSIZE)) {
			info.add(project(car, fields));
		}
		List<Object> shops = new ArrayList<Object>();
		Double distance = dbl(req.get("distance"));
		if (distance != null && lat != null && lng != null) {
			for (Map<String, Object> shop : state.shops()) {
				if (Methods.num(shop.get("act")) == 0 && Math.abs(Methods.num(shop.get("shoplat")) - lat) <= distance
						&& Math.abs(Methods.num(shop.get("shoplng")) - lng) <= distance) {
					shops.add(shop);
				}
			}
		}
		Map<String, Object> r = Methods.reply("getCarAll", 1, "获取成功");
		r.put("info", info);
		r.put("shops", shops);
		return Json.write(r);
	}

	/** 车是否满足请求里的每个筛选条件 */
	private boolean matches(Map<String, Object> car, Map<String, Object> req) {
		int carcheck = req.containsKey("carcheck") ? (int) Methods.num(req.get("carcheck")) : 1;
		if (Methods.num(car.get("carcheck")) != carcheck || Methods.num(car.get("isshow")) == 1) {
			return false;
		}
		int cityid = (int) Methods.num(req.get("cityid"));
		if (cityid != 0 && !regionName(cityid).equals(car.get("cityname"))) {
			return false;
		}
		int zusho = (int) Methods.num(req.get("zusho"));
		int rentsell = (int) Methods.num(car.get("rentsell"));
		if (zusho == 1 && rentsell != 1 && rentsell != 3 || zusho == 3 && rentsell != 2 && rentsell != 3) {
			return false;
		}
		for (String key : new String[] { "bbox", "gearbox" }) {
			if (req.containsKey(key) && Methods.num(req.get(key)) != Methods.num(car.get("gearbox"))) {
				return false;
			}
		}
		for (String key : new String[] { "brandid", "seriesid", "seats", "levels" }) {
			if (req.containsKey(key) && Methods.num(req.get(key)) != Methods.num(car.get(key))) {
				return false;
			}
		}
		if (req.containsKey("displacement") && !Methods.text(req, "displacement").equals(String.valueOf(car.get("displacement")))) {
			return false;
		}
		double price = Methods.num(car.get("vkrentalbalance"));
		int fix = (int) Methods.num(req.get("fixprices"));
		double low = fix == 2 ? 100 : fix == 5 ? 200 : fix == 6 ? 500 : 0;
		double high = fix == 1 ? 100 : fix == 2 ? 200 : fix == 5 ? 500 : Double.MAX_VALUE;
		if (price < low || price >= high) {
			return false;
		}
		if (!inRange(req.get("customprice"), price) || !inRange(req.get("sellbalance"), Methods.num(car.get("sellbalance")))) {
			return false;
		}
		if (req.containsKey("accessory")) {
			List<String> has = new ArrayList<String>();// 车的 accessory 是 "" 或 [{id, title}]
			if (car.get("accessory") instanceof List) {
				for (Object a : (List<?>) car.get("accessory")) {
					has.add(String.valueOf(((Map<?, ?>) a).get("id")));
				}
			}
			for (String id : Methods.text(req, "accessory").split(",")) {
				if (!has.contains(id.trim())) {
					return false;
				}
			}
		}
		if (req.containsKey("btime") && req.containsKey("etime")
				&& !RenterMethods.free(state, (int) Methods.num(car.get("id")), (long) Methods.num(req.get("btime")), (long) Methods.num(req.get("etime")))) {
			return false;
		}
		Double distance = dbl(req.get("distance"));
		Double lat = dbl(req.get("latitude"));
		Double lng = dbl(req.get("longitude"));
		return distance == null || lat == null || lng == null
				|| Math.abs(Methods.num(car.get("latitude")) - lat) <= distance && Math.abs(Methods.num(car.get("longitude")) - lng) <= distance;
	}

	// ---------------- 门店 ----------------

	/**
	 * 门店列表：act 为 1 时是货运站，否则是门店；带 latitude/longitude 时由近到远；带 npage 时分页（psize）。
	 */
	public String getCarShopAll(String json) {
		Map<String, Object> req = Json.parseObject(json);
		int act = (int) Methods.num(req.get("act"));
		final Double lat = dbl(req.get("latitude"));
		final Double lng = dbl(req.get("longitude"));
		List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> shop : state.shops()) {
			if (Methods.num(shop.get("act")) == act) {
				shops.add(shop);
			}
		}
		if (lat != null && lng != null) {
			Collections.sort(shops, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(metres(a.get("shoplat"), a.get("shoplng"), lat, lng),
							metres(b.get("shoplat"), b.get("shoplng"), lat, lng));
				}
			});
		}
		return Methods.list("getCarShopAll", req.containsKey("npage") ? page(shops, req, PSIZE) : shops);
	}

	/** 不带参数：全部门店 */
	public String getCarShopAll() {
		return getCarShopAll("{}");
	}

	/**
	 * 一个门店（shopid）：shops 是门店（加 shopdesc、commentnum），comment 是它最新的两条评论，
	 * info 是它审核通过的车，新的在前（field 字段，npage 分页）。
	 */
	public String getCarShopOne(String json) {
		Map<String, Object> req = Json.parseObject(json);
		Map<String, Object> shop = shop((int) Methods.num(req.get("shopid")));
		if (shop == null) {
			return Json.write(Methods.reply("getCarShopOne", 0, "门店不存在"));
		}
		List<Map<String, Object>> comments = comments("shopid", shop.get("id"));
		Map<String, Object> one = new LinkedHashMap<String, Object>(shop);
		one.put("commentnum", comments.size());
		List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> car : state.table("cars")) {
			if (Methods.num(car.get("shopid")) == Methods.num(shop.get("id")) && Methods.num(car.get("carcheck")) == 1 && Methods.num(car.get("isshow")) != 1) {
				cars.add(0, OwnerMethods.carView(state, car));
			}
		}
		List<String> fields = req.get("field") == null ? null : Arrays.asList(Methods.text(req, "field").split(","));
		List<Object> info = new ArrayList<Object>();
		for (Map<String, Object> car : page(cars, req, PSIZE)) {
			info.add(project(car, fields));
		}
		Map<String, Object> r = Methods.reply("getCarShopOne", 1, "获取成功");
		r.put("shops", one);
		r.put("comment", comments.subList(0, Math.min(2, comments.size())));
		r.put("info", info);
		return Json.write(r);
	}

	// ---------------- 评论 ----------------

	/** 门店的评论（shopid），新的在前，npage 分页 */
	public String getCarShopCommentList(String json) {
		Map<String, Object> req = Json.parseObject(json);
		return Methods.list("getCarShopCommentList", page(comments("shopid", req.get("shopid")), req, COMMENT_PSIZE));
	}

	/** 车的评论（carid，租客写的），新的在前，npage 分页 */
	public String getCarCommentById(String json) {
		Map<String, Object> req = Json.parseObject(json);
		return Methods.list("getCarCommentById", page(comments("carid", req.get("carid")), req, COMMENT_PSIZE));
	}

	/**
	 * key（carid 或 shopid）为 id 的评论，新的在前，每条是评论列表读的字段。车的评论是租客写的（type 2）；
	 * 评论行由 addcomment 写（见 OwnerMethods）。
	 */
	private List<Map<String, Object>> comments(String key, Object id) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		for (Map<String, Object> c : state.table("comments")) {
			if (Methods.num(c.get(key)) == Methods.num(id) && Methods.num(id) != 0 && (key.equals("shopid") || Methods.num(c.get("type")) == 2 && Methods.num(c.get("shopid")) == 0)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("rname", c.get("rname") == null ? "" : c.get("rname"));
				m.put("grades", Methods.num(c.get("grades")));
				m.put("contents", c.get("contents") == null ? "" : c.get("contents"));
				m.put("crtime", fmt.format(new Date((long) Methods.num(c.get("crtime")) * 1000)));
				m.put("carid", (int) Methods.num(c.get("carid")));
				list.add(0, m);
			}
		}
		return list;
	}

	// ---------------- 洗车订单 ----------------

	/** 在门店 shopid 下一个洗车订单（待支付，金额是门店的洗车价）；info.orderid 是订单号 */
	public String addXCorder(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("addXCorder");
		}
		Map<String, Object> shop = shop((int) Methods.num(req.get("shopid")));
		if (shop == null || !String.valueOf(shop.get("scope")).contains("汽车美容")) {
			return Json.write(Methods.reply("addXCorder", 0, "该门店不提供洗车服务"));
		}
		int id = state.nextId("xcorders");
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("id", id);
		o.put("orderid", "XC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		o.put("uid", u.id);
		o.put("shopid", shop.get("id"));
		o.put("totalbalance", Methods.num(shop.get("xcprice")));
		o.put("orderstatus", 1);
		o.put("vcodes", "");
		o.put("cmtgrades", 0.0);
		o.put("cmtcontents", "");
		o.put("crtime", state.now());
		state.table("xcorders").add(o);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("id", id);
		info.put("orderid", o.get("orderid"));
		Map<String, Object> r = Methods.reply("addXCorder", 1, "下单成功");
		r.put("info", info);
		return Json.write(r);
	}

	/** 自己的一个洗车订单（where.orderid） */
	@SuppressWarnings("unchecked")
	public String getXCorderOne(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("getXCorderOne");
		}
		Map<String, Object> where = (Map<String, Object>) req.get("where");
		Map<String, Object> o = xcorder(state, where == null ? null : String.valueOf(where.get("orderid")));
		if (o == null || Methods.num(o.get("uid")) != u.id) {
			return Json.write(Methods.reply("getXCorderOne", 0, "订单不存在"));
		}
		Map<String, Object> r = Methods.reply("getXCorderOne", 1, "获取成功");
		r.put("info", o);
		return Json.write(r);
	}

	/** 取消自己的一个待支付的洗车订单（orderid） */
	public String cancelXC(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("cancelXC");
		}
		Map<String, Object> o = xcorder(state, Methods.text(req, "orderid"));
		if (o == null || Methods.num(o.get("uid")) != u.id) {
			return Json.write(Methods.reply("cancelXC", 0, "订单不存在"));
		}
		if (Methods.num(o.get("orderstatus")) != 1) {
			return Json.write(Methods.reply("cancelXC", 0, "订单当前状态不能取消"));
		}
		o.put("orderstatus", 12);
		return Json.write(Methods.reply("cancelXC", 1, "取消成功"));
	}

	/** 订单号为 orderid 的洗车订单；没有为 null */
	private static Map<String, Object> xcorder(BackendState state, String orderid) {
		for (Map<String, Object> o : state.table("xcorders")) {
			if (o.get("orderid").equals(orderid)) {
				return o;
			}
		}
		return null;
	}

	/** 门店验了验证码、洗完了车（门店的操作）：已支付的订单变为待评价 */
	public static void useXCorder(BackendState state, String orderid) {
		synchronized (state) {
			Map<String, Object> o = xcorder(state, orderid);
			if (Methods.num(o.get("orderstatus")) == 3) {
				o.put("orderstatus", 7);
			}
		}
	}

	// ---------------- 支付日志 ----------------

	/** 记下支付宝的订单串或支付结果串（App 支付前后各调一次） */
	public String paymentlog(String logstr) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", state.nextId("paymentlogs"));
		row.put("logstr", logstr);
		row.put("crtime", state.now());
		state.table("paymentlogs").add(row);
		return Json.write(Methods.reply("paymentlog", 1, "记录成功"));
	}

	// ---------------- 工具 ----------------

	private Map<String, Object> shop(int id) {
		for (Map<String, Object> shop : state.shops()) {
			if (Methods.num(shop.get("id")) == id) {
				return shop;
			}
		}
		return null;
	}

	private String regionName(int id) {
		for (Map<String, Object> region : state.regions()) {
			if (Methods.num(region.get("region_id")) == id) {
				return (String) region.get("region_name");
			}
		}
		return "";
	}

	/** 第 npage 页（从 1 起，不带为 1），每页 psize 条（不带为 size） */
	private static <T> List<T> page(List<T> list, Map<String, Object> req, int size) {
		int npage = Math.max(1, (int) Methods.num(req.get("npage")));
		int psize = req.containsKey("psize") ? (int) Methods.num(req.get("psize")) : size;
		int from = Math.min(list.size(), (npage - 1) * psize);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + psize)));
	}

	/** 只留 fields 里的字段（null 为全部）；值为 null 的字段不回 */
	private static Map<String, Object> project(Map<String, Object> row, List<String> fields) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (e.getValue() != null && (fields == null || fields.contains(e.getKey()))) {
				m.put(e.getKey(), e.getValue());
			}
		}
		return m;
	}

	/** "a-b" 形式的区间含 value；没有区间时为 true */
	private static boolean inRange(Object range, double value) {
		if (range == null) {
			return true;
		}
		String[] ab = String.valueOf(range).split("-");
		return ab.length != 2 || value >= Double.parseDouble(ab[0]) && value <= Double.parseDouble(ab[1]);
	}

	/** 两点间的距离（米） */
	private static double metres(Object lat1, Object lng1, double lat2, double lng2) {
		double a = Math.toRadians(Methods.num(lat1)), b = Math.toRadians(lat2);
		double dlat = b - a, dlng = Math.toRadians(lng2 - Methods.num(lng1));
		double h = Math.sin(dlat / 2) * Math.sin(dlat / 2) + Math.cos(a) * Math.cos(b) * Math.sin(dlng / 2) * Math.sin(dlng / 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}

	/** 数字或数字文字的值；没有或不是数字为 null（Methods.num 则为 0） */
	private static Double dbl(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return v == null ? null : Double.valueOf(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
