package zuche.backend;

/**
 * 后台替身：代替平台服务器上找车用到的 hprose 方法（回复的写法见 Methods）。
 */
public class SearchMethods {

	private final BackendState state;

	public SearchMethods(BackendState state) {
		this.state = state;
	}
}
