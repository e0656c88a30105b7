/*
 * Downloads a JSON array from a fixed URL, opens the page linked by each of its first 101 entries
 * with Jsoup, pulls a view count from each page, and writes all counts as one bracketed text
 * block. main runs collectPostsFromPage first, then hands its buffer to storePosts.
 */
package main;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import util.file.FileIOManager;

public class CollectKINPosts {
	public static final String KIN_POST_REL_ATTR_VALUE	       		            = "_blank";
	public static final String KIN_TITLE_CLASS	       		            			= "_endTitleText";
	public static final String KIN_TEXT_CLASS			       		            	= "_endContentsText";
	public static final String KIN_RECOM_AREA_CLASS	       		            		= "recom_q";
	
	public static final String KIN_POST_NAME_POSTFIX = ".json";							//글이름
	
	/**
	 * Relative path, so the directory is resolved against the process working directory.
	 */
	private static final String KIN_ROOT_DIR_PATH							= "namuwiki";	//저장될 최상위 root 위치
	private static final String KIN_POST_NAME_PREFIX = "view";								//글이름
	
	public static void main(String[] args) {
	
		try {
			//목록의 각 페이지에서 조회수 읽어들이기
			StringBuffer result = collectPostsFromPage();
			storePosts(result);
			
			Thread.sleep(5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private static void storePosts(StringBuffer result) {
		File pageDir = new File(KIN_ROOT_DIR_PATH );
		
		if (!pageDir.exists()) {
			pageDir.mkdirs();
		}
		
		// Resolves to <working dir>/namuwiki/view.json.
		File postFile = new File(pageDir.getAbsolutePath() + File.separator + KIN_POST_NAME_PREFIX + KIN_POST_NAME_POSTFIX);
		
		//저장
		FileIOManager.writeContent(postFile, result.toString());
	}
	
	
	private static StringBuffer collectPostsFromPage() throws IOException {
		URL listUrl = new URL("http://data-host.example/data.json");
		
		HttpURLConnection conn = (HttpURLConnection) listUrl.openConnection();
		
		JSONArray postList;
		try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
			postList = (JSONArray) JSONValue.parse(reader);
		} finally {
			conn.disconnect();
		}
		
		StringBuffer result = new StringBuffer();
		
		result.append("[");
		// postList must hold at least 101 entries, since indices 0 to 100 are read without
		// checking its size.
		for(int i=0; i < 101; i++) {		//0~100번 항목
			
			JSONObject item = (JSONObject) postList.get(i);
			 
			 String url = (String) item.get("nameurl");
			 
			 Document doc = Jsoup.connect(url)
					 .userAgent("Mozilla")
					 .get();
			 
			 String views;
			 String content = doc.select("span.play").text();
			 String playLabel = "재생수";
			 String viewLabel = "조회";
			 if(content.startsWith(playLabel)) {
				 // startsWith guarantees indexOf returns 0, so the label is stripped: "재생수1,234"
				 // becomes "1234".
				 views = content.substring(content.indexOf(playLabel)+playLabel.length()).replace(",", "");
			 }else {
				 //재생수가 없으면 정보 영역의 첫 dd에서 조회수 추출
				 content = doc.getElementsByClass("info_simple").select("dd").get(0).text();
				 // If the label is missing, indexOf gives -1, so the substring starts at index 1
				 // and only the first character is dropped.
				 views = content.substring(content.indexOf(viewLabel)+viewLabel.length()).replace(",", "");
			 }
			 
			 result.append("{");
			 result.append("\n");
			 // Key and value are written unquoted, giving entries like {\nviews : 1234}.
			 result.append("views : ");
			 result.append(views);
			 result.append("}");
			 // Index 100 is the last entry read, so it gets no trailing comma.
			 if(i!=100) {
				 result.append(",");
				 result.append("\n");
			 }
		}
		result.append("]");
		
		return result;
		
	}
}
