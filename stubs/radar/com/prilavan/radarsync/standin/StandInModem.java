/*
 * Keeps a cellular modem's settings in memory and answers AT command lines from them: command()
 * trims and upper-cases the line, picks a handler by its prefix, and ends the reply lines with OK
 * or ERROR. Settings live in per-command TreeMaps, keyed by the first field for +CGDCONT,
 * #SGACTCFG, #SCFG and #SCFGEXT and by an empty key otherwise, so a write to another command
 * replaces its single entry. Context activation, registration, signal and reachability are plain
 * fields that tests set and that +CGPADDR, #SGACT and #PING read.
 */
package com.prilavan.radarsync.standin;

/*
 * Test-only part of the stand-in radar (see StandInRadar): the cellular modem inside a radar, as
 * far as the app talks to it through "mdm:AT..." lines. Not shipped. It answers AT commands the
 * way a modem does (reply lines, then OK or ERROR) from the settings it holds, and AT write
 * commands change those settings.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class StandInModem {

    /** Settings read with "AT<cmd>?" and written with "AT<cmd>=...", keyed by their first field. */
    private final Map<String, TreeMap<String, String>> mParams = new LinkedHashMap<>();
    private final Map<Integer, Boolean> mActive = new TreeMap<>();
    private int mRssi = 18;
    private boolean mRegistered = true;
    private String mOperator = "TestNet";
    private String mOperatorNumeric = "00101";
    private String mSimIp = "10.64.12.34";
    private boolean mReachable = true;

    public StandInModem() {
        setApn(1, "internet");
        mActive.put(1, true);
        setParam("#FWSWITCH", "0,0");
        setParam("#SGACTCFG", "1,5,180,0");
        setParam("#SCFGEXT", "1,0,0,0,0,0");
        setParam("#SCFG", "1,1,300,90,600,50");
    }

    // ---------------------------------------------------------------- settings for tests

    public synchronized void setApn(int cid, String apn) {
        table("+CGDCONT").put(String.valueOf(cid), cid + ",\"IP\",\"" + apn + "\",\"0.0.0.0\",0,0");
    }

    /** The APN of context cid, or null when that context is not defined. */
    public synchronized String getApn(int cid) {
        String args = table("+CGDCONT").get(String.valueOf(cid));
        if (args == null) {
            return null;
        }
        List<String> f = fields(args);
        return f.size() > 2 ? unquote(f.get(2)) : "";
    }

    /** Sets a setting such as ("#FWSWITCH", "1,0"); the first field keys entries of a command. */
    public synchronized void setParam(String cmd, String args) {
        table(cmd).put(key(cmd, args), args);
    }

    /** The first entry of a setting, e.g. getParam("#FWSWITCH") = "0,0"; null if unknown. */
    public synchronized String getParam(String cmd) {
        TreeMap<String, String> t = mParams.get(cmd.toUpperCase(Locale.ROOT));
        return t == null || t.isEmpty() ? null : t.firstEntry().getValue();
    }

    public synchronized void setSignal(int rssi) {
        mRssi = rssi;
    }

    public synchronized int getSignal() {
        return mRssi;
    }

    public synchronized void setRegistered(boolean registered) {
        mRegistered = registered;
    }

    public synchronized boolean isRegistered() {
        return mRegistered;
    }

    public synchronized void setOperator(String name, String numeric) {
        mOperator = name;
        mOperatorNumeric = numeric;
    }

    public synchronized String getOperator() {
        return mOperator;
    }

    public synchronized void setSimIp(String ip) {
        mSimIp = ip;
    }

    /** The address of context 1 while it is active and the modem registered, else null. */
    public synchronized String getDataAddress() {
        return mRegistered && Boolean.TRUE.equals(mActive.get(1)) ? mSimIp : null;
    }

    /** Whether pings through the mobile network get answers. */
    public synchronized void setReachable(boolean reachable) {
        mReachable = reachable;
    }

    // ---------------------------------------------------------------- AT commands

    /** Answers one AT command line with the lines the modem sends back. */
    public synchronized List<String> command(String line) {
        List<String> out = new ArrayList<>();
        String cmd = line.trim();
        String upper = cmd.toUpperCase(Locale.ROOT);
        if (!upper.startsWith("AT")) {
            out.add("ERROR");
            return out;
        }
        String body = cmd.substring(2);
        String bodyUpper = upper.substring(2);
        boolean ok;
        // E0/E1, &K, &P, &W, Z and &F are accepted and change nothing: this stub never echoes the
        // command line, unlike a Hayes-style modem with echo on, and ATZ or AT&F restore no stored
        // or factory settings.
        if (bodyUpper.isEmpty() || bodyUpper.matches("(E[01]|&K\\d|&P\\d|&W\\d|Z\\d?|&F\\d?)")) {
            ok = true;
        } else if (bodyUpper.equals("+CSQ")) {
            out.add("+CSQ: " + mRssi + ",99");
            ok = true;
        } else if (bodyUpper.equals("+CREG?")) {
            out.add("+CREG: 0," + (mRegistered ? 1 : 2));
            ok = true;
        } else if (bodyUpper.equals("+COPS?")) {
            out.add(mRegistered ? "+COPS: 0,0,\"" + mOperator + "\",7" : "+COPS: 0");
            ok = true;
        } else if (bodyUpper.equals("+COPS=?")) {
            out.add("+COPS: (" + (mRegistered ? 2 : 1) + ",\"" + mOperator + "\",\"" + mOperator
                    + "\",\"" + mOperatorNumeric + "\",7),,(0-4),(0-2)");
            ok = true;
        } else if (bodyUpper.startsWith("+CGPADDR")) {
            ok = cgpaddr(bodyUpper, out);
        } else if (bodyUpper.startsWith("#SGACT") && !bodyUpper.startsWith("#SGACTCFG")) {
            ok = sgact(bodyUpper, out);
        } else if (bodyUpper.startsWith("#PING=")) {
            ok = ping(body.substring(6), out);
        } else if (bodyUpper.endsWith("?") && mParams.containsKey(bodyUpper.substring(0, bodyUpper.length() - 1))) {
            String name = bodyUpper.substring(0, bodyUpper.length() - 1);
            for (String args : mParams.get(name).values()) {
                out.add(name + ": " + args);
            }
            ok = true;
        } else if (bodyUpper.contains("=") && mParams.containsKey(bodyUpper.substring(0, bodyUpper.indexOf('=')))) {
            String name = bodyUpper.substring(0, bodyUpper.indexOf('='));
            ok = write(name, body.substring(body.indexOf('=') + 1).trim());
        } else {
            ok = false;
        }
        out.add(ok ? "OK" : "ERROR");
        return out;
    }

    private boolean write(String name, String args) {
        if (args.isEmpty()) {
            return false;
        }
        if (name.equals("+CGDCONT")) {
            List<String> f = fields(args);
            int cid;
            try {
                cid = Integer.parseInt(f.get(0).trim());
            } catch (NumberFormatException e) {
                return false;
            }
            if (f.size() == 1) {
                table(name).remove(String.valueOf(cid));
                mActive.remove(cid);
                return true;
            }
            String type = unquote(f.get(1));
            String apn = f.size() > 2 ? unquote(f.get(2)) : "";
            String addr = f.size() > 3 ? unquote(f.get(3)) : "0.0.0.0";
            table(name).put(String.valueOf(cid), cid + ",\"" + type + "\",\"" + apn + "\",\"" + addr + "\",0,0");
            return true;
        }
        table(name).put(key(name, args), args);
        return true;
    }

    private boolean cgpaddr(String bodyUpper, List<String> out) {
        List<Integer> cids = new ArrayList<>();
        if (bodyUpper.startsWith("+CGPADDR=")) {
            try {
                cids.add(Integer.parseInt(bodyUpper.substring(9).trim()));
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (bodyUpper.equals("+CGPADDR")) {
            for (String k : table("+CGDCONT").keySet()) {
                cids.add(Integer.parseInt(k));
            }
        } else {
            return false;
        }
        for (int cid : cids) {
            boolean up = mRegistered && Boolean.TRUE.equals(mActive.get(cid));
            out.add("+CGPADDR: " + cid + ",\"" + (up ? mSimIp : "0.0.0.0") + "\"");
        }
        return true;
    }

    private boolean sgact(String bodyUpper, List<String> out) {
        if (bodyUpper.equals("#SGACT?")) {
            for (String k : table("+CGDCONT").keySet()) {
                int cid = Integer.parseInt(k);
                out.add("#SGACT: " + cid + "," + (Boolean.TRUE.equals(mActive.get(cid)) ? 1 : 0));
            }
            return true;
        }
        if (!bodyUpper.startsWith("#SGACT=")) {
            return false;
        }
        String[] f = bodyUpper.substring(7).split(",");
        try {
            int cid = Integer.parseInt(f[0].trim());
            boolean on = f.length > 1 && Integer.parseInt(f[1].trim()) == 1;
            if (!table("+CGDCONT").containsKey(String.valueOf(cid))) {
                return false;
            }
            if (on) {
                if (!mRegistered) {
                    return false;
                }
                out.add("#SGACT: " + mSimIp);
            }
            mActive.put(cid, on);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean ping(String args, List<String> out) {
        List<String> f = fields(args);
        String host = unquote(f.get(0));
        if (host.isEmpty() || getDataAddress() == null) {
            return false;
        }
        String ip = host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") ? host
                : "198.51.100." + (1 + Math.floorMod(host.hashCode(), 254));
        int count = 4;
        for (int i = 1; i <= count; i++) {
            if (mReachable) {
                out.add(String.format(Locale.ROOT, "#PING: %02d,\"%s\",%d,%d", i, ip, 40 + 7 * i + mRssi, 55));
            } else {
                out.add(String.format(Locale.ROOT, "#PING: %02d,\"0.0.0.0\",600,255", i));
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- helpers

    private TreeMap<String, String> table(String cmd) {
        return mParams.computeIfAbsent(cmd.toUpperCase(Locale.ROOT), k -> new TreeMap<>());
    }

    /** Commands that hold one entry per context or socket are keyed by their first field. */
    private static String key(String cmd, String args) {
        String c = cmd.toUpperCase(Locale.ROOT);
        boolean perEntry = c.equals("+CGDCONT") || c.equals("#SGACTCFG") || c.equals("#SCFG") || c.equals("#SCFGEXT");
        return perEntry ? fields(args).get(0).trim() : "";
    }

    /** Splits on commas outside double quotes. */
    static List<String> fields(String args) {
        List<String> f = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : args.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ',' && !quoted) {
                f.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        f.add(cur.toString());
        return f;
    }

    static String unquote(String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            return t.substring(1, t.length() - 1);
        }
        return t;
    }
}
