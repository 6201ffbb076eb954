/*
 * Part of the stand-in for the app's REST server (see StubServer): one parsed HTTP request.
 * Reads the query string, application/x-www-form-urlencoded bodies and multipart/form-data bodies
 * (RFC 7578: boundary, Content-Disposition name/filename, binary file bytes), the three shapes the
 * app's Retrofit interfaces send (@Query, @Field, @Part).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {

    /** A file part of a multipart body. */
    static final class Upload {
        final String field;
        final String filename;
        final String contentType;
        final byte[] data;

        Upload(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    final String path;
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The field's trimmed value, or "" when it was not sent. */
    String opt(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field's trimmed value; a missing or blank field is a 400 "<name> is required". */
    String required(String name) {
        String v = opt(name);
        if (v.isEmpty()) throw new ApiError(400, name + " is required");
        return v;
    }

    /** The uploaded file of that field; a missing or empty file is a 400 "<name> is required". */
    Upload requiredFile(String name) {
        Upload u = files.get(name);
        if (u == null) throw new ApiError(400, name + " is required");
        return u;
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getPath());
        r.parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String mime = type == null ? "" : type.split(";", 2)[0].trim().toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (mime.equals("application/x-www-form-urlencoded")) {
            r.parseUrlEncoded(new String(body, StandardCharsets.US_ASCII));
        } else if (mime.equals("multipart/form-data")) {
            String boundary = headerParam(type, "boundary");
            if (boundary == null || boundary.isEmpty()) throw new ApiError(400, "multipart boundary is missing");
            r.parseMultipart(body, boundary);
        }
        return r;
    }

    private void parseUrlEncoded(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            fields.put(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            throw new ApiError(400, "malformed form encoding");
        }
    }

    /**
     * Splits the body on "--boundary" lines. Each part is headers, an empty line, then its bytes up to
     * the CRLF before the next delimiter. Parts with a filename are files; the others are text
     * fields, and a part sent as application/json (Retrofit's Gson converter for an object @Part)
     * also contributes its members as fields.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new ApiError(400, "multipart body has no boundary");
        pos += delim.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return; // close delimiter
            pos = skipLine(body, pos);  // rest of the delimiter line (transport padding + CRLF)
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int contentStart;
            String headerText;
            if (body.length > pos + 1 && body[pos] == '\r' && body[pos + 1] == '\n') { // no headers
                headerText = "";
                contentStart = pos + 2;
            } else {
                if (headersEnd < 0) throw new ApiError(400, "malformed multipart part");
                headerText = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
                contentStart = headersEnd + 4;
            }
            int end = indexOf(body, next, contentStart);
            if (end < 0) throw new ApiError(400, "multipart body is not terminated");
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, end);
            addPart(headerText, content);
            pos = end + next.length;
        }
    }

    private void addPart(String headerText, byte[] content) {
        String disposition = null;
        String contentType = "text/plain";
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) disposition = value;
            if (name.equals("content-type")) contentType = value;
        }
        if (disposition == null) return;
        String name = headerParam(disposition, "name");
        String filename = headerParam(disposition, "filename");
        if (name == null) return;
        if (filename != null) {
            if (content.length > 0) files.put(name, new Upload(name, filename, contentType, content));
            return;
        }
        String text = new String(content, StandardCharsets.UTF_8);
        fields.put(name, text);
        if (contentType.toLowerCase(Locale.ROOT).startsWith("application/json")) mergeJson(text);
    }

    /** Members of a JSON object part become fields (strings), unless sent separately too. */
    private void mergeJson(String text) {
        JsonObject o;
        try {
            o = new Gson().fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            throw new ApiError(400, "malformed JSON");
        }
        if (o == null) return;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) continue;
            fields.putIfAbsent(e.getKey(), v.getAsString());
        }
    }

    /** A parameter of a header value: `type; a=b; c="d"`. Quoted values may hold ';' and \-escapes. */
    static String headerParam(String header, String param) {
        for (String token : splitParams(header)) {
            int eq = token.indexOf('=');
            if (eq < 0) continue;
            if (!token.substring(0, eq).trim().equalsIgnoreCase(param)) continue;
            String v = token.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
            return v.replace("%22", "\""); // OkHttp writes a quote inside a name as %22
        }
        return null;
    }

    private static List<String> splitParams(String header) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < header.length(); i++) {
            char c = header.charAt(i);
            if (c == '"' && (i == 0 || header.charAt(i - 1) != '\\')) quoted = !quoted;
            if (c == ';' && !quoted) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        out.add(cur.toString());
        return out;
    }

    private static int skipLine(byte[] b, int pos) {
        while (pos < b.length && b[pos] != '\n') pos++;
        return Math.min(pos + 1, b.length);
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
