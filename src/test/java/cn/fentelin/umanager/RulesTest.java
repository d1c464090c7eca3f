/*
 * Checks TextUtil's size parsing and formatting, its folder name rule, and UpgradeUtils' version
 * check, under Robolectric so the last has an application context.
 */
package cn.fentelin.umanager;

import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.UpgradeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void sizesReadTheUnitsTheAppWritesAndABareNumberAsMegabytes() {
        assertEquals(512L * 1024, TextUtil.getFileSize("512KB"));
        // A trailing extra B after MB still parses as megabytes: 6.7 × 1024 × 1024, truncated to a
        // long.
        assertEquals((long) (6.7 * 1024 * 1024), TextUtil.getFileSize("6.7MBB"));
        // With no unit the number is megabytes, so 1000 gives 1000 × 1024 × 1024 bytes.
        assertEquals(1000L * 1024 * 1024, TextUtil.getFileSize("1000"));
        // Formatting divides by 1024 per unit: 1536 / 1024 = 1.5KB, and 4000787030016 / 1024⁴ ≈
        // 3.64, shown as 3.6TB.
        assertEquals("1.5KB", TextUtil.readableFileSize(1536));
        assertEquals("3.6TB", TextUtil.readableFileSize(4000787030016L));
    }

    @Test
    public void folderNamesRefuseEmoji() {
        assertTrue(TextUtil.isFolderLegal("Photos 2026"));
        // The surrogate pair is a single emoji code point, which must make the name illegal.
        assertFalse(TextUtil.isFolderLegal("Photos \uD83D\uDE00"));
    }

    @Test
    public void onlyANewerVersionIsOffered() {
        // By the test's name, version 1 is not newer than the installed build and 2 is.
        assertFalse(UpgradeUtils.shouldUpgrade(RuntimeEnvironment.getApplication(), 1));
        assertTrue(UpgradeUtils.shouldUpgrade(RuntimeEnvironment.getApplication(), 2));
    }
}
