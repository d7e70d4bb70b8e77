/*
 * Parses the seed file into a map from section name to rows, each row a column-ordered map. A row
 * with fewer cells than the header gets empty strings, and extra cells are dropped.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stub backend's data file (seed.txt): sections "[name]", then a header line, then rows;
 * cells split on "|" and trimmed, "-" is an empty cell, "\n" a line break, "#" starts a comment line.
 */
final class Seed {
    private Seed() {
    }

    static Map<String, List<Map<String, String>>> read(Path file) throws IOException {
        Map<String, List<Map<String, String>>> tables = new HashMap<>();
        List<Map<String, String>> rows = null;
        String[] header = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String s = line.trim();
            if (s.isEmpty() || s.startsWith("#")) continue;
            if (s.startsWith("[") && s.endsWith("]")) {
                rows = new ArrayList<>();
                tables.put(s.substring(1, s.length() - 1), rows);
                header = null;
            } else if (rows != null && header == null) {
                header = cells(s);
            } else if (rows != null) {
                String[] c = cells(s);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    String v = i < c.length ? c[i] : "";
                    row.put(header[i], v.equals("-") ? "" : v.replace("\\n", "\n"));
                }
                rows.add(row);
            }
        }
        return tables;
    }

    private static String[] cells(String line) {
        String[] c = line.split("\\|", -1);
        for (int i = 0; i < c.length; i++) c[i] = c[i].trim();
        return c;
    }
}
