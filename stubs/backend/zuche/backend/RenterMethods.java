package zuche.backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 后台替身：代替平台服务器上租客用到的 hprose 方法（回复的写法见 Methods）。
 * 订单行（state.table("orders")）的字段是 MyJsonUtils.getAllDingDanList/getOneDingDan 读的订单字段，
 * orderstatus 的走法见 OwnerMethods；cancelorder 取消时 orderstatus 和 iscancel 同为 11（车主取消）或 13（租客取消）。
 * 工作人员的操作：reviewRenter(state, phone, idcheck, dricheck) 审核租客的证件。
 */
public class RenterMethods {

	private final BackendState state;

	public RenterMethods(BackendState state) {
		this.state = state;
	}

	/** 下单：车不存在或所选时间和车主设定的不可租时间、别的订单重叠时不受理；回复 info.{id, orderid} */
	public String addCarOrder(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("addCarOrder");
		}
		int carid = Methods.intOf(req.get("carid"));
		Map<String, Object> car = OwnerMethods.car(state, carid);
		if (car == null) {
			return Json.write(Methods.reply("addCarOrder", 0, "车辆不存在"));
		}
		long b = Methods.intOf(req.get("fetchcartime"));
		long e = Methods.intOf(req.get("backcartime"));
		if (!free(state, carid, b, e)) {
			return Json.write(Methods.reply("addCarOrder", 0, "所选时间段车辆不可租，请重新选择"));
		}
		int id = state.nextId("orders");
		String orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id);
		Map<String, Object> o = new LinkedHashMap<String, Object>(req);
		o.remove("phone");
		o.remove("token");
		o.put("id", id);
		o.put("orderid", orderid);
		o.put("uid", u.id);
		o.put("caruid", Methods.intOf(car.get("uid")));
		o.put("rental", Double.valueOf(Methods.text(req, "rental")));
		for (String k : new String[] { "oilcosts", "outkm", "outkmcosts", "orthercosts", "actualcosts", "cmtgrades" }) {
			o.put(k, 0.0);
		}
		for (String k : new String[] { "tytime", "isresponse", "iscancel" }) {
			o.put(k, 0);
		}
		o.put("orderstatus", 1);
		o.put("cmtcontents", "");
		o.put("crtime", state.now());
		state.table("orders").add(o);
		AccountMethods.addMessage(state, Methods.intOf(car.get("uid")), 1, 2, "您的车辆有新的订单，请在15分钟内确认", carid, orderid, null);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("id", id);
		info.put("orderid", orderid);
		Map<String, Object> r = Methods.reply("addCarOrder", 1, "订单提交成功");
		r.put("info", info);
		return Json.write(r);
	}

	/**
	 * [b, e)（秒）不碰车主设定的不可租时间（getCarTime 的 info 行；datety 0 整天，1 上半天，2 下半天），
	 * 也不碰这辆车还占着车的订单（OwnerMethods.holdsCar：没取消、待确认到待结算）。下单和找车按时间筛选都用它。
	 */
	static boolean free(BackendState state, int carid, long b, long e) {
		for (Map<String, Object> t : state.table("cartimes")) {
			if (Methods.intOf(t.get("carid")) != carid) {
				continue;
			}
			long from = day(Methods.intOf(t.get("btime")));
			long to = day(Methods.intOf(t.get("etime"))) + 86400;
			if (Methods.intOf(t.get("datety")) == 1) {
				to = from + 43200;// 上半天不可租
			} else if (Methods.intOf(t.get("datety")) == 2) {
				from += 43200;// 下半天不可租
			}
			if (b < to && from < e) {
				return false;
			}
		}
		for (Map<String, Object> o : state.table("orders")) {
			if (Methods.intOf(o.get("carid")) == carid && OwnerMethods.holdsCar(state, o)
					&& b < Methods.intOf(o.get("backcartime")) && Methods.intOf(o.get("fetchcartime")) < e) {
				return false;
			}
		}
		return true;
	}

	/** 那天 0 点（本地时区），秒 */
	private static long day(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** 取消订单：utp 1 车主、2 租客，只能取消自己的、还没开始用车（orderstatus 小于 4）的订单 */
	public String cancelorder(String json) {
		Map<String, Object> req = Json.parseObject(json);
		BackendState.User u = Methods.user(state, req);
		if (u == null) {
			return Methods.expired("cancelorder");
		}
		boolean owner = Methods.intOf(req.get("utp")) == 1;
		Map<String, Object> o = OwnerMethods.order(state, Methods.text(req, "orderid"));
		if (o == null || Methods.intOf(o.get(owner ? "caruid" : "uid")) != u.id) {
			return Json.write(Methods.reply("cancelorder", 0, "订单不存在"));
		}
		if (Methods.intOf(o.get("iscancel")) != 0 || Methods.intOf(o.get("orderstatus")) >= 4) {
			return Json.write(Methods.reply("cancelorder", 0, "订单当前状态不能取消"));
		}
		o.put("orderstatus", owner ? 11 : 13);
		o.put("iscancel", owner ? 11 : 13);
		AccountMethods.addMessage(state, Methods.intOf(o.get(owner ? "uid" : "caruid")), owner ? 2 : 1, 2,
				owner ? "车主取消了您的订单" : "租客取消了订单", Methods.intOf(o.get("carid")), (String) o.get("orderid"), null);
		return Json.write(Methods.reply("cancelorder", 1, "订单已取消"));
	}

	/** uploadfs 的 10 身份证、12 驾驶证：证件待审核；两张都有了租客认证才转为审核中（车主认证资料只传身份证） */
	static void document(BackendState.User u, int operation, String url) {
		if (operation == 10) {
			u.idimgz = url;
			u.idcheck = 2;
		} else {
			u.drivingimgz = url;
			u.dricheck = 2;
		}
		if (!u.idimgz.isEmpty() && !u.drivingimgz.isEmpty()) {
			u.tenant = 1;
		}
	}

	/**
	 * 工作人员审核租客的证件（测试或运行调用，不是 hprose 方法）：idcheck、dricheck 为 1 通过、0 不通过；
	 * 两个都通过时租客认证通过（tenant 2），否则不通过（tenant 3）。
	 */
	public static void reviewRenter(BackendState state, String phone, int idcheck, int dricheck) {
		synchronized (state) {
			BackendState.User u = state.user(phone);
			u.idcheck = idcheck;
			u.dricheck = dricheck;
			u.tenant = idcheck == 1 && dricheck == 1 ? 2 : 3;
			AccountMethods.addMessage(state, u.id, 2, 1, u.tenant == 2 ? "您的租客认证已通过" : "您的租客认证未通过，请重新上传证件", 0, "0", null);
		}
	}
}
