package zuche.backend;

/**
 * 后台替身：代替平台服务器上“我的”页和账户用到的 hprose 方法（回复的写法见 Methods）。
 */
public class AccountMethods {

	private final BackendState state;

	public AccountMethods(BackendState state) {
		this.state = state;
	}
}
