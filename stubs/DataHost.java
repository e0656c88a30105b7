// data-host.example의 대역(stand-in): 요청 경로에 해당하는 FOLDER 안의 파일을 돌려주고, 없으면 404를 돌려주는 HTTP 서버
// 실행: java stubs/DataHost.java FOLDER PORT (프로그램은 -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT 로 접속)
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class DataHost {
	public static void main(String[] args) throws Exception {
		File root = new File(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}
}
