package obrolio.common.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs with stubs/ first on PATH, so the opener only records what it is given. */
class LaunchUtilsTest
{
    /** Waits up to five seconds for the stand-ins to have written count lines, and returns the log's lines. */
    private static List<String> awaitLines(Path log, int count) throws Exception {
        for(int i= 0; i < 100 && (!Files.exists(log) || Files.readAllLines(log).size() < count); i++) {
            Thread.sleep(50);
        }
        return Files.readAllLines(log);
    }
    
    @Test
    void fileFolderAndUrlReachTheOpener(@TempDir Path dir) throws Exception {
        Path log= Paths.get(System.getenv("XDG_OPEN_LOG"));
        Files.deleteIfExists(log);
        Path file= Files.writeString(dir.resolve("a.txt"), "a");
        
        LaunchUtils.openFileWithDefaultApp(file.toString());
        LaunchUtils.openFileWithDefaultApp(dir);
        LaunchUtils.browsePage("https://example.org/");
        
        assertEquals(Set.of(file.toString(), dir.toString(), "https://example.org/"),
                Set.copyOf(awaitLines(log, 3)));
    }
    
    @Test
    void pathsWithSpacesReachExplorerWhole(@TempDir Path dir) throws Exception {
        Path log= Paths.get(System.getenv("XDG_OPEN_LOG"));
        Files.deleteIfExists(log);
        Path file= Files.writeString(dir.resolve("a b.txt"), "a");
        Path folder= Files.createDirectory(dir.resolve("c d"));
        // The JDK reads os.name once, on its first process, so one is started before the name changes.
        new ProcessBuilder("true").start().waitFor();
        String osName= System.getProperty("os.name");
        System.setProperty("os.name", "Windows 10");
        try {
            LaunchUtils.exploreFolderAndSelectFile(file.toString());
            awaitLines(log, 1);
            LaunchUtils.openFileWithDefaultApp(folder);
        }finally {
            System.setProperty("os.name", osName);
        }
        assertEquals(List.of("/select,"+file, folder.toString()), awaitLines(log, 2));
    }
}
