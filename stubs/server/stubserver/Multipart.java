/*
 * Part of the stand-in for the app's own server (not to be had here), which does the real work
 * in small form. This class reads a multipart/form-data request body: text fields and file parts.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    record FilePart(String fileName, byte[] bytes) {
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    static Multipart parse(String contentType, byte[] body) {
        Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("no multipart boundary in Content-Type");
        }
        byte[] first = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Multipart result = new Multipart();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart boundary not found in body");
        }
        pos += first.length;
        // pos is just after a boundary; "--" there marks the end of the body
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = pos + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) {
                throw new IllegalArgumentException("unterminated part headers");
            }
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = indexOf(body, delimiter, contentStart);
            if (contentEnd < 0) {
                throw new IllegalArgumentException("unterminated part");
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
                if (fileName.find()) {
                    result.files.put(name.group(1), new FilePart(fileName.group(1), content));
                } else {
                    result.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = contentEnd + delimiter.length;
        }
        return result;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
