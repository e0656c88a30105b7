/*
 * Runs CollectKINPosts.main against a local HTTP server that serves a temporary folder, with the
 * JVM HTTP proxy pointed at it so requests for data-host.example are answered from that folder.
 * Each test writes a post list there as data.json and then inspects namuwiki/view.json.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import main.CollectKINPosts;

public class CollectKINPostsTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private final File viewFile = new File("namuwiki/view.json");

	@BeforeClass
	public static void startDataHost() throws Exception {
		int port;
		// Binding port 0 picks a free port; the socket is closed so the server can bind that same
		// port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Path root = folder.getRoot().toPath();
		Files.writeString(root.resolve("play.html"), "<span class=\"play\">재생수1,234</span>");
		Files.writeString(root.resolve("info.html"), "<dl class=\"info_simple\"><dd>조회 5,678</dd></dl>");
		DataHost.main(new String[] { root.toString(), String.valueOf(port) });
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Before
	public void removeViewFile() {
		// Removed before each test so the existence check sees only this run's output.
		viewFile.delete();
	}

	//게시글 목록 저장: i번째 글은 짝수면 play.html, 홀수면 info.html
	private static void serveList(int count) throws Exception {
		StringBuilder list = new StringBuilder("[");
		for (int i = 0; i < count; i++) {
			list.append(i == 0 ? "" : ",").append("{\"nameurl\":\"http://data-host.example/")
					.append(i % 2 == 0 ? "play" : "info").append(".html\"}");
		}
		Files.writeString(folder.getRoot().toPath().resolve("data.json"), list.append("]"));
	}

	@Test
	public void storesViewsOfFirst101Posts() throws Exception {
		// With 103 posts only the first 101 are expected, alternating 1234 and the spaced 5678.
		serveList(103);
		CollectKINPosts.main(new String[0]);

		//"조회" 뒤의 공백은 값에 그대로 남는다
		StringBuilder expected = new StringBuilder("[");
		for (int i = 0; i < 101; i++) {
			expected.append(i == 0 ? "" : ",\n").append("{\nviews : ").append(i % 2 == 0 ? "1234" : " 5678").append("}");
		}
		assertEquals(expected.append("]").toString(), Files.readString(viewFile.toPath()));
	}

	@Test
	public void listOfFewerThan101PostsStoresNothing() throws Exception {
		serveList(100);
		CollectKINPosts.main(new String[0]);
		assertFalse(viewFile.exists());
	}
}
