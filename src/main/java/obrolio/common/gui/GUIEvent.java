package obrolio.common.gui;

/**
 * What a window tells its GUIListener: the window, the event's name, e.g.
 * FloatingStage.EVENT_INPUT_CHANGED, and the value that goes with it.
 */
public class GUIEvent
{
    public final Object source;
    public final String eventName;
    public final Object value;
    
    public GUIEvent(Object source, String eventName, Object value)
    {
        this.source= source;
        this.eventName= eventName;
        this.value= value;
    }
}
