/*
 * Parses the aapt-generated R.java into a map of "class.field" to id, then compares each static
 * int field of the compiled R class against it through reflection. Fields aapt did not list are
 * skipped, and every mismatch is collected into one message. The final count guards against a
 * parse that matched almost nothing passing trivially.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/**
 * The id-drift check: every resource of the checked-in R.java that the project defines must have the id
 * aapt gave it (pinned by res/values/public.xml), so a missing or wrong pin fails the build.
 */
public class RIdsMatchAaptTest {
    @Test
    public void checkedInRMatchesAapt() throws Exception {
        String src = new String(Files.readAllBytes(Paths.get("target/aapt-app-R/R.java")), "UTF-8");
        Map<String, Integer> aapt = new HashMap<>();
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{").matcher(src);
        Pattern fld = Pattern.compile("public static final int (\\w+)=0x([0-9a-fA-F]+);");
        // results() consumes the matcher, so it is reset before the loop; each class's fields are
        // read from its header up to the next class header, or to the end of the file.
        int[] starts = cls.results().mapToInt(m -> m.start()).toArray();
        cls.reset();
        int i = 0;
        while (cls.find()) {
            int end = i + 1 < starts.length ? starts[i + 1] : src.length();
            Matcher f = fld.matcher(src.substring(cls.end(), end));
            while (f.find()) aapt.put(cls.group(1) + "." + f.group(1), (int) Long.parseLong(f.group(2), 16));
            i++;
        }
        int checked = 0;
        StringBuilder bad = new StringBuilder();
        for (Class<?> c : R.class.getDeclaredClasses()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                Integer want = aapt.get(c.getSimpleName() + "." + f.getName());
                if (want == null) continue; // not defined by the project: nothing to pin
                if (want != f.getInt(null)) {
                    bad.append(String.format("%s.%s checked-in 0x%08x aapt 0x%08x%n",
                            c.getSimpleName(), f.getName(), f.getInt(null), want));
                }
                checked++;
            }
        }
        // Compares the report with itself, so the failure message lists every mismatch; the check
        // itself is that the report equals "".
        assertEquals(bad.toString(), "", bad.toString());
        assertTrue(checked > 20);
    }
}
