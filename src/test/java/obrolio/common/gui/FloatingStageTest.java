/*
 * Works one FloatingStage through typing, listing, Enter and Escape, collecting every GUIEvent it
 * sends in a list.
 */
package obrolio.common.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

class FloatingStageTest
{
    /**
     * Fires a synthetic key press with no modifiers straight at the node.
     */
    private static void press(Node node, KeyCode code) {
        node.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
    }
    
    @Test
    void typingListingEnterAndEscape() throws Exception {
        List<GUIEvent> events= new ArrayList<>();
        Fx.call(() -> {
            FloatingStage stage= new FloatingStage(events::add);
            stage.show();
            TextField input= (TextField)stage.getScene().lookup(".text-field");
            Node list= stage.getScene().lookup(".list-view");
            
            input.setText("re");
            assertEquals(FloatingStage.EVENT_INPUT_CHANGED, events.get(0).eventName);
            assertEquals("re", events.get(0).value);
            
            // A non-empty list makes the list view visible, and Enter in the input reports its
            // first entry, readme, as a double-click.
            stage.setList(List.of("readme", "report"));
            assertTrue(list.isVisible());
            press(input, KeyCode.ENTER);
            assertEquals(FloatingStage.EVENT_LIST_DOUBLECLICKED, events.get(1).eventName);
            assertEquals("readme", events.get(1).value);
            stage.setList(List.of());
            assertFalse(list.isVisible());
            
            // The first Escape only clears the input; the second, with the input already empty,
            // hides the stage.
            press(input, KeyCode.ESCAPE);
            assertEquals("", input.getText());
            assertTrue(stage.isShowing());
            press(input, KeyCode.ESCAPE);
            assertFalse(stage.isShowing());
            return null;
        });
    }
}
