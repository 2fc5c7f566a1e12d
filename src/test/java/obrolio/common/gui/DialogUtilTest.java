/*
 * Checks that showInfoDialog blocks its caller until OK is pressed.
 */
package obrolio.common.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.text.Text;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class DialogUtilTest
{
    @Test
    void infoDialogShowsTheMessageAndReturnsOnOk() throws Exception {
        CountDownLatch returned= new CountDownLatch(1);
        Fx.call(() -> null); // starts the toolkit
        // Started with runLater, not Fx.call: the dialog waits in showAndWait, so an Fx.call here
        // would hold the test thread until it timed out.
        Platform.runLater(() -> {
            DialogUtil.showInfoDialog("Saved");
            returned.countDown();
        });
        // Runs inside the dialog's showAndWait.
        Fx.call(() -> {
            Parent root= Window.getWindows().stream().filter(Window::isShowing)
                    .map(w -> w.getScene().getRoot())
                    .filter(r -> r.getChildrenUnmodifiable().get(0) instanceof Text t && "Saved".equals(t.getText()))
                    .findFirst().get();
            // The latch still at 1 proves showInfoDialog has not returned while its window shows;
            // firing OK lets it return and count down.
            assertEquals(1, returned.getCount());
            ((Button)root.lookup(".button")).fire();
            return null;
        });
        assertTrue(returned.await(5, TimeUnit.SECONDS));
    }
}
