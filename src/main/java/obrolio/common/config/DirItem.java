package obrolio.common.config;

/**
 * A setting whose value is a folder.
 */
public class DirItem extends Item
{
    public DirItem(String path, String title, String defaultValue, boolean major)
    {
        super(path, title, defaultValue, major);
    }
}
