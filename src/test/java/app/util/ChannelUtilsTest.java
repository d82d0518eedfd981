package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Test
    public void installedOnlyOnceThePackageIsThere() {
        assertFalse(ChannelUtils.isAppInstalled("com.example.puzzle"));
        // A null package name gives false.
        assertFalse(ChannelUtils.isAppInstalled(null));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.puzzle";
        // Registering the package in the shadow package manager is what makes the same check turn
        // true.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertTrue(ChannelUtils.isAppInstalled("com.example.puzzle"));
    }

    @Test
    public void md5OfAFileAndPricesAsNumbers() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // The well-known MD5 of the three bytes "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ChannelUtils.getFileMd5(file.getPath()));
        assertEquals(0.5, ChannelUtils.toDouble("0.50"), 0);
        // Text that is not a number, such as 免费, gives 0 rather than throwing.
        assertEquals(0, ChannelUtils.toDouble("免费"), 0);
    }
}
