package zuche.backend;

/**
 * 后台替身：代替平台服务器上车主用到的 hprose 方法（回复的写法见 Methods）。
 */
public class OwnerMethods {

	private final BackendState state;

	public OwnerMethods(BackendState state) {
		this.state = state;
	}
}
