/*
 * Opens folders, files and web pages through operating-system commands chosen by OSUtils.detectOS:
 * explorer or rundll32 on Windows and xdg-open on Linux. On any other system the switch falls
 * through and nothing happens. exec starts the command without waiting for it, and an IOException
 * from starting it is shown in an error dialog.
 */
package obrolio.common.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import obrolio.common.utils.OSUtils;

public class LaunchUtils
{
    public static void exploreFolderAndSelectFile(String filePath) {
        try {
            switch(OSUtils.detectOS()) {
                case WINDOWS:
                    // The "/select," argument makes Explorer open the parent folder with the file
                    // highlighted; on Linux xdg-open opens the file itself instead.
                    Runtime.getRuntime().exec(new String[]{"explorer", "/select," + filePath});
                    break;
                case LINUX:
                    Runtime.getRuntime().exec(new String[]{"xdg-open", filePath});
                    break;
                default:
            }
        }catch(IOException ex) {
            FxOptionPane.showErrorDialog(null, ex, "Error");
            ex.printStackTrace();
        }
    }
    
    public static void exploreFolder(String folderPath) {
        try {
            switch(OSUtils.detectOS()) {
                case WINDOWS:
                    Runtime.getRuntime().exec(new String[]{"explorer", folderPath});
                    break;
                case LINUX:
                    Runtime.getRuntime().exec(new String[]{"xdg-open", folderPath});
                    break;
                default:
            }
        }catch(IOException ex) {
            FxOptionPane.showErrorDialog(null, ex, "Error");
            ex.printStackTrace();
        }
    }
    
    public static void openFileWithDefaultApp(String filePath) {
        try {
            switch(OSUtils.detectOS()) {
                case WINDOWS:
                    // The regex replacement "\\\\" produces one backslash, so C:/a/b.txt becomes
                    // C:\a\b.txt before it is handed to the URL handler.
                    filePath= filePath.replaceAll("/","\\\\");
                    Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", filePath});
                    break;
                case LINUX:
                    Runtime.getRuntime().exec(new String[]{"xdg-open", filePath});
                    break;
                default:
            }
        }catch(IOException ex) {
            FxOptionPane.showErrorDialog(null, ex, "Error");
            ex.printStackTrace();
        }
    }
    
    public static void browsePage(String url) {
        try {
            switch(OSUtils.detectOS()) {
                case WINDOWS:
                    // This overload of exec splits the single command string at whitespace into
                    // its arguments.
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
                    break;
                case LINUX:
                    Runtime.getRuntime().exec(new String[]{"xdg-open", url});
                    break;
                default:
            }
        }catch(IOException ex) {
            FxOptionPane.showErrorDialog(null, ex, "Error");
        }                
    }
    
    public static void openFileWithDefaultApp(Path path) {
        // Directories are sent to exploreFolder, so they open in the file manager instead of going
        // through the file handler.
        if(Files.isDirectory(path) ) {
            exploreFolder(path.toString());
            return;
        }
        try {
            switch(OSUtils.detectOS()) {
                case WINDOWS:
                    // Unlike the String overload, the path is passed as is, without turning
                    // slashes into backslashes.
                    Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", path.toString()});
                    break;
                case LINUX:
                    Runtime.getRuntime().exec(new String[]{"xdg-open", path.toString()});
                    break;
                default:
            }
        }catch(IOException ex) {
            FxOptionPane.showErrorDialog(null, ex, "Error");
            ex.printStackTrace();
        }
    }
    
    /**
     * Uses the java.awt Desktop API instead of the per-OS commands, so the platform decides which
     * application opens the file.
     */
    public static void openFileWithDesktop(Path path) {
        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.open(path.toFile());
        }catch(IOException ex) {
            FxOptionPane.showErrorDialog(null, ex, "Error");
            ex.printStackTrace();
        }
    }
}
