package zuche.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import hprose.server.HproseService;
import hprose.server.ServiceContext;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * 后台替身：代替 App 的平台服务器（http://203.0.113.10/…）。
 * 在 127.0.0.1 的一个空闲端口上用 JDK 的 HttpServer 提供：
 * - hprose 服务（hprose-java 的服务端），路径 /vke/index.php/vke/vkesv 和 /app/index.php/app/service，
 *   方法见 Methods；
 * - GET /files/名字：广告图片、升级安装包等文件，地址 http://127.0.0.1:端口/files/名字。
 * App 把它当 HTTP 代理用（系统属性 zuche.server=127.0.0.1:端口），请求行里是完整地址，
 * HttpServer 按其中的路径找到上面的处理者，所以 App 里的地址不用改，也从不连 203.0.113.10。
 */
public class BackendServer {

	/** hprose-java 的服务端：把请求体交给登记的方法，得到回复体 */
	private static class Service extends HproseService {
		ByteBuffer call(ByteBuffer request) throws Exception {
			return handle(request, new ServiceContext(this) {
			}).toFuture().get();
		}
	}

	private final HttpServer http;
	private final BackendState state;
	private final Service service = new Service();

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		state = new BackendState(baseUrl());
		// 每个区一个类：启动时的、首页的、账户的、车主的、找车的、租客的
		Object[] areas = { new Methods(state), new HomeMethods(state), new AccountMethods(state),
				new OwnerMethods(state), new SearchMethods(state), new RenterMethods(state) };
		for (Object area : areas) {
			for (Method m : area.getClass().getDeclaredMethods()) {
				if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())) {
					service.add(m, area, m.getName());
				}
			}
		}
		HttpHandler hprose = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = ex.getRequestBody().readAllBytes();
				ByteBuffer out;
				try {
					synchronized (state) {
						out = service.call(ByteBuffer.wrap(body));
					}
				} catch (Exception e) {
					throw new IOException(e);
				}
				byte[] bytes = new byte[out.remaining()];
				out.get(bytes);
				send(ex, 200, "text/plain", bytes);
			}
		};
		http.createContext("/vke/index.php/vke/vkesv", hprose);
		http.createContext("/app/index.php/app/service", hprose);
		http.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring("/files/".length());
				byte[] bytes = state.file(name);
				if (bytes == null) {
					send(ex, 404, "text/plain", ("没有这个文件: " + name).getBytes("UTF-8"));
				} else {
					send(ex, 200, contentType(name), bytes);
				}
			}
		});
	}

	/** 在 127.0.0.1 的空闲端口上启动一个带新状态的替身 */
	public static BackendServer start() throws IOException {
		BackendServer server = new BackendServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:端口 */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** 替身的状态，运行或测试在这里做工作人员的操作、预置用户 */
	public BackendState state() {
		return state;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		if (name.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	/** 单独运行：启动替身并打印端口，直到进程结束 */
	public static void main(String[] args) throws IOException {
		BackendServer server = start();
		System.out.println("backend stand-in on 127.0.0.1:" + server.getPort());
	}
}
