/*
 * Runs SetVarByName and GetVarByName against a DC310 StandInRadar reached over TCP through
 * DeviceMgr, without starting MainActivity. The synchronous calls run on worker threads, because
 * setSynchronous refuses the main thread and the replies come as local broadcasts delivered on the
 * main looper. Each worker stores its result or exception in an AtomicReference, and the test
 * thread keeps idling the looper in waitUntil until that value appears.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The core that MyApplication sets up, talking to the stand-in radar over TCP. */
public class CoreTest extends AppTestBase {

    @Test
    public void connectsReadsAndWritesVariables() throws Exception {
        startRadar("DC310", 0, 0, 0, StandInRadar.num("UN", 0, 0), StandInRadar.num("LO", 0, 20));
        DeviceMgr.getInstance().connect(remoteRadarConfig());
        waitUntil("connected", () -> DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED);
        // Connecting has made RadarManager hold a DC310Radar for the radar started above.
        assertTrue(RadarManager.getRadar() instanceof DC310Radar);

        assertEquals(20, readVar("LO"));
        AtomicReference<Object> result = new AtomicReference<>();
        new Thread(() -> {
            try {
                new SetVarByName("LO", (short) 35, (byte) 0).setSynchronous();
                result.set("ok");
            } catch (Exception e) {
                result.set(e);
            }
        }).start();
        waitUntil("set LO", () -> result.get() != null);
        // A failed set stores its exception instead of "ok", which fails this check.
        assertEquals("ok", result.get());
        // Checks the write both through the app's own read and directly in the radar's table.
        assertEquals(35, readVar("LO"));
        assertEquals(Integer.valueOf(35), radar.getVar("LO", 0));
    }

    @Test
    public void refusedWriteReportsTheVariable() throws Exception {
        // an unknown variable is refused by the radar with a negative status
        AtomicReference<Object> result = new AtomicReference<>();
        startRadar("DC310", 0, 0, 0, StandInRadar.num("UN", 0, 0));
        DeviceMgr.getInstance().connect(remoteRadarConfig());
        waitUntil("connected", () -> DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED);
        new Thread(() -> {
            try {
                // ZZ is not in the radar's table, so the radar answers with a negative status and
                // setSynchronous throws with refusedMessage.
                new SetVarByName("ZZ", (short) 1, (byte) 0).setSynchronous();
                result.set("ok");
            } catch (Exception e) {
                result.set(e.getMessage());
            }
        }).start();
        waitUntil("set ZZ", () -> result.get() != null);
        assertEquals("Unexpected variable name/domain received", result.get());
    }

    private int readVar(String name) {
        AtomicReference<Object> value = new AtomicReference<>();
        new Thread(() -> {
            try {
                // A failed read stores the exception, and the Integer cast in readVar's return
                // then throws, failing the test.
                value.set((int) new GetVarByName(name, (byte) 0).getSynchronous());
            } catch (Exception e) {
                value.set(e);
            }
        }).start();
        waitUntil("read " + name, () -> value.get() != null);
        return (Integer) value.get();
    }
}
