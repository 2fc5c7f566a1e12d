package obrolio.common.gui;

/**
 * Implemented by the program that uses a window of this library, to hear what happens in it.
 */
public interface GUIListener
{
    void dispatch(GUIEvent event);
}
