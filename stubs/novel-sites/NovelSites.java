// NovelSites: a stand-in HTTP proxy serving invented novels for the book-site hosts the app reads (they
// cannot be reached here). Plain http: www.siluwx.org (source "0"), ip.chinaz.com. CONNECT + TLS (PKCS12
// keystore, http/1.1 only): souxs.pigqq.com, infosxs.pysmei.com, imgapixs.pysmei.com (source "1").
// Pages and JSON are built from the data folder in the shapes GetData parses. Loopback only.
// Usage: java NovelSites.java <port> <keystore.p12> <password> <dataDir>
// Data: <dataDir>/<Id>/book.properties (name, author, category, cname, state, img, desc, chapters=<cid>,...,
// <cid>=<chapter name>); <Id>/<cid>.txt (a paragraph a line, no ASCII spaces; listed but missing: 404); <Id>/<img>.
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class NovelSites {
  record Book(String id, Properties p, Path dir, List<String> cids) {
    String g(String k) { return p.getProperty(k, ""); }
    String e(String k) { return h(g(k)); }
    String folder() { return String.valueOf(Integer.parseInt(id.substring(0, id.length() - 3)) + 1); }
  }
  record R(int code, String type, byte[] body) {}
  static final String S0 = "www.siluwx.org", IMG = "https://imgapixs.pysmei.com/bookfiles/bookimages/";
  static final Set<String> TLS_HOSTS = Set.of("souxs.pigqq.com", "infosxs.pysmei.com", "imgapixs.pysmei.com");
  static final List<Book> books = new ArrayList<>();
  static SSLContext tls;

  public static void main(String[] a) throws Exception {
    char[] pw = a[2].toCharArray();
    var kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(KeyStore.getInstance(new File(a[1]), pw), pw);
    tls = SSLContext.getInstance("TLS");
    tls.init(kmf.getKeyManagers(), null, null);
    for (Path d : Files.list(Path.of(a[3])).toList()) {
      Path f = d.resolve("book.properties");
      if (!Files.isRegularFile(f)) continue;
      Properties p = new Properties();
      try (Reader r = Files.newBufferedReader(f)) { p.load(r); }
      Book b = new Book(d.getFileName().toString(), p, d, List.of(p.getProperty("chapters").split(",")));
      if (!b.id.matches("[1-9]\\d{3,7}")) throw new IllegalStateException("Id must be 4-8 digits: " + d);
      for (String c : b.cids) if (String.valueOf(text(b, c)).contains(" ")) throw new IllegalStateException("ASCII space in " + d + "/" + c);
      books.add(b);
    }
    books.sort(Comparator.comparing(Book::id));
    ServerSocket ss = new ServerSocket(Integer.parseInt(a[0]), 50, InetAddress.getLoopbackAddress());
    System.out.println("NovelSites listening on 127.0.0.1:" + ss.getLocalPort() + " with " + books.size() + " novels");
    while (true) { Socket s = ss.accept(); new Thread(() -> serve(s)).start(); }
  }

  static void serve(Socket s) {
    try (s) {
      s.setSoTimeout(30000);
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      String[] rl = line(in).split(" ");
      Map<String, String> h = headers(in);
      if (rl.length == 3 && rl[0].equals("CONNECT")) {
        String host = rl[1].toLowerCase(Locale.ROOT).replaceFirst(":443$", "");
        if (!TLS_HOSTS.contains(host) || !rl[1].endsWith(":443")) { send(out, rl, "", nf("no such host: " + rl[1])); return; }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
        out.flush();
        try (SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, null, true)) {
          t.setUseClientMode(false);
          SSLParameters sp = t.getSSLParameters();
          sp.setApplicationProtocols(new String[] {"http/1.1"});
          t.setSSLParameters(sp);
          in = new BufferedInputStream(t.getInputStream());
          rl = line(in).split(" ");
          headers(in);
          send(t.getOutputStream(), rl, host, rl.length == 3 ? reply(host, rl[1], s) : bad());
        }
      } else if (rl.length == 3) {
        String host = h.getOrDefault("host", ""), target = rl[1];
        if (target.startsWith("http://")) {
          int i = target.indexOf('/', 7);
          host = i < 0 ? target.substring(7) : target.substring(7, i);
          target = i < 0 ? "/" : target.substring(i);
        }
        host = host.toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        send(out, rl, host, host.equals(S0) || host.equals("ip.chinaz.com") ? reply(host, target, s) : nf("no such host: " + host));
      } else send(out, rl, "", bad());
    } catch (Exception e) {
      System.out.println("connection ended: " + e);
    }
  }

  static R reply(String host, String target, Socket s) {
    try { return route(host, target, s.getInetAddress().getHostAddress()); }
    catch (IOException | RuntimeException e) { return bad(); }
  }

  static R route(String host, String target, String ip) throws IOException {
    int q = target.indexOf('?');
    String path = q < 0 ? target : target.substring(0, q);
    Map<String, String> qs = new HashMap<>();
    if (q >= 0) for (String kv : target.substring(q + 1).split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) qs.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    String[] seg = path.substring(1).split("/", -1);
    String last = seg[seg.length - 1], cid = last.endsWith(".html") ? last.substring(0, last.length() - 5) : "";
    Book b = seg.length > 1 ? book(seg[seg.length == 5 ? 3 : 1]) : null;
    StringBuilder sb = new StringBuilder();
    switch (host) {
      case "ip.chinaz.com":
        if (path.equals("/getip.aspx")) return json(jo("ip", ip));
        break;
      case S0:
        if (path.equals("/Search")) {
          sb.append("<img alt='logo' src='/logo.png'>\n");
          for (Book x : find(qs.get("wd")))
            sb.append("<div class='hit'><a href='/book/" + x.id + "/'><img alt='" + x.e("name") + "' src='/cover/" + x.e("img") + "'></a><h2>"
              + x.e("name") + "</h2><p class='sp'><span>" + x.e("author") + "</span><span>" + x.e("cname") + "</span></p><a title='"
              + x.e("name") + "' href='/book/" + x.id + "/'>阅读</a></div>\n");
          return html("搜索", sb);
        }
        if (seg[0].equals("top") && seg.length <= 3 && last.isEmpty()) {
          for (Book x : books) if (seg.length == 2 || x.g("category").equals(seg[1]))
            sb.append("<div class='item'><a class='cover' href='/book/" + x.id + "/'><img src='/cover/" + x.e("img") + "'></a><div class='bookdesc'><a href='/book/"
              + x.id + "/'>" + x.e("name") + "</a></div><p class='sp'><span>作者：" + x.e("author") + "</span></p></div>\n");
          return html("排行", sb);
        }
        if (seg[0].equals("cover") && seg.length == 2) return image(last);
        if (b == null || !seg[0].equals("book") || seg.length != 3) break;
        if (last.isEmpty())
          return html(b.g("name"), sb.append("<h1>" + b.e("name") + "TXT全集</h1>\n<div class='bookdcover'><img src='/cover/" + b.e("img")
            + "'></div>\n<div class='bookdmore'><p>类型：<a href='/top/" + b.e("category") + "/'>" + b.e("cname") + "</a></p><p>章节：" + b.cids.size()
            + "</p><p>作者：<a>" + b.e("author") + "</a></p><p>状态：" + b.e("state") + "</p></div>\n<div class='bookdtext'><p>" + b.e("desc")
            + "</p></div>\n<a href='index.html'>章节目录</a>"));
        if (last.equals("index.html")) {
          sb.append("<div id='list'><dl><dt>正文</dt>\n");
          for (String c : b.cids) sb.append("<dd><a href='/book/" + b.id + "/" + c + ".html'>" + b.e(c) + "</a></dd>\n");
          return html(b.g("name"), sb.append("</dl></div>"));
        }
        String t = text(b, cid);
        if (t != null)
          return html(b.g(cid), sb.append("<div id='content'><a href='index.html'>目录</a></div>\n<div id='content'>" + h(t).replace("\n", "<br>\n") + "</div>"));
        break;
      case "souxs.pigqq.com":
        if (!path.equals("/search.aspx")) break;
        if (qs.getOrDefault("page", "1").equals("1")) for (Book x : find(qs.get("key")))
          sb.append(sb.length() > 0 ? "," : "").append(jo("Id", x.id, "Name", x.g("name"), "Author", x.g("author"), "Img", IMG + x.g("img")));
        return json(ok(sb.insert(0, '[').append(']')));
      case "infosxs.pysmei.com":
        if (b == null || !path.startsWith("/BookFiles/Html/") || seg.length != 5 || !seg[2].equals(b.folder())) break;
        if (last.equals("info.html"))
          return json(ok(jo("Id", Long.valueOf(b.id), "Name", b.g("name"), "Author", b.g("author"), "Img", b.g("img"), "CName", b.g("cname"), "Desc", b.g("desc"))));
        if (last.equals("index.html")) {
          for (String c : b.cids) sb.append(sb.length() > 0 ? "," : "").append(jo("id", Long.valueOf(c), "name", b.g(c)));
          return json(ok(jo("id", Long.valueOf(b.id), "name", b.g("name"), "list", new StringBuilder("[").append(jo("name", "正文", "list", sb.insert(0, '[').append(']'))).append(']'))));
        }
        String ct = text(b, cid);
        if (ct != null) return json(ok(jo("id", Long.valueOf(cid), "name", b.g(cid), "content", ct.replace("\n", "\r\n\r\n"))));
        break;
      case "imgapixs.pysmei.com":
        if (path.startsWith("/bookfiles/bookimages/") && seg.length == 3) return image(last);
        break;
    }
    return nf("not found: " + host + path);
  }

  /** A JSON object of key/value pairs: String values are quoted, others (numbers, nested JSON) written as they are. */
  static StringBuilder jo(Object... kv) {
    StringBuilder b = new StringBuilder("{");
    for (int i = 0; i < kv.length; i += 2)
      b.append(i > 0 ? "," : "").append(js((String) kv[i])).append(':').append(kv[i + 1] instanceof String s ? js(s) : kv[i + 1]);
    return b.append('}');
  }
  static StringBuilder ok(StringBuilder data) { return jo("info", "success", "data", data); }

  static Book book(String id) { for (Book b : books) if (b.id.equals(id)) return b; return null; }

  static List<Book> find(String q) {
    List<Book> r = new ArrayList<>();
    for (Book b : books) if (q != null && b.g("name").contains(q.strip())) r.add(b);
    return r;
  }

  /** The chapter's paragraphs, one a line, or null when it is not listed or has no page. */
  static String text(Book b, String cid) throws IOException {
    Path f = b.dir.resolve(cid + ".txt");
    if (!b.cids.contains(cid) || !Files.isRegularFile(f)) return null;
    return String.join("\n", Files.readAllLines(f).stream().map(String::strip).filter(l -> !l.isEmpty()).toList());
  }

  static R image(String name) throws IOException {
    for (Book b : books) if (b.g("img").equals(name))
      return new R(200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(b.dir.resolve(name)));
    return nf("no image " + name);
  }

  static R html(String title, StringBuilder body) {
    return new R(200, "text/html; charset=utf-8", ("<html><head><meta charset='utf-8'><title>" + h(title)
      + "</title></head><body>\n" + body + "\n</body></html>\n").getBytes(UTF_8));
  }
  static R json(StringBuilder s) { return new R(200, "application/json; charset=utf-8", s.toString().getBytes(UTF_8)); }
  static R nf(String msg) { return new R(404, "text/plain", (msg + "\n").getBytes(UTF_8)); }
  static R bad() { return new R(400, "text/plain", "bad request\n".getBytes(UTF_8)); }

  static String h(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;"); }

  static String js(String s) {
    StringBuilder b = new StringBuilder("\"");
    for (char c : s.toCharArray())
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else b.append(c == '\n' ? "\\n" : c == '\r' ? "\\r" : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
    return b.append('"').toString();
  }

  static void send(OutputStream o, String[] rl, String host, R r) throws IOException {
    System.out.println(String.join(" ", rl) + " [" + host + "] -> " + r.code);
    o.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Bad Request") + "\r\nContent-Type: " + r.type
      + "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
    if (!rl[0].equals("HEAD")) o.write(r.body);
    o.flush();
  }

  static String line(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c; (c = in.read()) != '\n'; ) {
      if (c < 0) { if (b.size() == 0) throw new EOFException(); break; }
      if (c != '\r') b.write(c);
      if (b.size() > 16384) throw new IOException("line too long");
    }
    return b.toString(UTF_8);
  }

  static Map<String, String> headers(InputStream in) throws IOException {
    Map<String, String> h = new HashMap<>();
    for (String l; !(l = line(in)).isEmpty(); ) {
      int i = l.indexOf(':');
      if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
    }
    return h;
  }
}
