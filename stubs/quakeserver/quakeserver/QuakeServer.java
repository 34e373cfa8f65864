/*
 * Stand-in for the quake server, which can't be had here: a small working replacement, not the real service.
 * HTTPS (127.0.0.1:443 by default, JKS keystore -Dquake.keystore or target/test.jks, password "changeit") answers
 * GET /cmd/quake/v1/servers/ with "127.0.0.1:<tcp port>;". TCP on 127.0.0.1 speaks the app's protocol, one
 * message per write. It stands in for the SMS gateway too: it prints "SMS to <id>: code <5 digits>".
 * Credit is billing, so accounts never have credit; only a test's call to giveCredit(id) gives one.
 * Forecast with credit: base = 100 * min(mag, 9) / 9 * exp(-distance km / client's qD), cell k (0..8, the next
 * nine periods) = round(base / (k + 1)). A warning (magnitude 100) is sent as is but isn't kept as newest.
 * main args: [httpsPort [tcpPort [keystore]]] (or -Dquake.httpsPort/tcpPort/keystore); each stdin line
 * "time,date,region,city,mag,lon,lat" (comma separated) publishes a quake.
 */
package quakeserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class QuakeServer {
    static final String S = "\u00a6";
    final int httpsPort;
    final String keystore;
    volatile int tcp;
    HttpsServer https;
    ServerSocket ss;
    volatile String[] last;
    final List<Client> clients = Collections.synchronizedList(new ArrayList<>());
    final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<>());
    final Map<String, String[]> pending = Collections.synchronizedMap(new HashMap<>());
    final Set<String> credit = Collections.synchronizedSet(new HashSet<>());
    final Random rnd = new Random();

    static class Client { Socket s; volatile double lat, lon, qd = 250; volatile String acct; }

    public QuakeServer() {
        this(443, 0, System.getProperty("quake.keystore", "target/test.jks"));
    }

    public QuakeServer(int httpsPort, int tcpPort, String keystore) {
        this.httpsPort = httpsPort; this.tcp = tcpPort; this.keystore = keystore;
    }

    public int tcpPort() { return tcp; }

    /** Gives the account one credit; billing is not part of the stand-in, so only tests call this. */
    public void giveCredit(String id) { credit.add(id); }

    /** An account signed up earlier (from another phone). */
    public void addAccount(String id, String pwd) { accounts.put(id, pwd); }

    public synchronized void start() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore k = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) { k.load(in, pw); }
        KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        f.init(k, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(f.getKeyManagers(), null, null);
        ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress("127.0.0.1", tcp));
        tcp = ss.getLocalPort(); // a restart after stop() binds the same port again
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/cmd/quake/v1/servers/", x -> {
            byte[] b = ("127.0.0.1:" + tcp + ";").getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        https.start();
        ServerSocket l = ss;
        daemon(() -> {
            try {
                while (true) {
                    Client c = new Client();
                    c.s = l.accept();
                    clients.add(c);
                    daemon(() -> serve(c));
                }
            } catch (IOException e) { /* closed by stop() */ }
        });
    }

    public synchronized void stop() {
        if (https != null) https.stop(0);
        close(ss);
        synchronized (clients) {
            for (Client c : clients) close(c.s);
            clients.clear();
        }
    }

    /** Keeps the newest quake (not warnings) and sends each connected client its record. */
    public void publish(String time, String date, String region, String city, String magnitude, String lon, String lat) {
        String[] q = {time, date, region, city, magnitude, lon, lat};
        if (!magnitude.equals("100")) last = q;
        Client[] all;
        synchronized (clients) { all = clients.toArray(new Client[0]); }
        for (Client c : all) send(c, record(c, q));
    }

    void serve(Client c) {
        try {
            InputStream in = c.s.getInputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                String m = new String(b, 0, n, UTF_8);
                System.out.println("<- " + c.s.getPort() + " " + m);
                try { send(c, answer(c, m)); } catch (RuntimeException e) { /* malformed: ignored */ }
            }
        } catch (IOException e) { /* client gone */ } finally {
            clients.remove(c);
            close(c.s);
        }
    }

    String answer(Client c, String m) {
        if (m.equals("[]")) return "[]";
        if (m.equals("[LASTQUAK]")) return record(c, last);
        if (m.equals("[LOGOUT]")) { c.acct = null; return "[LOGOUT]"; }
        String[] f = m.split(S, -1);
        if (f[0].equals("gq1") && f.length == 6) {
            double lat = Double.parseDouble(f[1]), lon = Double.parseDouble(f[2]), qd = Double.parseDouble(f[3]);
            c.lat = lat; c.lon = lon; c.qd = qd > 0 ? qd : 250;
            c.acct = accounts.containsKey(f[5]) ? f[5] : null;
            return record(c, last);
        }
        if (!f[0].equals("gq3") || f.length != 4) return null;
        String id = f[2], v = f[3];
        switch (f[1]) {
            case "1":
                if (!v.equals(accounts.get(id))) return "[NOTLOGIN]";
                c.acct = id;
                return "[LOGIN]";
            case "2":
                if (accounts.containsKey(id)) return "[SIGNNOT]";
                String code = String.valueOf(10000 + rnd.nextInt(90000));
                pending.put(id, new String[] {v, code});
                System.out.println("SMS to " + id + ": code " + code);
                return "[SIGNCOD]";
            case "3":
                String[] p = pending.get(id);
                if (p == null || !p[1].equals(v)) return "[SIGNCODNOT]";
                pending.remove(id);
                accounts.put(id, p[0]);
                c.acct = id;
                return "[SIGNOK]";
        }
        return null;
    }

    String record(Client c, String[] q) {
        if (q == null) return null;
        String a = c.acct, f = "0";
        if (a != null) {
            boolean paid = credit.contains(a);
            double base = 0;
            if (paid) {
                double la = Double.parseDouble(q[6]), lo = Double.parseDouble(q[5]); // equirectangular distance
                double km = 111.2 * Math.hypot(la - c.lat, (lo - c.lon) * Math.cos(Math.toRadians((la + c.lat) / 2)));
                base = 100 * Math.min(Math.max(Double.parseDouble(q[4]), 0), 9) / 9 * Math.exp(-km / c.qd);
            }
            StringJoiner j = new StringJoiner("\u02eb");
            for (int k = 0; k < 9; k++) j.add(paid ? String.valueOf(Math.round(base / (k + 1))) : "-1");
            f = j.toString();
        }
        return String.join(S, q) + S + f + S;
    }

    void send(Client c, String r) {
        if (r == null) return;
        try {
            synchronized (c) {
                OutputStream o = c.s.getOutputStream();
                o.write(r.getBytes(UTF_8));
                o.flush();
            }
            System.out.println("-> " + c.s.getPort() + " " + r);
        } catch (IOException e) { close(c.s); }
    }

    static void close(Closeable x) {
        try { if (x != null) x.close(); } catch (IOException e) { }
    }

    static void daemon(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); }

    public static void main(String[] a) throws Exception {
        QuakeServer q = new QuakeServer(a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("quake.httpsPort", 443),
                a.length > 1 ? Integer.parseInt(a[1]) : Integer.getInteger("quake.tcpPort", 0),
                a.length > 2 ? a[2] : System.getProperty("quake.keystore", "target/test.jks"));
        q.start();
        System.out.println("https " + q.httpsPort + ", tcp " + q.tcpPort() + "; publish: time,date,region,city,mag,lon,lat");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String l; (l = in.readLine()) != null; ) {
            String[] f = l.trim().split("\\s*,\\s*", -1);
            if (f.length == 7) q.publish(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
            else System.out.println("? need 7 comma separated fields");
        }
        q.stop();
    }
}
