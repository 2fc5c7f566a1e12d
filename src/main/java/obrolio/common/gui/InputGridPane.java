/*
 * Lays out labelled input rows in a three-column grid and finds each row again by its label text.
 * Text rows span the last two columns, and folder rows put a "Select Folder" button before the
 * field. Callers add rows in display order and later read, set or disable them by the same label.
 */
package obrolio.common.gui;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.DirectoryChooser;

public class InputGridPane extends GridPane
{
    private int nextRowIdx= 0;
    private Map<String,TextField> mapTextField= new HashMap<>();
    /**
     * Both maps are keyed by label, so a second row with the same label replaces the entries of
     * the first, and the earlier row stays on screen but can no longer be reached.
     */
    private Map<String,Set<Control>> mapControl= new HashMap<>();
    
    public InputGridPane() 
    {
        ColumnConstraints column1 = new ColumnConstraints();
        ColumnConstraints column2 = new ColumnConstraints(100);
        ColumnConstraints column3 = new ColumnConstraints();
        // The button column starts at 100 wide but grows with the field column.
        column2.setHgrow(Priority.ALWAYS);
        column2.setFillWidth(true);
        column3.setHgrow(Priority.ALWAYS);
        column3.setFillWidth(true);
        getColumnConstraints().addAll(column1, column2, column3);
        setHgap(10);
        setVgap(10);
    }
    
    public void nextDir(String labelStr, String initialValue)
    {
        nextItem(labelStr, initialValue, true);
    }
    
    public void nextText(String labelStr, String initialValue)
    {
        nextItem(labelStr, initialValue, false);
    }
    
    /**
     * The label must already have a row, because an unknown label gives a null set and the loop
     * then throws a NullPointerException.
     */
    public void setDisabled(String labelStr, boolean disabled) {
        Set<Control> controlSet= mapControl.get(labelStr);
        for(Control c : controlSet) {
            c.setDisable(disabled);
        }
    }
    
    
    /**
     * Returns null for a label that has no row.
     */
    public String getValueFor(String labelStr) {
        TextField input= mapTextField.get(labelStr);
        if(input != null) return input.getText();
        return null;
    }
    
    /**
     * Does nothing for an unknown label.
     */
    public void setValueFor(String labelStr, String value) {
        TextField input= mapTextField.get(labelStr);
        if(input != null) input.setText(value);
    }
    
    private void nextItem(String labelStr, String initialValue, boolean isDir)
    {
        Label txt= new Label(labelStr);
        add(txt, 0, nextRowIdx);
        
        final TextField input= new TextField();
        // A null initial value leaves the field empty.
        if(initialValue != null)
            input.setText(initialValue);
        
        Set<Control> controlSet= new HashSet<>();
        controlSet.add(txt);
        controlSet.add(input);
        mapControl.put(labelStr,controlSet);
        mapTextField.put(labelStr, input);
        
        if(isDir) {
            Button btn= new Button("Select Folder");
            controlSet.add(btn);
            add(input, 2, nextRowIdx);
            add(btn, 1, nextRowIdx);
            btn.setOnAction(new EventHandler() {
                @Override
                public void handle(Event event) {
                    DirectoryChooser dirChooser= new DirectoryChooser();
                    // The chooser has no owner window, so it does not block this pane's stage.
                    File folder= dirChooser.showDialog(null);
                    if(folder==null)
                        return;
                    try {
                        input.setText(folder.getCanonicalPath());
                    }catch(Exception ex) {}
                }
            });     
        }    
        else
        {
            // Without a button, the field takes both the button column and the field column.
            add(input, 1, nextRowIdx, 2, 1);
        }
        
        nextRowIdx++;
    }
}
