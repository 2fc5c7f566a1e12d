package obrolio.common.config;

/**
 * One setting of an XMLConfigFile: where its value lives in the file (an XPath), the name shown
 * beside it, its default, and whether it belongs to the main settings rather than the optional
 * ones.
 */
public class Item
{
    public final String path;
    public final String title;
    public final String defaultValue;
    public final boolean major;
    
    public Item(String path, String title, String defaultValue, boolean major)
    {
        this.path= path;
        this.title= title;
        this.defaultValue= defaultValue;
        this.major= major;
    }
}
