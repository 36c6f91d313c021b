package zuche.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：代替平台服务器上首页、推送和公用选择页用到的 hprose 方法（回复的写法见 Methods）。
 */
public class HomeMethods {

	private final BackendState state;

	public HomeMethods(BackendState state) {
		this.state = state;
	}

	/** 车辆附件：type 0 车辆级别，1 车辆配置；info 是 {id, title, describe, type, crtime} 的数组 */
	public String getCaraffix(String json) {
		Map<String, Object> req = Json.parseObject(json);
		String type = Methods.text(req, "type");
		List<Object> info = new ArrayList<Object>();
		for (Map<String, Object> row : state.caraffix()) {
			if (String.valueOf(row.get("type")).equals(type)) {
				info.add(row);
			}
		}
		return Methods.list("getCaraffix", info);
	}
}
