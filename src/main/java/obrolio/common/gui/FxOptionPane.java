package obrolio.common.gui;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

/**
 * showErrorDialog waits in showAndWait until OK is pressed, so it must be called on the JavaFX
 * thread.
 */
public class FxOptionPane
{
    public static void showErrorDialog(Window owner, Exception ex, String title) {
        Alert alert= new Alert(AlertType.ERROR, ex.getMessage(), ButtonType.OK);
        alert.initOwner(owner);
        alert.setTitle(title);
        alert.showAndWait();
    }
}
