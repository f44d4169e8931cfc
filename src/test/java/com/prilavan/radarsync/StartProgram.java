package com.prilavan.radarsync;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start here: MyApplication and MainActivity under Robolectric, connected to the
 * stand-in radar on loopback; a picture of the screen is saved as a PNG.
 * Run: mvn -B test -Dtest=StartProgram [-Dradar.type=DC310]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The radar type comes from the radar.type system property, SS400 if unset.
        startRadar(System.getProperty("radar.type", "SS400"), 0x4, 0, 1);
        startApp();
        connect();
        openDrawerItem(R.id.nav_radar_info);
        TextView info = activity.findViewById(R.id.radarInfo);
        // TYPE= shows up once the radar's info has been read, so the picture is not of an empty
        // screen.
        waitUntil("radar info shown", () -> info.getText().toString().contains("TYPE="));
        View screen = activity.getWindow().getDecorView();
        // The native graphics mode makes draw give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Absolute, so the printed path can be found from any working directory.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }
}
