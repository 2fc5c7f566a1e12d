package obrolio.common.gui;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Runs test code on the JavaFX thread, as the library's windows need, and starts the toolkit once.
 */
class Fx
{
    static {
        Platform.startup(() -> {});
        Platform.setImplicitExit(false);
    }
    
    static <T> T call(Callable<T> code) throws Exception {
        FutureTask<T> task= new FutureTask<>(code);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }
}
