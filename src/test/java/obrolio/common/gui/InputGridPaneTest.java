/*
 * Checks that InputGridPane reads and writes values by row label and can disable a single row.
 */
package obrolio.common.gui;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.layout.GridPane;

import org.junit.jupiter.api.Test;

class InputGridPaneTest
{
    @Test
    void valuesByLabelAndDisabledRow() throws Exception {
        Fx.call(() -> {
            InputGridPane grid= new InputGridPane();
            grid.nextDir("Folder", "/tmp");
            grid.nextText("Address", null);
            grid.setValueFor("Address", "https://example.org/");
            assertEquals("/tmp", grid.getValueFor("Folder"));
            assertEquals("https://example.org/", grid.getValueFor("Address"));
            // A label with no row gives null.
            assertNull(grid.getValueFor("None"));
            
            grid.setDisabled("Folder", true);
            // Folder was added first, so its label and field sit in row 0, and only those nodes
            // may be disabled.
            grid.getChildren().forEach(n -> assertEquals(GridPane.getRowIndex(n) == 0, n.isDisable()));
            return null;
        });
    }
}
