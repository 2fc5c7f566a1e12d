/*
 * Shows a message with an OK button in a new window-modal stage and blocks the caller until OK
 * hides that stage.
 */
package obrolio.common.gui;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class DialogUtil 
{   public static void showInfoDialog(String msg) {
        Stage dialogStage = new Stage();
        Button btn= new Button("OK");
        btn.setOnAction(e -> {
            dialogStage.hide();
        });
        VBox vbox= new VBox();
        vbox.getChildren().addAll(new Text(msg), btn);
        dialogStage.initModality(Modality.WINDOW_MODAL);
        dialogStage.setScene(new Scene(vbox));
        // Returns only after the stage is hidden, and like any showAndWait it must be called on
        // the JavaFX application thread.
        dialogStage.showAndWait();
    }
}
