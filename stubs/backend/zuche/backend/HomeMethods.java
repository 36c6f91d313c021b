package zuche.backend;

/**
 * 后台替身：代替平台服务器上首页、推送和公用选择页用到的 hprose 方法（回复的写法见 Methods）。
 */
public class HomeMethods {

	private final BackendState state;

	public HomeMethods(BackendState state) {
		this.state = state;
	}
}
