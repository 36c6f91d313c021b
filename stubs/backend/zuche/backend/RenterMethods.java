package zuche.backend;

/**
 * 后台替身：代替平台服务器上租客用到的 hprose 方法（回复的写法见 Methods）。
 */
public class RenterMethods {

	private final BackendState state;

	public RenterMethods(BackendState state) {
		this.state = state;
	}
}
