/*
 * Shows a modal dialog for editing the directory items of an XMLConfigFile and writes the edited
 * values back into that config when OK is pressed. The constructor builds one row per DirItem,
 * either in the major grid or in a collapsible "Optional" grid. Each row has a label, a "..."
 * folder chooser and a text field, and the text field is registered in map under its item. Typing
 * in a major field rewrites every optional field whose default contains that field's title between
 * percent signs. Closing the window ends the whole process, while OK creates any missing folders,
 * stores the values and hides the dialog.
 */
package obrolio.common.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import obrolio.common.config.DirItem;
import obrolio.common.config.Item;
import obrolio.common.config.XMLConfigFile;
import obrolio.common.utils.FileCopyUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigStage extends Stage
{
    private Button okBtn;
    
    private GridPane majorGridPane;
    private GridPane optionalGridPane;
    /**
     * Next free row in each grid; addDir uses the counter of the grid it writes to and then
     * advances it.
     */
    private int majorRowIdx= 0;
    private int optionalRowIdx= 0;
    private XMLConfigFile xmlConfig;
    
    /**
     * Links each config item to the text field that holds its value, and is read by the OK handler
     * and by the placeholder listeners.
     */
    private Map<Item,TextField> map= new HashMap<>();
    
    /**
     * Stays null unless the OK handler failed to create a folder.
     */
    private String errorMsg= null;
    
    private static final Logger logger= LoggerFactory.getLogger(ConfigStage.class);
    
    public ConfigStage(final XMLConfigFile config, String title)
    {
        xmlConfig= config;
        initModality(Modality.APPLICATION_MODAL);
        // Closing the window with its close button ends the JVM instead of returning to the
        // caller, so only OK hands control back.
        setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override public void handle(WindowEvent event) {
                 System.exit(0);
             } });
        
        okBtn= new Button("OK");
        // Makes sure each directory exists before storing it, creating parent folders too. If
        // creation fails, the error is recorded and the loop stops, so items not yet visited are
        // not written, but the dialog still hides and the caller must check getErrorMessage.
        okBtn.setOnAction(e -> {
            for(Item item : map.keySet()) {
                if(item instanceof DirItem) {
                    File f= new File(map.get(item).getText());
                    if(!f.exists() && !f.mkdirs()) {
                        errorMsg= "Cannot create dir:"+f.toString();
                        break;
                    }
                }
                config.setNodeValue(item.path, map.get(item).getText());
            }
            hide();
        });
                        
        majorGridPane= new GridPane();
        ColumnConstraints column1 = new ColumnConstraints();
        // The middle column is fixed at 100 for the "..." buttons, and the third column grows to
        // take the rest of the width for the text fields.
        ColumnConstraints column2 = new ColumnConstraints(100);
        ColumnConstraints column3 = new ColumnConstraints();
        column3.setHgrow(Priority.ALWAYS);
        column3.setFillWidth(true);
        majorGridPane.getColumnConstraints().addAll(column1, column2, column3);
        majorGridPane.setHgap(10);
        majorGridPane.setVgap(10);
        
        TitledPane optionalPane= new TitledPane();
        optionalPane.setText("Optional");
        
        ColumnConstraints columnO1 = new ColumnConstraints();
        ColumnConstraints columnO2 = new ColumnConstraints(100);
        ColumnConstraints columnO3 = new ColumnConstraints();
        columnO3.setHgrow(Priority.ALWAYS);
        columnO3.setFillWidth(true);
        optionalGridPane= new GridPane();
        optionalGridPane.getColumnConstraints().addAll(columnO1, columnO2, columnO3);
        optionalGridPane.setHgap(10);
        optionalGridPane.setVgap(10);
        optionalPane.setContent(optionalGridPane);
        
        Path path = Paths.get(".");
        Text txt= new Text("Current folder: "+path.toAbsolutePath().normalize().toString());
        // Spans all three columns so the working-directory path is not squeezed into the label
        // column.
        majorGridPane.add(txt, 0, majorRowIdx, 3, 1);
        majorRowIdx++;
        
        // All rows are built before any default is set. Each major field's listener can then find
        // the optional fields in the map and fill their %title% placeholders. An optional field
        // that no major field has filled takes its own default.
        for(Item item : config.getItems()) {
            if(item instanceof DirItem) {
                addDir((DirItem)item);
            }
        }
        for(Item item : config.getItems()) {
            // Major fields always take their default, which fires their listeners. For example, a
            // major "Data" set to C:/data turns an optional default "%Data%/cache" into
            // C:/data/cache, so that optional field is no longer empty and keeps that value.
            if(item instanceof DirItem && (item.major || map.get(item).getText().isEmpty())) {
                map.get(item).setText(item.defaultValue);
            }
        }
        
        // Placed after the last major row so the button sits under the fields, in the button
        // column.
        majorGridPane.add(okBtn, 1, majorRowIdx);
        
        VBox box= new VBox();
        box.getChildren().add(majorGridPane);
        // The optional section is shown only when at least one optional row was added.
        if(optionalRowIdx > 0) {
            box.getChildren().add(optionalPane);
        }

        // A negative height lets the scene take the preferred height of its content, while the
        // width is fixed at 450.
        Scene scene= new Scene(box, 450,-1);
        
        optionalPane.setExpanded(true);
        
        setScene(scene);
        setTitle(title);
    }
    
    /**
     * Looks up manual_<productName>.html on the classpath and copies it under the same name into
     * the working directory. A missing resource is logged and nothing is written, and any other
     * exception is logged as well.
     */
    public static void copyHelp(String productName) {
        try {
            ClassLoader cl= ConfigStage.class.getClassLoader();
            String fileName = "manual_"+productName+".html";
            URL url = cl.getResource(fileName);
            if(url == null) {
                logger.error("No manual file "+productName);
                return;
            }
            FileCopyUtil.copy(url.openStream(), new FileOutputStream(new File(fileName)));
        }catch(Exception ex) {
            logger.error("",ex);
        }
    }
    
    
    public String getErrorMessage() {
        return errorMsg;
    }
    
    /**
     * Adds one row for the item to the major or optional grid according to item.major, registers
     * its text field in map and moves that grid's row counter on by one.
     */
    public Dir addDir(DirItem item)
    {
        Text txt= new Text(item.title);
        GridPane gridPane= item.major ? majorGridPane : optionalGridPane;
        int rowIdx = item.major ? majorRowIdx : optionalRowIdx;
        
        gridPane.add(txt, 0, rowIdx);
        final TextField input= new TextField();
        if(item.major) {
            // propagate this major folder into optional defaults that reference it as %title%
            input.textProperty().addListener(new ChangeListener() {
                    @Override
                    public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                        // Overwrites every optional DirItem whose default contains %title%.
                        // String.replace swaps every occurrence, and anything the user typed in
                        // those fields is lost.
                        for(Item it : map.keySet())
                        {
                            if(it.major || !(it instanceof DirItem)) continue;
                            if(it.defaultValue.contains("%"+item.title+"%"))
                            {
                                map.get(it).setText(it.defaultValue.replace("%"+item.title+"%", input.getText()));
                            }
                        }
                    }
                });
        }
        
        
        map.put(item, input);
        Button btn= new Button("...");
        gridPane.add(btn, 1, rowIdx);
        
        gridPane.add(input, 2, rowIdx);
        btn.setOnAction(new EventHandler() {
                @Override
                public void handle(Event event) {
                    DirectoryChooser dirChooser= new DirectoryChooser();
                    // Cancelling the chooser returns null and leaves the field as it was, while a
                    // chosen folder is stored as its canonical path.
                    File folder= dirChooser.showDialog(ConfigStage.this);
                    if(folder==null)
                        return;
                    try {
                        input.setText(folder.getCanonicalPath());
                    }catch(Exception ex) {}
                }
            });
        if(item.major) {
            majorRowIdx++;
        }
        else {
            optionalRowIdx++;
        }
        return new Dir();
    }
    
    /**
     * Moves the OK button below the current last major row, which is needed when rows are added
     * with addDir after the constructor has placed it.
     */
    public void done()
    {
        majorGridPane.getChildren().remove(okBtn);
        majorGridPane.add(okBtn, 1, majorRowIdx);
    }
    
    public class Dir
    {
        
    }
}
