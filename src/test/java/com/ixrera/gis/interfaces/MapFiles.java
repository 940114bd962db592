package com.ixrera.gis.interfaces;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes map files of the engine stand-in's format and starts the engine over a folder.
 */
final class MapFiles {

    /**
     * Lines are joined with "\n", with none after the last, and written as UTF-8 over any earlier
     * file.
     */
    static File write(File dir, String name, String... lines) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Unloads whatever an earlier test loaded, then initialises with dir as config and data path. */
    static void start(File dir) {
        Map.unInitialize();
        // The config path must be in place before initialize.
        Map.setConfigPath(dir.getPath());
        Map.initialize();
        Map.setMapDataPath(dir.getPath());
    }
}
