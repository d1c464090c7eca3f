import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * What Gradle's android.enableJetifier=true does: rewrite android.support.* references of
 * pre-AndroidX AARs (e.g. SmartRefreshLayout 2.1.0) to androidx.*, in place.
 * Usage (run by the pom): java -cp jetifier-processor... tools/Jetify.java target/aar
 * AndroidX AARs and AARs that already reference androidx are left alone.
 */
public class Jetify {
    /** androidx.core legitimately ships android.support.v4.* classes: never jetify androidx itself. */
    static boolean isAndroidx(File aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            return new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes())
                    .matches("(?s).*\\spackage=\"androidx\\..*");
        }
    }

    @SuppressWarnings("deprecation") // createProcessor3: fine for beta10
    public static void main(String[] args) throws Exception {
        Set<FileMapping> mappings = new LinkedHashSet<>();
        for (File dir : new File(args[0]).listFiles(File::isDirectory)) {
            for (File aar : dir.listFiles((d, name) -> name.endsWith(".aar"))) {
                if (!isAndroidx(aar)) {
                    mappings.add(new FileMapping(aar, new File(aar.getPath() + ".jetified")));
                }
            }
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                false,  // reversedMode
                false,  // rewritingSupportLib
                true,   // useFallbackIfTypeIsMissing
                false,  // allowAmbiguousPackages
                false,  // stripSignatures
                null);  // dataBindingVersion
        // copyUnmodifiedLibsAlso=false, skipLibsWithAndroidXReferences=true
        processor.transform2(mappings, false, true);
        for (FileMapping m : mappings) {
            if (m.getTo().isFile()) {
                Files.move(m.getTo().toPath(), m.getFrom().toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + m.getFrom().getName());
            }
        }
    }
}
