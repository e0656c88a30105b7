/*
 * Writes a string to a file with NIO and prints the stack trace instead of throwing when writing
 * fails.
 */
package util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileIOManager {
	//문자열을 파일에 UTF-8로 저장
	public static void writeContent(File file, String content) {
		try {
			Files.writeString(file.toPath(), content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
