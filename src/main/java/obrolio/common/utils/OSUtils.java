package obrolio.common.utils;

public class OSUtils
{
    public enum OS { WINDOWS, LINUX, OTHER }
    
    /**
     * Tells the running system from the os.name property.
     */
    public static OS detectOS()
    {
        String name= System.getProperty("os.name").toLowerCase();
        if(name.startsWith("windows")) return OS.WINDOWS;
        if(name.startsWith("linux")) return OS.LINUX;
        return OS.OTHER;
    }
}
