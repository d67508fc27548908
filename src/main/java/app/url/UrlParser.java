/*
 * Splits an absolute URL into scheme, user id, host, port, path, last path segment, query and hash
 * with one regular expression, all during construction. Parts the URL lacks are empty strings
 * rather than null, and input that doesn't match leaves every field empty and valid false. The
 * query is then split on '&' into name/value pairs with UTF-8 decoded values, which the lookup
 * methods search in order.
 */
package app.url;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParser {
    String url = "";
    String scheme = "";
    String userId = "";
    String host = "";
    String port = "";
    String path = "";
    String lastPath = "";
    String query = "";
    String hash = "";
    ArrayList<QueryParameter> queryList = new ArrayList<>();
    /**
     * Set only when scheme and host are non-empty and the host has a dot with at least one
     * character on each side.
     */
    boolean valid;

    public UrlParser(String url) {
        parse(url);
    }

    private void parse(String url) {
        // Groups: 1 scheme, 2 user id before '@', 3 host, 4 port of at most five digits, 5 full
        // path, 6 last path segment, 7 query after '?', 8 hash after '#'.
        String pattern = "^(\\w+):\\/\\/(?:(\\w+)@)?([^:\\/\\s\\?]*)(?::(\\d{0,5}))?[\\/]?((?:(?:\\/[^#\\?\\s]+)*)?\\/([^#\\?\\s]*))?(?:\\?([^#\\s]*))?(?:#(.*))?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);

        if (!m.matches()) {
            return;
        }

        this.url = m.group(0);
        this.scheme = m.groupCount() > 0 ? m.group(1) : "";
        this.userId = m.groupCount() > 1 ? m.group(2) : "";
        this.host = m.groupCount() > 2 ? m.group(3) : "";
        this.port = m.groupCount() > 3 ? m.group(4) : "";
        this.path = m.groupCount() > 4 ? m.group(5) : "";
        this.lastPath = m.groupCount() > 5 ? m.group(6) : "";
        this.query = m.groupCount() > 6 ? m.group(7) : "";
        this.hash = m.groupCount() > 7 ? m.group(8) : "";

        // Optional groups that took no part in the match come back null; scheme and host never do
        // because their groups are mandatory.
        if (userId == null) {
            userId = "";
        }
        if (port == null) {
            port = "";
        }
        if (path == null) {
            path = "";
        }
        if (lastPath == null) {
            lastPath = "";
        }
        if (query == null) {
            query = "";
        }
        if (hash == null) {
            hash = "";
        }

        if (!scheme.equals("") && !host.equals("")) {
            // E.g. "example.com" passes, while "localhost" and ".com" fail.
            Pattern pHost = Pattern.compile(".+\\..+");
            Matcher mHost = pHost.matcher(host);
            if (mHost.matches()) {
                this.valid = true;
            }
        }

        if (query.equals("")) {
            return;
        }

        // String.split drops trailing empty pieces, so "a=1&" yields one pair, while "a&&b" keeps
        // an empty-named pair in the middle.
        String[] queryParams = query.split("&");
        for (String q : queryParams) {
            int pos = q.indexOf("=");
            // Only the first '=' splits, so "k=a=b" gives value "a=b"; a piece without '=' becomes
            // a name with an empty value, and names are never decoded.
            if (pos >= 0) {
                String name = q.substring(0, pos);
                String value = urlDecode(q.substring(pos + "=".length()));
                queryList.add(new QueryParameter(name, value));
            }
            else {
                queryList.add(new QueryParameter(q, ""));
            }
        }
    }

    /**
     * URLDecoder also turns '+' into a space; on a malformed escape such as "%zz" the stack trace
     * is printed and the raw text is returned.
     */
    String urlDecode(String value) {
        String result = value;
        try {
            result = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getHash() {
        return hash;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return userId;
    }

    public String getLastPath() {
        return lastPath;
    }

    public String getPath() {
        return path;
    }

    public String getPort() {
        return port;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns the field itself, so changes made through it affect hasQuery and getQuery.
     */
    public ArrayList<QueryParameter> getQueryList() {
        return queryList;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasQuery(String name) {
        for (QueryParameter qp : this.queryList) {
            if (qp.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValidUrl() {
        return valid;
    }

    /**
     * The first match wins for repeated names; "" comes back both when the name is absent and when
     * it has no value, so hasQuery tells the two apart.
     */
    public String getQuery(String name) {
        for (QueryParameter qp : this.queryList) {
            if (qp.name.equals(name)) {
                return qp.value;
            }
        }
        return "";
    }

    public static class QueryParameter {
        public String name = "";
        public String value = "";

        public QueryParameter(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
