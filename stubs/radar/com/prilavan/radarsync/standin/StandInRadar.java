/*
 * Simulates a radar over a loopback TCP socket: start() runs an accept thread that serves one
 * Connection at a time, and each Connection splits incoming bytes into HR frames between 0x7E
 * flags, the "+++~:" out-of-band code and newline-ended text lines, then answers from the radar's
 * state. All that state sits on the outer instance and is read and changed under its monitor, both
 * by the test API and by each connection's reader and ticker threads. The ticker steps the
 * StandInTraffic simulation once per CYCLE period and pushes target frames, summaries and
 * statistics lines while the SM and MD variables ask for them. While mInBootloader is set, frames
 * go to the bootloader handlers and text lines get no answer; a bootloader release or a reset
 * frame restores the domain-2 variables and then closes the link.
 */
package com.prilavan.radarsync.standin;

/*
 * Stand-in radar for the app's tests (test-only, not shipped). A radar is a device, so the tests
 * talk to this small TCP server on 127.0.0.1 instead. It frames with the app's own
 * comms.HRPacket (a new instance per connection to read, pack() to reply) and answers the
 * binary HR messages, the raw OOB reset, the bootloader and the ASCII console/modem lines the
 * way the app's code expects them. Every answer is computed from the radar's own state: its
 * variable table, clock, flash pages, photo, login, modem settings and simulated traffic.
 */

import com.prilavan.radarsync.comms.HRPacket;
import com.prilavan.radarsync.messages.LoginRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInRadar {

    // Message ids (comms/HRMsgIds)
    private static final int MSG_TIME_SET = 0x0D;
    private static final int MSG_SYSINFO = 0x0E;
    private static final int MSG_FSPAGE = 0x10;
    private static final int MSG_FSPAGE_GET = 0x11;
    private static final int MSG_ERASE_FLASH = 0x12;
    private static final int MSG_STATUS = 0x13;
    private static final int MSG_SET_VARBYNAME = 0x17;
    private static final int MSG_GET_VARBYNAME = 0x18;
    private static final int MSG_VAR = 0x19;
    private static final int MSG_GET_VARBYINDEX = 0x20;
    private static final int MSG_FSPAGES_GET = 0x23;
    private static final int MSG_FSPAGES = 0x24;
    private static final int MSG_VIN_GET = 0x2A;
    private static final int MSG_VIN = 0x2B;
    private static final int MSG_TEMP_GET = 0x2C;
    private static final int MSG_TEMP = 0x2D;
    private static final int MSG_TEMP_CAL = 0x2E;
    private static final int MSG_TGSTREAM = 0x2F;
    private static final int MSG_RESET = 0x33;
    private static final int MSG_BGC = 0x39;
    private static final int MSG_TGSTREAM_PAIR = 0x4B;
    private static final int MSG_TGSTREAM_SUMM = 0x4C;
    private static final int MSG_CAMERA_CTL = 0x56;
    private static final int MSG_FILECHUNK = 0x57;
    private static final int MSG_QUERY = 0x5B;
    private static final int MSG_LOGIN = 0x5F;
    private static final int MSG_BL_ACQUIRE1 = 0x80;
    private static final int MSG_BL_RELEASE = 0x81;
    private static final int MSG_BL_STATUS = 0x82;
    private static final int MSG_BL_PAGE_WRITE = 0x84;
    private static final int MSG_BL_ACQUIRE2 = 0x85;

    private static final int FLAG = 0x7E;            // HRPacket's frame flag
    private static final int OOB_RADAR_RESET = 82;   // "+++~:R"
    private static final int PAGE_SIZE = 264;
    private static final int USER_SIZE = 256;
    private static final int BL_PAGE_SIZE = 512;
    private static final int SM_VTG = 2;
    private static final int SM_TG_SUMM = 64;
    private static final int SM_MODEM_ECHO = 0x80;
    private static final int MD_TARGET_STATS = 0x200;
    private static final int CAP_CAMERA = 0x1000;
    private static final String[] LANE_VARS = {"L1", "L2", "L3", "L4", "L5", "L6", "L7", "L8", "L9", "La", "Lb", "Lc"};
    private static final String CONFIG_QUERY = "SELECT t1.id, t1.name, t1.value, t1.Time FROM config t1 INNER JOIN"
            + " (SELECT MAX(id) AS id FROM config WHERE name NOT LIKE '_vars' GROUP BY name) t2 ON t1.id = t2.id"
            + " ORDER BY t1.id DESC";
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    /** One entry of the radar's variable table: a 16-bit number or a string, in a domain. */
    public static final class Var {
        final String name;
        final int domain;
        final boolean isString;
        final short initValue;
        final String initText;
        short value;
        String text;
        int configId;          // row id in the radar's config table (grows with each change)
        long changedUnix;

        private Var(String name, int domain, boolean isString, short value, String text) {
            this.name = name;
            this.domain = domain;
            this.isString = isString;
            this.initValue = value;
            this.initText = text;
            this.value = value;
            this.text = text;
        }

        public String getName() {
            return name;
        }

        public int getDomain() {
            return domain;
        }

        public boolean isString() {
            return isString;
        }
    }

    /** A numeric variable (16 bits, stored as the app sends it). */
    public static Var num(String name, int domain, int value) {
        return new Var(name, domain, false, (short) value, null);
    }

    /** A string variable (the app sets these in domain 3). */
    public static Var str(String name, int domain, String value) {
        return new Var(name, domain, true, (short) 0, value);
    }

    // ---------------------------------------------------------------- identity and state
    private final String mType;
    private final String mSerialId;
    private final int mRev;
    private final long mCap;
    private final long mCapEx0;
    private final int mOpt;
    private final List<Var> mVars = new ArrayList<>();
    private final Map<String, String> mExtraTags = new LinkedHashMap<>();
    private int mNextConfigId = 1;

    private String mFlashModel = "AT45DB041";
    private int mFlashPageCount = 2048;
    private final List<byte[]> mFlashPages = new ArrayList<>();
    private byte[] mJpeg;
    private int mChunkSize = 512;
    private int[] mSnapshotRequest;
    private String mLoginUser;
    private String mLoginPass;
    private boolean mLoggedIn;
    private int mLoginAttempts;
    private boolean mInBootloader;
    private Integer mBootloaderVersion;
    private final Map<Integer, byte[]> mProgrammedPages = new TreeMap<>();
    private final List<Integer> mProgramWriteOrder = new ArrayList<>();
    private int mTemperatureC = 25;
    private int mSupplyMillivolts = 12600;
    private Duration mClockOffset = Duration.ZERO;
    private Boolean mPairedStream;
    private int mStatsPeriodMs = 1000;
    private boolean mNetworkReachable = true;
    private String[] mDhcpLease = {"192.168.1.100", "255.255.255.0", "192.168.1.1"};
    private final StandInModem mModem = new StandInModem();
    private final StandInTraffic mTraffic = new StandInTraffic(310);
    private final List<StandInTraffic.Lane> mRoad = new ArrayList<>();

    private final List<Integer> mReceivedIds = new ArrayList<>();
    private final List<String> mReceivedLines = new ArrayList<>();

    // ---------------------------------------------------------------- server
    private final HRPacket mPacker = new HRPacket();
    private ServerSocket mServer;
    private Thread mAcceptThread;
    private volatile boolean mRunning;
    private volatile Connection mConnection;
    private int mConnectionCount;

    public StandInRadar(String type, String serialId, int rev, long cap, long capEx0, int opt, Var... vars) {
        mType = type;
        mSerialId = serialId;
        mRev = rev;
        mCap = cap;
        mCapEx0 = capEx0;
        mOpt = opt;
        mExtraTags.put("RNGRES", "100");
        mExtraTags.put("RNGMAX", "200");
        mExtraTags.put("CYCLE", "50000");
        for (Var v : vars) {
            addVar(v);
        }
    }

    // ================================================================ API for tests

    /** Appends a variable to the table (table order is the by-index order). */
    public synchronized StandInRadar addVar(Var v) {
        v.configId = mNextConfigId++;
        v.changedUnix = clockUnix();
        mVars.add(v);
        return this;
    }

    /** The numeric value (as a signed 16-bit number) or null when there is no such variable. */
    public synchronized Integer getVar(String name, int domain) {
        Var v = find(domain, name, false);
        return v == null ? null : (int) v.value;
    }

    public synchronized String getStrVar(String name, int domain) {
        Var v = find(domain, name, true);
        return v == null ? null : v.text;
    }

    /** Changes a numeric variable, adding it at the end of the table if it is new. */
    public synchronized void setVar(String name, int domain, int value) {
        Var v = find(domain, name, false);
        if (v == null) {
            addVar(num(name, domain, value));
        } else {
            changed(v).value = (short) value;
        }
    }

    public synchronized void setStrVar(String name, int domain, String value) {
        Var v = find(domain, name, true);
        if (v == null) {
            addVar(str(name, domain, value));
        } else {
            changed(v).text = value;
        }
    }

    /** Names of the table in order, as "domain:name". */
    public synchronized List<String> getVarNames() {
        List<String> names = new ArrayList<>();
        for (Var v : mVars) {
            names.add(v.domain + ":" + v.name);
        }
        return names;
    }

    /** Sets (or with null removes) an extra radar-info tag: GPSPOS, POS, GPSHDOP, GPSNSAT, GPSFIX, CSQ, RNGRES, RNGMAX, CYCLE... */
    public synchronized void setInfoTag(String tag, String value) {
        if (value == null) {
            mExtraTags.remove(tag);
        } else {
            mExtraTags.put(tag, value);
        }
    }

    /** GPS tags of the info text; SpeedLane/BikeTrack types report the position as POS, others as GPSPOS. */
    public synchronized void setGps(double lat, double lon, double hdop, int satellites, boolean fix3d) {
        mExtraTags.put(isSpeedLane() ? "POS" : "GPSPOS", lat + "," + lon);
        mExtraTags.put("GPSHDOP", Double.toString(hdop));
        mExtraTags.put("GPSNSAT", Integer.toString(satellites));
        mExtraTags.put("GPSFIX", fix3d ? "3D" : "2D");
    }

    /** The FLASH tag: "model pages x 264". */
    public synchronized void setFlashGeometry(String model, int pageCount) {
        mFlashModel = model;
        mFlashPageCount = pageCount;
    }

    /** Logs one record into flash (header AA, len, unix time LE32, type, then body), opening a new page when full. */
    public synchronized void addFlashRecord(long unixTime, int type, byte[] body) {
        int len = 7 + body.length;
        if (len > USER_SIZE) {
            throw new IllegalArgumentException("record too long");
        }
        byte[] page = mFlashPages.isEmpty() ? null : mFlashPages.get(mFlashPages.size() - 1);
        int used = page == null ? USER_SIZE : usedBytes(page);
        if (page == null || USER_SIZE - used < len) {
            page = newPage();
            mFlashPages.add(page);
            used = 0;
        }
        ByteBuffer b = ByteBuffer.wrap(page, used, len).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xAA).put((byte) len).putInt((int) unixTime).put((byte) type).put(body);
        sealPage(page);
    }

    /** Replaces the flash contents with pages holding these user areas (up to 256 bytes each). */
    public synchronized void setFlashPages(List<byte[]> userAreas) {
        mFlashPages.clear();
        for (byte[] area : userAreas) {
            byte[] page = newPage();
            System.arraycopy(area, 0, page, 0, Math.min(USER_SIZE, area.length));
            sealPage(page);
            mFlashPages.add(page);
        }
    }

    /** A vehicle that logTraffic logged: when it left the beam, its speed as stored (record units) and its direction. */
    public static final class LoggedTarget {
        public final LocalDateTime time;
        public final double speed;
        public final boolean incoming;

        LoggedTarget(LocalDateTime time, double speed, boolean incoming) {
            this.time = time;
            this.speed = speed;
            this.incoming = incoming;
        }
    }

    /**
     * Logs the simulated traffic of these minutes into flash as a DC310 stores it: a location record
     * (int32 LE latitude and longitude in 1e-7 degrees) when a GPS position is set, then for each
     * minute per-target records per direction (TGCENTILOG_MPH 5 / _MPH_OUT 10, or _KPH 9 / _KPH_OUT 11
     * when UN is metric), 4 bytes a vehicle: the hundredths of a second after the record's time and
     * the speed in tenths (uint16 LE), at most 62 a record. Record times are the radar's wall clock in
     * seconds. Returns the vehicles in the order logged.
     */
    public synchronized List<LoggedTarget> logTraffic(LocalDateTime from, int minutes) {
        List<LoggedTarget> logged = new ArrayList<>();
        String pos = mExtraTags.get("GPSPOS");
        if (pos != null) {
            String[] latLon = pos.split(",");
            ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt((int) Math.round(Double.parseDouble(latLon[0]) * 1e7)).putInt((int) Math.round(Double.parseDouble(latLon[1]) * 1e7));
            addFlashRecord(from.toEpochSecond(ZoneOffset.UTC), 14, b.array());
        }
        boolean metric = metric();
        int cycleMs = cycleMs();
        List<StandInTraffic.Lane> road = new ArrayList<>();
        road.add(null);     // one road without lane layout
        mTraffic.clear();
        int cycle = 0;
        for (int m = 0; m < minutes; m++) {
            LocalDateTime minute = from.plusMinutes(m);
            List<List<int[]>> byDirection = Arrays.asList(new ArrayList<>(), new ArrayList<>());
            for (int c = 0; c < 60000 / cycleMs; c++) {
                for (StandInTraffic.Vehicle v : mTraffic.step(road, ++cycle, cycleMs)) {
                    int hundredths = c * cycleMs / 10;
                    int tenths = (int) Math.round((metric ? v.mph * 1.609344 : v.mph) * 10);
                    byDirection.get(v.right ? 0 : 1).add(new int[]{hundredths, tenths});
                    logged.add(new LoggedTarget(minute.plusNanos(hundredths * 10_000_000L), tenths / 10.0, v.right));
                }
            }
            int[] types = metric ? new int[]{9, 11} : new int[]{5, 10};
            for (int d = 0; d < 2; d++) {
                List<int[]> targets = byDirection.get(d);
                for (int i = 0; i < targets.size(); i += 62) {
                    List<int[]> chunk = targets.subList(i, Math.min(targets.size(), i + 62));
                    ByteBuffer b = ByteBuffer.allocate(4 * chunk.size()).order(ByteOrder.LITTLE_ENDIAN);
                    chunk.forEach(t -> b.putShort((short) t[0]).putShort((short) t[1]));
                    addFlashRecord(minute.toEpochSecond(ZoneOffset.UTC), types[d], b.array());
                }
            }
        }
        mTraffic.clear();
        return logged;
    }

    /** Spoils page n's stored CRC, as a worn flash page reads back. */
    public synchronized void corruptFlashPage(int n) {
        mFlashPages.get(n)[PAGE_SIZE - 1] ^= 0x5A;
    }

    /** Copies of the written 264-byte pages (with OOB and CRC). */
    public synchronized List<byte[]> getFlashPages() {
        List<byte[]> copy = new ArrayList<>();
        for (byte[] p : mFlashPages) {
            copy.add(p.clone());
        }
        return copy;
    }

    /** The photo the camera serves on a snapshot (needs CAP bit 0x1000), sent in 512-byte chunks. */
    public synchronized void setJpeg(byte[] jpeg) {
        setJpeg(jpeg, 512);
    }

    /** The photo the camera serves on a snapshot, sent in chunks of this size. */
    public synchronized void setJpeg(byte[] jpeg, int chunkSize) {
        mJpeg = jpeg == null ? null : jpeg.clone();
        mChunkSize = Math.max(1, Math.min(chunkSize, 1024));
    }

    /** The size and compression bytes of the last camera snapshot request, or null. */
    public synchronized int[] getLastSnapshotRequest() {
        return mSnapshotRequest;
    }

    public synchronized void setLogin(String user, String password) {
        mLoginUser = user;
        mLoginPass = password;
        mLoggedIn = false;
    }

    public synchronized boolean isLoggedIn() {
        return mLoggedIn;
    }

    public synchronized int getLoginAttempts() {
        return mLoginAttempts;
    }

    /** Puts the radar in (or out of) its bootloader, e.g. before start() for the bootloader-on-connect path. */
    public synchronized void setInBootloader(boolean inBootloader) {
        mInBootloader = inBootloader;
    }

    public synchronized boolean isInBootloader() {
        return mInBootloader;
    }

    /** Version reported to an acquire; default = platform (number after the last 'B' of TYPE, else 1) * 100 + 12. */
    public synchronized void setBootloaderVersion(int version) {
        mBootloaderVersion = version;
    }

    public synchronized int getBootloaderVersion() {
        return mBootloaderVersion != null ? mBootloaderVersion : platform() * 100 + 12;
    }

    /** Programmed firmware pages: page byte -> 512 bytes (the last write of a page wins). */
    public synchronized Map<Integer, byte[]> getProgrammedPages() {
        Map<Integer, byte[]> copy = new TreeMap<>();
        for (Map.Entry<Integer, byte[]> e : mProgrammedPages.entrySet()) {
            copy.put(e.getKey(), e.getValue().clone());
        }
        return copy;
    }

    /** Page numbers in the order they were written (repeats included). */
    public synchronized List<Integer> getProgramWriteOrder() {
        return new ArrayList<>(mProgramWriteOrder);
    }

    public synchronized void setTemperature(int celsius) {
        mTemperatureC = celsius;
    }

    public synchronized void setSupplyMillivolts(int millivolts) {
        mSupplyMillivolts = millivolts;
    }

    public synchronized LocalDateTime getRadarTime() {
        return LocalDateTime.now().plus(mClockOffset);
    }

    public synchronized void setRadarTime(LocalDateTime time) {
        mClockOffset = Duration.between(LocalDateTime.now(), time);
    }

    /** Forces paired (0x4B) or single (0x2F) target frames; by default paired for SpeedLane/BikeTrack types. */
    public synchronized void setPairedStream(boolean paired) {
        mPairedStream = paired;
    }

    /**
     * Adds a lane of the road in front of the radar (feet from it, direction of travel). Once the road
     * has lanes, vehicles drive in them whatever lanes the radar has been told (L1..Lc, LD).
     */
    public synchronized void addRoadLane(int startFt, int endFt, boolean right) {
        mRoad.add(new StandInTraffic.Lane(mRoad.size(), startFt, endFt, right));
    }

    /** Simulated traffic: speed range (mph), mean gap between vehicles per lane, and the random seed. */
    public synchronized void setTraffic(double minMph, double maxMph, int meanGapMs) {
        mTraffic.minMph = minMph;
        mTraffic.maxMph = maxMph;
        mTraffic.meanGapMs = meanGapMs;
    }

    /** How often target-statistics lines are pushed while MD has bit 0x200. */
    public synchronized void setStatsPeriodMs(int ms) {
        mStatsPeriodMs = ms;
    }

    /** Whether "SYSTEMD ping" gets answers over the wired network. */
    public synchronized void setNetworkReachable(boolean reachable) {
        mNetworkReachable = reachable;
    }

    /** Address, mask and gateway the radar gets when ipaddr is 0.0.0.0 (DHCP). */
    public synchronized void setDhcpLease(String address, String mask, String gateway) {
        mDhcpLease = new String[]{address, mask, gateway};
    }

    /** The radar's cellular modem (APN, signal, registration...). */
    public StandInModem getModem() {
        return mModem;
    }

    /** Ids of the HR messages received, in order (bootloader ids too). */
    public synchronized List<Integer> getReceivedIds() {
        return new ArrayList<>(mReceivedIds);
    }

    public synchronized boolean hasReceived(int id) {
        return mReceivedIds.contains(id);
    }

    /** Text lines received (ASCII console, SYSTEMD, mdm:...), without line ends. */
    public synchronized List<String> getReceivedLines() {
        return new ArrayList<>(mReceivedLines);
    }

    public synchronized void clearReceived() {
        mReceivedIds.clear();
        mReceivedLines.clear();
    }

    /** Waits until a message with this id has been received. */
    public boolean waitForReceived(int id, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            while (!mReceivedIds.contains(id)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                wait(left);
            }
            return true;
        }
    }

    /** How many connections have been accepted so far. */
    public synchronized int getConnectionCount() {
        return mConnectionCount;
    }

    public synchronized boolean isConnected() {
        return mConnection != null;
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** Listens on 127.0.0.1 on a free port and serves connections one after another. */
    public void start() throws IOException {
        mServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        mRunning = true;
        mAcceptThread = new Thread(this::acceptLoop, "stand-in radar " + mType);
        mAcceptThread.setDaemon(true);
        mAcceptThread.start();
    }

    public void stop() {
        mRunning = false;
        try {
            if (mServer != null) {
                mServer.close();
            }
        } catch (IOException ignored) {
        }
        Connection c = mConnection;
        if (c != null) {
            c.close();
        }
        if (mAcceptThread != null) {
            try {
                mAcceptThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ================================================================ the radar

    private void acceptLoop() {
        while (mRunning) {
            Socket s;
            try {
                s = mServer.accept();
            } catch (IOException e) {
                break;
            }
            Connection c = new Connection(s);
            synchronized (this) {
                mConnectionCount++;
                mConnection = c;
            }
            c.run();
            synchronized (this) {
                mConnection = null;
            }
        }
    }

    private Var find(int domain, String name, boolean isString) {
        for (Var v : mVars) {
            if (v.domain == domain && v.name.equals(name) && v.isString == isString) {
                return v;
            }
        }
        return null;
    }

    private Var findAny(int domain, String name) {
        for (Var v : mVars) {
            if (v.domain == domain && v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    private Var changed(Var v) {
        v.configId = mNextConfigId++;
        v.changedUnix = clockUnix();
        return v;
    }

    private int numOr(String name, int domain, int dflt) {
        Var v = find(domain, name, false);
        return v == null ? dflt : v.value;
    }

    private String strOr(String name, String dflt) {
        for (Var v : mVars) {
            if (v.isString && v.name.equals(name)) {
                return v.text;
            }
        }
        return dflt;
    }

    private long clockUnix() {
        return LocalDateTime.now().plus(mClockOffset).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** After a reset the volatile variables (domain 2) are back to their power-on values. */
    private void powerOn() {
        for (Var v : mVars) {
            if (v.domain == 2) {
                v.value = v.initValue;
                v.text = v.initText;
            }
        }
        mTraffic.clear();
    }

    private int platform() {
        Matcher m = Pattern.compile(".*B(.*)$").matcher(mType.toUpperCase(Locale.ROOT));
        if (m.find()) {
            try {
                return Integer.parseInt(m.group(1));
            } catch (NumberFormatException ignored) {
            }
        }
        return 1;
    }

    private String infoText() {
        StringBuilder sb = new StringBuilder();
        sb.append("TYPE=").append(mType).append("\r\n");
        sb.append("ID=").append(mSerialId).append("\r\n");
        sb.append("REV=").append(mRev).append("\r\n");
        sb.append("CAP=0x").append(Long.toHexString(mCap).toUpperCase(Locale.ROOT)).append("\r\n");
        sb.append("CAPEX0=0x").append(Long.toHexString(mCapEx0).toUpperCase(Locale.ROOT)).append("\r\n");
        sb.append("OPT=").append(mOpt).append("\r\n");
        sb.append("TIME=").append(getRadarTime().format(TIME_FORMAT)).append("\r\n");
        sb.append("FLASH=").append(mFlashModel).append(' ').append(mFlashPageCount).append('x').append(PAGE_SIZE).append("\r\n");
        for (Map.Entry<String, String> e : mExtraTags.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append("\r\n");
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- flash pages

    private static byte[] newPage() {
        byte[] page = new byte[PAGE_SIZE];
        Arrays.fill(page, 0, USER_SIZE, (byte) 0xFF);
        return page;
    }

    private void sealPage(byte[] page) {
        page[USER_SIZE] = 1;     // OOB version; 0xFF would mean erased
        short crc = mPacker.crcCalc(page, PAGE_SIZE - 2);
        page[PAGE_SIZE - 2] = (byte) (crc & 0xFF);
        page[PAGE_SIZE - 1] = (byte) ((crc >> 8) & 0xFF);
    }

    private static int usedBytes(byte[] page) {
        int pos = 0;
        while (pos + 7 <= USER_SIZE && (page[pos] & 0xFF) == 0xAA && (page[pos + 1] & 0xFF) >= 7) {
            pos += page[pos + 1] & 0xFF;
        }
        return pos;
    }

    private synchronized byte[] readPages(int start, int count) {
        byte[] out = new byte[count * PAGE_SIZE];
        for (int i = 0; i < count; i++) {
            int n = start + i;
            if (n < mFlashPages.size()) {
                System.arraycopy(mFlashPages.get(n), 0, out, i * PAGE_SIZE, PAGE_SIZE);
            } else {
                Arrays.fill(out, i * PAGE_SIZE, (i + 1) * PAGE_SIZE, (byte) 0xFF);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- SpeedLane config rows

    private synchronized List<byte[]> configQueryReply() {
        List<Var> rows = new ArrayList<>();
        for (Var v : mVars) {
            if (v.isString || v.domain == 0) {
                rows.add(v);
            }
        }
        rows.sort((a, b) -> Integer.compare(b.configId, a.configId));
        List<byte[]> chunks = new ArrayList<>();
        ByteArrayOutputStream cur = new ByteArrayOutputStream();
        for (Var v : rows) {
            byte[] name = v.name.getBytes(StandardCharsets.US_ASCII);
            byte[] value = (v.isString ? v.text : Integer.toString(v.value)).getBytes(StandardCharsets.US_ASCII);
            int len = 2 + 5 + (1 + name.length + 1) + (1 + value.length + 1) + 5;
            ByteBuffer b = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) len);
            b.put((byte) 1).putInt(v.configId);
            b.put((byte) 19).put(name).put((byte) 0);
            b.put((byte) 20).put(value).put((byte) 0);
            b.put((byte) 2).putInt((int) v.changedUnix);
            if (cur.size() > 0 && cur.size() + len > 900) {
                chunks.add(cur.toByteArray());
                cur.reset();
            }
            cur.write(b.array(), 0, len);
        }
        chunks.add(cur.toByteArray());
        return chunks;
    }

    private static String normalizeSql(String sql) {
        return sql.trim().replaceAll("\\s+", " ");
    }

    // ---------------------------------------------------------------- network text (SYSTEMD)

    private synchronized List<String> systemd(String arg) {
        List<String> out = new ArrayList<>();
        String ip = strOr("ipaddr", "0.0.0.0");
        String mask = strOr("ipmask", "255.255.255.0");
        String gw = strOr("ipgw", "");
        String dns = strOr("ipdns", "");
        if (ip.isEmpty() || ip.equals("0.0.0.0")) {
            ip = mDhcpLease[0];
            mask = mDhcpLease[1];
            gw = mDhcpLease[2];
            if (dns.isEmpty() || dns.equals("0.0.0.0")) {
                dns = mDhcpLease[2];
            }
        }
        String ppp = mModem.getDataAddress();
        String[] words = arg.trim().split("\\s+");
        switch (words[0]) {
            case "eth0":
                out.add("eth0: flags=4163<UP,BROADCAST,RUNNING,MULTICAST>  mtu 1500");
                out.add("        inet " + ip + "  netmask " + mask + "  broadcast " + broadcast(ip, mask));
                out.add("        ether " + mac(ip));
                break;
            case "route":
                if (!gw.isEmpty()) {
                    out.add("default via " + gw + " dev eth0");
                }
                out.add(network(ip, mask) + "/" + prefix(mask) + " dev eth0 scope link src " + ip);
                if (ppp != null) {
                    out.add("10.64.64.64 dev ppp0 scope link src " + ppp);
                }
                break;
            case "arp":
                if (!gw.isEmpty()) {
                    out.add(gw + " dev eth0 lladdr " + mac(gw) + " REACHABLE");
                }
                break;
            case "mdmstat":
                out.add("modem: " + (mModem.isRegistered() ? "registered" : "not registered"));
                out.add("operator: " + mModem.getOperator());
                out.add("signal: +CSQ: " + mModem.getSignal() + ",99");
                String apn = strOr("APN", mModem.getApn(1));
                out.add("apn: " + (apn == null ? "" : apn));
                out.add("data: " + (ppp == null ? "down" : ppp));
                break;
            case "ppp0":
                if (ppp == null) {
                    out.add("ppp0: Device not found");
                } else {
                    out.add("ppp0: flags=4305<UP,POINTOPOINT,RUNNING,NOARP,MULTICAST>  mtu 1500");
                    out.add("        inet " + ppp + "  netmask 255.255.255.255  destination 10.64.64.64");
                }
                break;
            // No packets are sent: each reply is computed from whether the target is the radar's
            // own address, its gateway or its DNS, or else from mNetworkReachable and whether a
            // gateway or PPP link exists. So all three replies arrive or none do, and the loss is
            // always 0 or 100%.
            case "ping": {
                if (words.length < 2) {
                    out.add("ERROR");
                    break;
                }
                String target = words[1];
                boolean local = target.equals(ip) || target.equals(gw) || target.equals(dns);
                boolean up = local || (mNetworkReachable && (!gw.isEmpty() || ppp != null));
                out.add("PING " + target + ": 56 data bytes");
                int got = 0;
                for (int i = 0; i < 3; i++) {
                    if (up) {
                        out.add("64 bytes from " + target + ": seq=" + i + " ttl=" + (local ? 64 : 55)
                                + " time=" + (local ? 1 : 20 + 3 * i) + ".0 ms");
                        got++;
                    }
                }
                out.add("--- " + target + " ping statistics ---");
                out.add("3 packets transmitted, " + got + " packets received, " + (got == 3 ? 0 : 100) + "% packet loss");
                break;
            }
            default:
                out.add("ERROR");
        }
        return out;
    }

    private static long ipToLong(String ip) {
        String[] p = ip.split("\\.");
        long v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (i < p.length ? Integer.parseInt(p[i].trim()) & 0xFF : 0);
        }
        return v;
    }

    private static String longToIp(long v) {
        return ((v >> 24) & 0xFF) + "." + ((v >> 16) & 0xFF) + "." + ((v >> 8) & 0xFF) + "." + (v & 0xFF);
    }

    private static String network(String ip, String mask) {
        try {
            return longToIp(ipToLong(ip) & ipToLong(mask));
        } catch (NumberFormatException e) {
            return ip;
        }
    }

    private static String broadcast(String ip, String mask) {
        try {
            return longToIp((ipToLong(ip) & ipToLong(mask)) | (~ipToLong(mask) & 0xFFFFFFFFL));
        } catch (NumberFormatException e) {
            return ip;
        }
    }

    private static int prefix(String mask) {
        try {
            return Long.bitCount(ipToLong(mask));
        } catch (NumberFormatException e) {
            return 24;
        }
    }

    /**
     * The address is the four IPv4 bytes behind a locally administered 02:00 prefix, so it stays
     * fixed for each IP, unlike a real interface whose MAC comes from its hardware; an address
     * that does not parse uses its string hash instead.
     */
    private static String mac(String ip) {
        long v;
        try {
            v = ipToLong(ip);
        } catch (NumberFormatException e) {
            v = ip.hashCode() & 0xFFFFFFFFL;
        }
        return String.format(Locale.ROOT, "02:00:%02x:%02x:%02x:%02x",
                (v >> 24) & 0xFF, (v >> 16) & 0xFF, (v >> 8) & 0xFF, v & 0xFF);
    }

    // ---------------------------------------------------------------- traffic

    private synchronized List<StandInTraffic.Lane> lanes() {
        List<StandInTraffic.Lane> lanes = new ArrayList<>(mRoad);
        if (!lanes.isEmpty()) {
            return lanes;
        }
        int ld = numOr("LD", 0, 0);
        for (int i = 0; i < LANE_VARS.length; i++) {
            Var v = find(0, LANE_VARS[i], false);
            if (v == null) {
                continue;
            }
            int start = v.value & 0xFF;
            int end = (v.value >> 8) & 0xFF;
            if (start > 0 && end > 0) {
                lanes.add(new StandInTraffic.Lane(i, Math.min(start, end), Math.max(start, end), (ld & (1 << i)) != 0));
            }
        }
        return lanes;
    }

    private boolean paired() {
        return mPairedStream != null ? mPairedStream : isSpeedLane();
    }

    private boolean isSpeedLane() {
        String t = mType.toUpperCase(Locale.ROOT);
        return t.contains("SPEEDLANE") || t.contains("BIKETRACK");
    }

    private boolean metric() {
        return (numOr("UN", 0, 0) & 0xF) == 1;
    }

    private int rangeResolution() {
        try {
            return Math.max(1, Integer.parseInt(mExtraTags.getOrDefault("RNGRES", "1").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private int cycleMs() {
        try {
            return Math.max(10, Integer.parseInt(mExtraTags.getOrDefault("CYCLE", "50000").trim()) / 1000);
        } catch (NumberFormatException e) {
            return 50;
        }
    }

    private void putTarget(ByteBuffer b, StandInTraffic.Vehicle v, int rngres) {
        long range = Math.round(v.rangeFt * 12.0 * 1000.0 / rngres);
        long speed = Math.round(v.mph * 0xF1 / 16.0) * (v.right ? 1 : -1);
        b.putShort((short) Math.min(range, Short.MAX_VALUE));
        b.putShort((short) speed);
        b.putShort((short) v.mag);
        b.putShort((short) Math.min(v.age, Short.MAX_VALUE));
        b.put((byte) 0);
        b.put((byte) v.uid);
    }

    private synchronized byte[] targetFrame(int cycle) {
        List<StandInTraffic.Vehicle> seen = mTraffic.active();
        int n = seen.size();
        int rngres = rangeResolution();
        ByteBuffer b;
        if (paired()) {
            b = ByteBuffer.allocate(1 + 5 + 20 * n).order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) MSG_TGSTREAM_PAIR).putShort((short) n).putShort((short) n).put((byte) cycle);
            for (int radar = 0; radar < 2; radar++) {
                for (StandInTraffic.Vehicle v : seen) {
                    putTarget(b, v, rngres);
                }
            }
        } else {
            b = ByteBuffer.allocate(1 + 10 * n + 1).order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) MSG_TGSTREAM);
            for (StandInTraffic.Vehicle v : seen) {
                putTarget(b, v, rngres);
            }
            b.put((byte) cycle);
        }
        return b.array();
    }

    private synchronized byte[] summaryFrame(StandInTraffic.Vehicle v) {
        double speed = metric() ? v.mph * 1.609344 : v.mph;
        double len = metric() ? v.lengthFt * 0.3048 : v.lengthFt;
        ByteBuffer b = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) MSG_TGSTREAM_SUMM);
        b.putShort((short) v.uid).putShort((short) v.uid);
        b.putInt(v.startCycle).putInt(v.startCycle);
        b.putShort((short) (v.age - 1)).putShort((short) (v.age - 1));
        b.putShort((short) v.magMax).putShort((short) v.magMax);
        b.put((byte) (v.laneIndex + 1)).put((byte) (v.right ? 2 : 1));     // direction: 1 left, 2 right
        b.putShort((short) Math.round(len * 100)).putShort((short) Math.round(speed * 100));
        return b.array();
    }

    // ================================================================ one connection

    private final class Connection {
        private final Socket mSocket;
        private final HRPacket mUnpacker = new HRPacket();
        private final ByteArrayOutputStream mFrame = new ByteArrayOutputStream();
        private final ByteArrayOutputStream mText = new ByteArrayOutputStream();
        private boolean mInFrame;
        private int mOobState;               // 0 none, 1 after "+++~", 2 after "+++~:"
        private List<byte[]> mSqlChunks = Collections.emptyList();
        private volatile boolean mClosed;
        private OutputStream mOut;

        Connection(Socket socket) {
            mSocket = socket;
        }

        void run() {
            Thread ticker = null;
            try {
                mSocket.setTcpNoDelay(true);
                mOut = mSocket.getOutputStream();
                InputStream in = mSocket.getInputStream();
                ticker = new Thread(this::tickLoop, "stand-in radar ticker");
                ticker.setDaemon(true);
                ticker.start();
                byte[] buf = new byte[4096];
                while (!mClosed) {
                    int n = in.read(buf);
                    if (n < 0) {
                        break;
                    }
                    for (int i = 0; i < n && !mClosed; i++) {
                        onByte(buf[i] & 0xFF);
                    }
                }
            } catch (IOException ignored) {
                // link gone
            } finally {
                mClosed = true;
                if (ticker != null) {
                    ticker.interrupt();
                }
                close();
            }
        }

        void close() {
            mClosed = true;
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }

        /** A radar told to reset takes a moment to go down: until then the link stays, answering nothing, unless the app closes it. */
        private void goingDown(long ms) {
            try {
                mSocket.setSoTimeout(50);
                InputStream in = mSocket.getInputStream();
                byte[] sink = new byte[1024];
                long end = System.currentTimeMillis() + ms;
                while (System.currentTimeMillis() < end) {
                    try {
                        if (in.read(sink) < 0) {
                            break;
                        }
                    } catch (SocketTimeoutException stillUp) {
                        // nothing arrived; the radar is still going down
                    }
                }
            } catch (IOException ignored) {
            }
        }

        /** Ends the link the way a rebooting radar does: what was sent is delivered, then the socket closes. */
        private void dropLink() {
            try {
                mSocket.shutdownOutput();
                mSocket.setSoTimeout(300);
                InputStream in = mSocket.getInputStream();
                byte[] sink = new byte[1024];
                long end = System.currentTimeMillis() + 1000;
                while (System.currentTimeMillis() < end && in.read(sink) >= 0) {
                    // discard what the app still sends while the radar goes down
                }
            } catch (SocketTimeoutException ignored) {
            } catch (IOException ignored) {
            }
            close();
        }

        // ------------------------------------------------------------ input

        private void onByte(int b) throws IOException {
            if (mInFrame) {
                mFrame.write(b);
                if (b == FLAG) {
                    if (mFrame.size() == 2) {
                        // two flags in a row: the second opens the frame
                        mFrame.reset();
                        mFrame.write(FLAG);
                        return;
                    }
                    ByteArrayOutputStream decoded = new ByteArrayOutputStream();
                    boolean good = mUnpacker.unpack(decoded, mFrame.toByteArray());
                    mFrame.reset();
                    mInFrame = false;
                    if (good) {
                        onFrame(decoded.toByteArray());
                    }
                }
                return;
            }
            if (mOobState == 1) {
                mOobState = b == ':' ? 2 : 0;
                return;
            }
            if (mOobState == 2) {
                mOobState = 0;
                onOob(b);
                return;
            }
            if (b == FLAG) {
                if (endsWith(mText, "+++")) {
                    mOobState = 1;
                    mText.reset();
                    return;
                }
                mText.reset();
                mInFrame = true;
                mFrame.reset();
                mFrame.write(FLAG);
                return;
            }
            if (b == '\n') {
                String line = mText.toString(StandardCharsets.US_ASCII).replace("\r", "");
                mText.reset();
                onLine(line);
            } else {
                if (mText.size() >= 1024) {
                    mText.reset();   // not text (e.g. bootloader prefill)
                }
                mText.write(b);
            }
        }

        private boolean endsWith(ByteArrayOutputStream s, String tail) {
            byte[] a = s.toByteArray();
            byte[] t = tail.getBytes(StandardCharsets.US_ASCII);
            if (a.length < t.length) {
                return false;
            }
            return Arrays.equals(Arrays.copyOfRange(a, a.length - t.length, a.length), t);
        }

        private void onOob(int code) {
            if (code == OOB_RADAR_RESET) {
                synchronized (StandInRadar.this) {
                    powerOn();
                    mInBootloader = true;
                }
            }
        }

        private void onFrame(byte[] decoded) throws IOException {
            int id = decoded[0] & 0xFF;
            byte[] p = Arrays.copyOfRange(decoded, 1, decoded.length - 2);
            boolean boot;
            synchronized (StandInRadar.this) {
                mReceivedIds.add(id);
                StandInRadar.this.notifyAll();
                boot = mInBootloader;
            }
            if (boot) {
                onBootloaderFrame(id, p);
                return;
            }
            switch (id) {
                case MSG_SYSINFO: {
                    String text;
                    synchronized (StandInRadar.this) {
                        text = infoText();
                    }
                    byte[] t = text.getBytes(StandardCharsets.US_ASCII);
                    byte[] payload = new byte[t.length + 2];
                    payload[0] = (byte) MSG_SYSINFO;
                    System.arraycopy(t, 0, payload, 1, t.length);
                    send(payload);
                    break;
                }
                case MSG_GET_VARBYNAME:
                    getVarByName(p);
                    break;
                case MSG_GET_VARBYINDEX:
                    getVarByIndex(p);
                    break;
                case MSG_SET_VARBYNAME:
                    status(setVar(p));
                    break;
                case MSG_TIME_SET:
                    status(setTime(p));
                    break;
                case MSG_TEMP_GET: {
                    int t;
                    synchronized (StandInRadar.this) {
                        // the sensor reading corrected by the calibration offset t0 (0x7FFF: none)
                        int t0 = numOr("t0", 0, 0x7FFF);
                        t = mTemperatureC + (t0 == 0x7FFF ? 0 : t0);
                    }
                    send(MSG_TEMP, le16(t));
                    status(0);
                    break;
                }
                case MSG_VIN_GET: {
                    int mv;
                    synchronized (StandInRadar.this) {
                        mv = mSupplyMillivolts;
                    }
                    send(MSG_VIN, le16(mv));
                    status(0);
                    break;
                }
                case MSG_TEMP_CAL:
                    if (p.length >= 2) {
                        // temperature calibration: the ambient temperature given sets the offset t0
                        synchronized (StandInRadar.this) {
                            StandInRadar.this.setVar("t0", 0, (short) ((p[0] & 0xFF) | (p[1] << 8)) - mTemperatureC);
                        }
                    }
                    status(0);
                    break;
                case MSG_BGC:
                    status(0);
                    break;
                case MSG_FSPAGES_GET:
                case MSG_FSPAGE_GET: {
                    if (p.length < 3) {
                        status(-1);
                        break;
                    }
                    int start = (p[0] & 0xFF) | ((p[1] & 0xFF) << 8);
                    int count = p[2] & 0xFF;
                    send(id == MSG_FSPAGES_GET ? MSG_FSPAGES : MSG_FSPAGE, readPages(start, count));
                    break;
                }
                case MSG_ERASE_FLASH:
                    status(erase());
                    break;
                case MSG_CAMERA_CTL:
                    snapshot(p);
                    break;
                case MSG_RESET:
                    status(0);
                    synchronized (StandInRadar.this) {
                        powerOn();
                    }
                    goingDown(2000);
                    dropLink();
                    break;
                case MSG_LOGIN:
                    status(login(decoded));
                    break;
                case MSG_QUERY:
                    query(p);
                    break;
                default:
                    // not a message this radar knows: ignored
                    break;
            }
        }

        private void onBootloaderFrame(int id, byte[] p) throws IOException {
            switch (id) {
                case MSG_BL_ACQUIRE1:
                case MSG_BL_ACQUIRE2: {
                    int version;
                    int mailbox;
                    synchronized (StandInRadar.this) {
                        version = getBootloaderVersion();
                        mailbox = version / 100 == 1 ? MSG_BL_ACQUIRE1 : MSG_BL_ACQUIRE2;
                    }
                    if (id == mailbox) {
                        send(MSG_BL_STATUS, le16(version));
                    }
                    break;
                }
                case MSG_BL_PAGE_WRITE: {
                    if (p.length != 1 + BL_PAGE_SIZE) {
                        send(MSG_BL_STATUS, le16(-1));
                        break;
                    }
                    synchronized (StandInRadar.this) {
                        int page = p[0] & 0xFF;
                        mProgrammedPages.put(page, Arrays.copyOfRange(p, 1, p.length));
                        mProgramWriteOrder.add(page);
                    }
                    send(MSG_BL_STATUS, le16(0));
                    break;
                }
                case MSG_BL_RELEASE:
                    synchronized (StandInRadar.this) {
                        mInBootloader = false;
                        powerOn();
                    }
                    dropLink();
                    break;
                default:
                    break;
            }
        }

        // ------------------------------------------------------------ variables

        private void getVarByName(byte[] p) throws IOException {
            if (p.length < 3) {
                status(-1);
                return;
            }
            int domain = p[0] & 0xFF;
            String name = cString(p, 1, 3);
            Var v;
            short value = 0;
            synchronized (StandInRadar.this) {
                v = find(domain, name, false);
                if (v != null) {
                    value = v.value;
                }
            }
            if (v == null) {
                status(-1);
            } else {
                sendVar(domain, name, value);
            }
        }

        private void getVarByIndex(byte[] p) throws IOException {
            if (p.length < 2) {
                status(-1);
                return;
            }
            int domain = p[0] & 0xFF;
            int index = p[1] & 0xFF;
            Var found = null;
            short value = 0;
            synchronized (StandInRadar.this) {
                int i = 0;
                for (Var v : mVars) {
                    if (v.domain == domain && !v.isString) {
                        if (i++ == index) {
                            found = v;
                            value = v.value;
                            break;
                        }
                    }
                }
            }
            if (found == null) {
                status(-1);      // past the end of the table: 0xFFFF
            } else {
                sendVar(domain, found.name, value);
            }
        }

        private void sendVar(int domain, String name, short value) throws IOException {
            byte[] n = name.getBytes(StandardCharsets.US_ASCII);
            send(MSG_VAR, new byte[]{(byte) domain, n[0], n.length > 1 ? n[1] : 0,
                    (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)});
        }

        private int setVar(byte[] p) {
            if (p.length < 3) {
                return -1;
            }
            int domain = p[0] & 0xFF;
            synchronized (StandInRadar.this) {
                if (p.length <= 5) {
                    if (p.length < 5) {
                        return -1;
                    }
                    String name = new String(p, 1, 2, StandardCharsets.US_ASCII);
                    Var v = find(domain, name, false);
                    if (v == null) {
                        return findAny(domain, name) == null ? -1 : -2;
                    }
                    changed(v).value = (short) ((p[3] & 0xFF) | ((p[4] & 0xFF) << 8));
                    return 0;
                }
                int nameEnd = indexOfZero(p, 1);
                if (nameEnd < 0) {
                    return -1;
                }
                String name = new String(p, 1, nameEnd - 1, StandardCharsets.US_ASCII);
                int valueEnd = indexOfZero(p, nameEnd + 1);
                if (valueEnd < 0) {
                    return -1;
                }
                String value = new String(p, nameEnd + 1, valueEnd - nameEnd - 1, StandardCharsets.US_ASCII);
                Var v = find(domain, name, true);
                if (v == null) {
                    return findAny(domain, name) == null ? -1 : -2;
                }
                changed(v).text = value;
                return 0;
            }
        }

        // ------------------------------------------------------------ clock, flash, camera

        private int setTime(byte[] p) {
            if (p.length < 7) {
                return -1;
            }
            try {
                LocalDateTime t = LocalDateTime.of(1900 + (p[6] & 0xFF), (p[5] & 0xFF) + 1, p[4] & 0xFF,
                        p[3] & 0xFF, p[2] & 0xFF, p[1] & 0xFF);
                setRadarTime(t);
                return 0;
            } catch (DateTimeException e) {
                return -1;
            }
        }

        private int erase() {
            int ms;
            synchronized (StandInRadar.this) {
                if ((mCapEx0 & 1) != 0) {
                    return -1;      // CAPEX0 bit 0: this radar's data may not be erased
                }
                // the chip is erased block by block: about a millisecond per eight pages
                ms = Math.max(1, mFlashPageCount / 8);
            }
            sleep(ms);
            synchronized (StandInRadar.this) {
                mFlashPages.clear();
            }
            return ms;
        }

        private void snapshot(byte[] p) throws IOException {
            byte[] jpeg;
            int chunk;
            synchronized (StandInRadar.this) {
                jpeg = mJpeg;
                chunk = mChunkSize;
                if (p.length >= 3) {
                    mSnapshotRequest = new int[]{p[1] & 0xFF, p[2] & 0xFF};
                }
            }
            if (p.length < 1 || p[0] != 1 || (mCap & CAP_CAMERA) == 0 || jpeg == null) {
                status(-1);
                return;
            }
            status(0);
            sleep(100);     // exposure
            int n = 0;
            for (int off = 0; off < jpeg.length; off += chunk, n++) {
                int len = Math.min(chunk, jpeg.length - off);
                byte[] payload = new byte[2 + len];
                payload[0] = (byte) MSG_FILECHUNK;
                payload[1] = (byte) n;
                System.arraycopy(jpeg, off, payload, 2, len);
                send(payload);
            }
            send(new byte[]{(byte) MSG_FILECHUNK, (byte) n});
        }

        // ------------------------------------------------------------ login, query

        private int login(byte[] decoded) {
            byte[] received = Arrays.copyOfRange(decoded, 0, decoded.length - 2);
            synchronized (StandInRadar.this) {
                mLoginAttempts++;
                mLoggedIn = false;
                if (mLoginUser == null || mLoginPass == null) {
                    return -1;
                }
                // the payload the app builds for the credentials this radar holds
                ByteArrayOutputStream expected = new ByteArrayOutputStream();
                if (!new HRPacket().unpack(expected, LoginRequest.packMsg(mLoginUser, mLoginPass))) {
                    return -1;
                }
                byte[] e = expected.toByteArray();
                mLoggedIn = Arrays.equals(received, Arrays.copyOfRange(e, 0, e.length - 2));
                return mLoggedIn ? 0 : -1;
            }
        }

        private void query(byte[] p) throws IOException {
            if (p.length >= 2 && p[0] == 1) {
                int end = indexOfZero(p, 2);
                String sql = new String(p, 2, (end < 0 ? p.length : end) - 2, StandardCharsets.US_ASCII);
                if (normalizeSql(sql).equals(normalizeSql(CONFIG_QUERY))) {
                    mSqlChunks = configQueryReply();
                    sendQueryChunk(0);
                } else {
                    mSqlChunks = Collections.emptyList();
                    sendQueryStatus(0, 2, "unsupported query");
                }
            } else if (p.length >= 2 && p[0] == 3) {
                int seq = p[1] & 0xFF;
                if (seq < mSqlChunks.size()) {
                    sendQueryChunk(seq);
                } else {
                    sendQueryStatus(seq, 2, "no query in progress");
                }
            } else {
                sendQueryStatus(0, 2, "bad request");
            }
        }

        private void sendQueryChunk(int seq) throws IOException {
            byte[] rows = mSqlChunks.get(seq);
            boolean more = seq + 1 < mSqlChunks.size();
            byte[] payload = new byte[5 + rows.length];
            payload[0] = (byte) MSG_QUERY;
            payload[1] = 4;                   // rows
            payload[2] = (byte) seq;
            payload[3] = (byte) (more ? 1 : 0);
            payload[4] = 1;                   // schema revision
            System.arraycopy(rows, 0, payload, 5, rows.length);
            send(payload);
        }

        private void sendQueryStatus(int seq, int status, String error) throws IOException {
            byte[] text = error.getBytes(StandardCharsets.US_ASCII);
            byte[] payload = new byte[1 + 6 + text.length + 1];
            payload[0] = (byte) MSG_QUERY;
            payload[1] = 5;                   // status
            payload[2] = (byte) status;       // read at offset 1 of the reply
            payload[4] = 1;
            payload[5] = (byte) seq;
            System.arraycopy(text, 0, payload, 7, text.length);
            send(payload);
        }

        // ------------------------------------------------------------ text lines

        private void onLine(String line) throws IOException {
            boolean boot;
            synchronized (StandInRadar.this) {
                mReceivedLines.add(line);
                StandInRadar.this.notifyAll();
                boot = mInBootloader;
            }
            String cmd = line.trim();
            if (boot || cmd.isEmpty()) {
                return;
            }
            List<String> out = new ArrayList<>();
            if (cmd.startsWith("mdm:")) {
                String rest = cmd.substring(4).trim();
                if (rest.startsWith("set:")) {
                    out.add(setFromText(rest.substring(4)) ? "OK" : "ERROR");
                } else {
                    boolean echo;
                    synchronized (StandInRadar.this) {
                        echo = (numOr("SM", 2, 0) & SM_MODEM_ECHO) != 0;
                    }
                    if (echo) {
                        out.addAll(mModem.command(rest));
                    }
                }
            } else if (cmd.startsWith("set:")) {
                out.add(setFromText(cmd.substring(4)) ? "OK" : "ERROR");
            } else if (cmd.startsWith("SYSTEMD ")) {
                out.addAll(systemd(cmd.substring(8)));
            } else {
                synchronized (StandInRadar.this) {
                    Var v = null;
                    for (Var x : mVars) {
                        if (x.name.equals(cmd)) {
                            v = x;
                            break;
                        }
                    }
                    out.add(v == null ? "ERROR" : v.name + "=" + (v.isString ? v.text : Integer.toString(v.value)));
                }
            }
            for (String l : out) {
                line(l);
            }
        }

        /** "NAME=value" for a variable of the configuration (domain 0, or a string variable). */
        private boolean setFromText(String assignment) {
            int eq = assignment.indexOf('=');
            if (eq <= 0) {
                return false;
            }
            String name = assignment.substring(0, eq).trim();
            String value = assignment.substring(eq + 1).trim();
            synchronized (StandInRadar.this) {
                Var v = find(0, name, false);
                if (v != null) {
                    try {
                        changed(v).value = (short) Integer.parseInt(value);
                        return true;
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
                for (Var x : mVars) {
                    if (x.isString && x.name.equals(name)) {
                        changed(x).text = value;
                        return true;
                    }
                }
                return false;
            }
        }

        // ------------------------------------------------------------ streaming

        private void tickLoop() {
            int cycle = 0;
            long lastStats = System.currentTimeMillis();
            List<String> pendingStats = new ArrayList<>();
            while (!mClosed) {
                int cycleMs;
                synchronized (StandInRadar.this) {
                    cycleMs = cycleMs();
                }
                if (!sleep(cycleMs)) {
                    return;
                }
                try {
                    List<StandInTraffic.Vehicle> gone;
                    boolean targets;
                    boolean summaries;
                    boolean stats;
                    int statsPeriodMs;
                    synchronized (StandInRadar.this) {
                        statsPeriodMs = mStatsPeriodMs;
                        int sm = numOr("SM", 2, 0);
                        targets = !mInBootloader && (sm & SM_VTG) != 0;
                        summaries = !mInBootloader && (sm & SM_TG_SUMM) != 0;
                        stats = !mInBootloader && (numOr("MD", 0, 0) & MD_TARGET_STATS) != 0;
                        if (!targets && !summaries && !stats) {
                            mTraffic.clear();
                            pendingStats.clear();
                            continue;
                        }
                        cycle++;
                        List<StandInTraffic.Lane> lanes = lanes();
                        if (lanes.isEmpty() && stats) {
                            lanes.add(null);          // one road without lane layout
                        }
                        gone = mTraffic.step(lanes, cycle, cycleMs);
                        if (stats) {
                            for (StandInTraffic.Vehicle v : gone) {
                                long s = Math.round(metric() ? v.mph * 1.609344 : v.mph);
                                pendingStats.add((v.right ? "+" : "-") + s);
                            }
                        }
                    }
                    if (targets) {
                        send(targetFrame(cycle));
                    }
                    if (summaries) {
                        for (StandInTraffic.Vehicle v : gone) {
                            send(summaryFrame(v));
                        }
                    }
                    long now = System.currentTimeMillis();
                    if (stats && now - lastStats >= statsPeriodMs) {
                        lastStats = now;
                        if (!pendingStats.isEmpty()) {
                            line(String.join(" ", pendingStats));
                            pendingStats.clear();
                        }
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }

        // ------------------------------------------------------------ output

        private void send(int id, byte[] body) throws IOException {
            byte[] payload = new byte[1 + body.length];
            payload[0] = (byte) id;
            System.arraycopy(body, 0, payload, 1, body.length);
            send(payload);
        }

        private void send(byte[] payload) throws IOException {
            ByteArrayOutputStream framed = new ByteArrayOutputStream();
            mPacker.pack(framed, payload);
            write(framed.toByteArray());
        }

        private void status(int status) throws IOException {
            send(MSG_STATUS, le16(status));
        }

        private void line(String text) throws IOException {
            write((text + "\r\n").getBytes(StandardCharsets.US_ASCII));
        }

        private synchronized void write(byte[] bytes) throws IOException {
            if (mClosed) {
                throw new SocketException("link closed");
            }
            mOut.write(bytes);
            mOut.flush();
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static byte[] le16(int v) {
        return new byte[]{(byte) (v & 0xFF), (byte) ((v >> 8) & 0xFF)};
    }

    private static int indexOfZero(byte[] a, int from) {
        for (int i = from; i < a.length; i++) {
            if (a[i] == 0) {
                return i;
            }
        }
        return -1;
    }

    private static String cString(byte[] a, int from, int max) {
        int end = from;
        while (end < a.length && end < from + max && a[end] != 0) {
            end++;
        }
        return new String(a, from, end - from, StandardCharsets.US_ASCII);
    }

    private static boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
