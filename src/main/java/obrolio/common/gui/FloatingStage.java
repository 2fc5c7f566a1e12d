/*
 * Provides a small non-modal search window: each edit of the text field shows a spinner and sends
 * EVENT_INPUT_CHANGED with the new text to the GUIListener. The listener answers by calling
 * setList, which hides the spinner and fills or hides the result list. Double-clicking a result or
 * pressing Enter on it sends EVENT_LIST_DOUBLECLICKED, and files dropped on the window are sent as
 * EVENT_FILE_DROPPED. The window can be dragged by its padded background, and it reopens at the
 * position and size it had when it was last hidden.
 */
package obrolio.common.gui;

import java.io.File;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class FloatingStage extends Stage
{
    private TextField input;
    private ListView list;
    /**
     * Scene coordinates of the last mouse press, kept so the window can follow the cursor with the
     * same offset while dragging.
     */
    private double initialY;
    private double initialX;
    public static final String EVENT_INPUT_CHANGED= "FloatingStage_input";
    public static final String EVENT_LIST_DOUBLECLICKED= "FloatingStage_double";
    public static final String EVENT_FILE_DROPPED= "FloatingStage_dropped";
    /**
     * Geometry restored on each show and saved on each hide; the first show uses 500,500 with a
     * size of 500 by 200.
     */
    private double stageX= 500;
    private double stageY= 500;
    private double stageWidth= 500;
    private double stageHeight= 200;
    private GUIListener guiListener;
    private ProgressIndicator pi;

    /**
     * Builds every list cell from listCellCls through its no-argument constructor. If that
     * constructor fails, the stack trace is printed and null is returned as the cell.
     */
    public FloatingStage(GUIListener listener, final Class<? extends ListCell> listCellCls)
    {
        this(listener);
        list.setCellFactory(new Callback<ListView, ListCell>()
            {
                @Override
                public ListCell call(ListView listView) {
                    ListCell cell= null;
                    try {
                        cell= listCellCls.newInstance();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    return cell;
                }
            });
    }
    
    public FloatingStage(final GUIListener listener)
    {
        initModality(Modality.NONE);
        initStyle(StageStyle.UTILITY);

        guiListener= listener;
        input= new TextField("");
        input.textProperty().addListener(new ChangeListener() {
                @Override
                public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                    // The spinner stays visible until the listener answers through setList.
                    pi.setVisible(true);
                    listener.dispatch(new GUIEvent(FloatingStage.this, EVENT_INPUT_CHANGED, newValue));
                }
            });
       
        input.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {
                if (keyEvent.getCode() == KeyCode.ESCAPE) {
                    // Escape hides the window only when the field is blank after trimming;
                    // otherwise it clears the text, which fires the change listener again with an
                    // empty string.
                    if(input.getText().trim().isEmpty()) {
                        hide();
                    }
                    else {
                        input.setText("");
                    }
                }
                // move selection of list view
                else if (keyEvent.getCode()==KeyCode.DOWN) {
                    // Down hands focus to the list with its first result selected, so the arrow
                    // keys and Enter then work inside the list.
                    if(list.isVisible() && list.getItems().size() > 0)
                    {
                        list.getSelectionModel().select(0);
                        list.requestFocus();
                    }
                }                
                else if(keyEvent.getCode()==KeyCode.ENTER) {
                    if(list.isVisible() && list.getItems().size() > 0)
                    {
                        // Enter in the text field always launches the first result, whatever was
                        // selected before.
                        list.getSelectionModel().select(0);
                        launchSelectedItem();
                    }
                }
            }
        });
       
        list= new ListView();
        // Stays hidden until setList gets a non-empty list.
        list.setVisible(false);
        list.setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                if(event.getClickCount()==2) {
                    launchSelectedItem();
                }
            }
        });
        list.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {
                if(keyEvent.getCode()==KeyCode.ENTER) {
                    launchSelectedItem();
                }
            }
        });
        
        pi= new ProgressIndicator(ProgressIndicator.INDETERMINATE_PROGRESS);
        pi.setMaxSize(20, 20);
        pi.setVisible(false);
        
        VBox box= new VBox();
        
        HBox inputBox= new HBox();
        inputBox.getChildren().addAll(input,pi);
        HBox.setHgrow(input, Priority.ALWAYS);
        box.getChildren().addAll(inputBox, list);
        BorderPane pane= new BorderPane();
        
        addDragListeners(pane);
        
        pane.setPadding(new Insets(10,10,10,10));
        pane.setTop(box);
        
        Scene scene= new Scene(pane);
        setScene(scene);
        
        // Only drags that carry files are accepted, as copies; anything else is refused.
        scene.setOnDragOver(new EventHandler<DragEvent>() {
                    @Override
                    public void handle(DragEvent event) {
                        Dragboard db = event.getDragboard();
                        if (db.hasFiles()) {
                            event.acceptTransferModes(TransferMode.COPY);
                        } else {
                            event.consume();
                        }
                    }
                });
                
        scene.setOnDragDropped(new EventHandler<DragEvent>() {
                    @Override
                    public void handle(DragEvent event) {
                        Dragboard db = event.getDragboard();
                        boolean success = false;
                        if (db.hasFiles()) {
                            success = true;
                            final List<File> files= db.getFiles();
                            // The drop is completed before the listener runs, and runLater lets it
                            // run after this handler has returned.
                            event.setDropCompleted(success);
                            event.consume();
                            
                            if(files != null) {
                                Platform.runLater(new Runnable() {
                                    public void run() {  
                                        guiListener.dispatch(new GUIEvent(FloatingStage.this, EVENT_FILE_DROPPED, files));
                                    }
                                });
                            }
                        }
                        
                    }
                });
        // The list's preferred height follows the window: a 200-high scene gives the list 100, and
        // the other 100 is left for the input row and padding.
        list.prefHeightProperty().bind(scene.heightProperty().subtract(100));
        
        // Saves the current geometry so the next show can put the window back where the user left
        // it.
        setOnHiding(new EventHandler<WindowEvent>() {
                        public void handle(WindowEvent ev) {
                            stageX= getX();
                            stageY= getY();
                            stageWidth= getWidth();
                            stageHeight= getHeight();
                        }
                    });
        setOnShowing(new EventHandler<WindowEvent>() {
                        public void handle(WindowEvent ev) {
                            setX(stageX);
                            setY(stageY);
                            setWidth(stageWidth);
                            setHeight(stageHeight);
                        }
                    });
    }
    
    /**
     * Does nothing when no result is selected; otherwise sends the selected object itself to the
     * listener.
     */
    private void launchSelectedItem() {
        Object item= list.getSelectionModel().getSelectedItem();
        if(item != null) {
            guiListener.dispatch(new GUIEvent(FloatingStage.this, EVENT_LIST_DOUBLECLICKED, item));
        }
    }

    /**
     * A null or empty list clears and hides the results; any other list replaces all items and
     * shows the list. In both cases the spinner is hidden.
     */
    public void setList(List newList) {
        pi.setVisible(false);
        if(newList==null || newList.isEmpty())
        {
            list.setVisible(false);
            list.getItems().clear();
        }
        else {
            list.setVisible(true);
            list.getItems().setAll(newList);
        }
    }

    /**
     * Moves the window so the point pressed stays under the cursor: a press at scene 30,10 with
     * the cursor now at screen 600,400 sets the window to 570,390.
     */
    private void addDragListeners(final Node n) {

        n.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override 
            public void handle(MouseEvent me) {
                initialX = me.getSceneX();
                initialY = me.getSceneY();
            }
        });

        n.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent me) {
                n.getScene().getWindow().setX(me.getScreenX() - FloatingStage.this.initialX);
                n.getScene().getWindow().setY(me.getScreenY() - FloatingStage.this.initialY);
            }
        });

    }
}
