/*
 * Starts the example: copies its manual, shows the folder setup for a config file from the
 * classpath and waits for it to close, then builds the main window. Its buttons read the grid's
 * values when clicked, and the search window sends its events back to dispatch, which fills its
 * list, opens files and names dropped ones.
 */
package obrolio.common.gui.example;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import obrolio.common.config.DirItem;
import obrolio.common.config.XMLConfigFile;
import obrolio.common.gui.ConfigStage;
import obrolio.common.gui.DialogUtil;
import obrolio.common.gui.FloatingStage;
import obrolio.common.gui.GUIEvent;
import obrolio.common.gui.GUIListener;
import obrolio.common.gui.InputGridPane;
import obrolio.common.gui.LaunchUtils;

/**
 * The library's example, started with "mvn test-compile exec:java": the folder setup, then a main
 * window whose buttons show a folder, open a web page and open the search window.
 */
public class Example extends Application implements GUIListener
{
    /**
     * Set in start and read by dispatch to update the search window's list.
     */
    private FloatingStage search;
    
    public static void main(String[] args)
    {
        launch(args);
    }
    
    @Override
    public void start(Stage stage) throws Exception
    {
        ConfigStage.copyHelp("Example");
        // Data is a main setting; Cache is optional, and its %Data% default follows whatever
        // folder Data holds.
        XMLConfigFile config= new XMLConfigFile(new File(Example.class.getResource("/example-config.xml").toURI()),
                new DirItem("/config/data", "Data", "target/example-data", true),
                new DirItem("/config/cache", "Cache", "%Data%/cache", false));
        ConfigStage configStage= new ConfigStage(config, "Example setup");
        // Blocks until the setup window closes, so the main window is built only after setup; a
        // failed folder leaves a message that is then shown.
        configStage.showAndWait();
        if(configStage.getErrorMessage() != null) {
            DialogUtil.showInfoDialog(configStage.getErrorMessage());
        }
        
        InputGridPane grid= new InputGridPane();
        grid.nextDir("Folder", Paths.get("").toAbsolutePath().toString());
        grid.nextText("Web address", "https://openjfx.io/");
        // Passing this as the listener routes the search window's events to dispatch.
        search= new FloatingStage(this);
        search.setTitle("Search");
        Button showFolder= new Button("Show folder");
        showFolder.setOnAction(e -> LaunchUtils.exploreFolder(grid.getValueFor("Folder")));
        Button openPage= new Button("Open page");
        openPage.setOnAction(e -> LaunchUtils.browsePage(grid.getValueFor("Web address")));
        Button openSearch= new Button("Search");
        openSearch.setOnAction(e -> search.show());
        
        // A height of -1 lets the scene take its root's preferred height.
        stage.setScene(new Scene(new VBox(10, grid, new HBox(10, showFolder, openPage, openSearch)), 500, -1));
        stage.setTitle("Example");
        stage.show();
    }
    
    /**
     * The search window lists the working folder's files whose names hold the typed text, opens the
     * chosen one, and names the files dropped on it.
     */
    @Override
    public void dispatch(GUIEvent event)
    {
        if(FloatingStage.EVENT_INPUT_CHANGED.equals(event.eventName)) {
            String text= (String)event.value;
            // Lists the entries of the working folder whose names contain the typed text; empty
            // text matches every name.
            search.setList(Arrays.asList(new File(".").listFiles((dir, name) -> name.contains(text))));
        }
        else if(FloatingStage.EVENT_LIST_DOUBLECLICKED.equals(event.eventName)) {
            LaunchUtils.openFileWithDefaultApp(((File)event.value).toPath());
        }
        else if(FloatingStage.EVENT_FILE_DROPPED.equals(event.eventName)) {
            List<File> files= (List<File>)event.value;
            DialogUtil.showInfoDialog(files.stream().map(File::getName).collect(Collectors.joining("\n")));
        }
    }
}
