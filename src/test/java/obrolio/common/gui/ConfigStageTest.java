/*
 * Drives ConfigStage on the JavaFX thread through Fx.call against a small XML file in a temporary
 * folder, then checks what reached the disk from the test thread. Helpers find the folder fields
 * and the OK button by style class, so each test works the window as a user would: type, press OK,
 * then read the error message and the saved file.
 */
package obrolio.common.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import obrolio.common.config.DirItem;
import obrolio.common.config.Item;
import obrolio.common.config.XMLConfigFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStageTest
{
    @TempDir Path dir;
    
    private XMLConfigFile config(Item... items) throws Exception {
        // Rewritten for every test with empty data, cache and extra nodes, so each item's XPath
        // finds a node and a value that is never written stays an empty element such as <data/>.
        Path xml= Files.writeString(dir.resolve("config.xml"), "<config><data/><cache/><extra/></config>");
        return new XMLConfigFile(xml.toFile(), items);
    }
    
    private String saved() throws Exception {
        return Files.readString(dir.resolve("config.xml"));
    }
    
    /** The folder fields, the major ones first. */
    private static List<TextField> fields(ConfigStage stage) {
        // CSS is applied first so controls build their skins before lookupAll walks the scene
        // graph.
        stage.getScene().getRoot().applyCss();
        return stage.getScene().getRoot().lookupAll(".text-field").stream()
                .map(n -> (TextField)n).collect(Collectors.toList());
    }
    
    private static Button ok(ConfigStage stage) {
        return (Button)stage.getScene().getRoot().lookupAll(".button").stream()
                .filter(n -> "OK".equals(((Button)n).getText())).findFirst().get();
    }
    
    @Test
    void optionalFieldsTakeDefaultsAndOkWritesAllFolders() throws Exception {
        // Cache's default holds %Data%, which the window fills from the Data field: dir/data gives
        // dir/data/cache, and after Data is retyped to dir/typed the Cache field follows as
        // dir/typed/cache.
        XMLConfigFile config= config(new DirItem("/config/data", "Data", dir+"/data", true),
                new DirItem("/config/cache", "Cache", "%Data%/cache", false),
                new DirItem("/config/extra", "Extra", dir+"/extra", false));
        String error= Fx.call(() -> {
            ConfigStage stage= new ConfigStage(config, "Setup");
            List<TextField> fields= fields(stage);
            assertEquals(dir+"/data/cache", fields.get(1).getText());
            assertEquals(dir+"/extra", fields.get(2).getText());
            fields.get(0).setText(dir+"/typed");
            assertEquals(dir+"/typed/cache", fields.get(1).getText());
            // OK creates the cache folder on disk and writes all three values, including the
            // untouched Extra default.
            ok(stage).fire();
            return stage.getErrorMessage();
        });
        assertNull(error);
        assertTrue(Files.isDirectory(dir.resolve("typed/cache")));
        assertTrue(saved().contains("<data>"+dir+"/typed</data>"));
        assertTrue(saved().contains("<cache>"+dir+"/typed/cache</cache>"));
        assertTrue(saved().contains("<extra>"+dir+"/extra</extra>"));
    }
    
    @Test
    void folderThatCannotBeCreatedLeavesItsMessage() throws Exception {
        // A plain file named plain means plain/sub can't be made as a folder, so OK must fail and
        // the data node stays empty.
        Files.writeString(dir.resolve("plain"), "");
        XMLConfigFile config= config(new DirItem("/config/data", "Data", dir+"/plain/sub", true));
        String error= Fx.call(() -> {
            ConfigStage stage= new ConfigStage(config, "Setup");
            ok(stage).fire();
            return stage.getErrorMessage();
        });
        assertEquals("Cannot create dir:"+dir+"/plain/sub", error);
        assertTrue(saved().contains("<data/>"));
    }
    
    @Test
    void rowAddedAfterConstructionIsWrittenAfterDone() throws Exception {
        XMLConfigFile config= config(new DirItem("/config/data", "Data", dir+"/data", true));
        Fx.call(() -> {
            ConfigStage stage= new ConfigStage(config, "Setup");
            // done is called after addDir, so the OK button lands on the row right under the added
            // field, which the row-index check confirms.
            stage.addDir(new DirItem("/config/extra", "Extra", "", true));
            stage.done();
            TextField extra= fields(stage).get(1);
            extra.setText(dir+"/extra");
            Button okBtn= ok(stage);
            assertEquals(GridPane.getRowIndex(extra)+1, GridPane.getRowIndex(okBtn));
            okBtn.fire();
            return null;
        });
        assertTrue(saved().contains("<extra>"+dir+"/extra</extra>"));
    }
    
    @Test
    void copyHelpCopiesTheManualIntoTheWorkingFolder() throws Exception {
        Path manual= Paths.get("manual_X.html");
        try {
            // copyHelp copies the classpath resource manual_X.html into the working folder, and
            // for a name with no such resource it creates nothing; the finally block deletes the
            // copy so later runs start without it.
            ConfigStage.copyHelp("X");
            assertEquals(Files.readString(Paths.get(getClass().getResource("/manual_X.html").toURI())),
                    Files.readString(manual));
            ConfigStage.copyHelp("Missing");
            assertFalse(Files.exists(Paths.get("manual_Missing.html")));
        }finally {
            Files.deleteIfExists(manual);
        }
    }
}
