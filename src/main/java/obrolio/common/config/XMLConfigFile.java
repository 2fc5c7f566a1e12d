package obrolio.common.config;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An XML settings file and the items a program keeps in it. Each item's path is an XPath to the
 * node that holds its value.
 */
public class XMLConfigFile
{
    private File file;
    private Document doc;
    private List<Item> items;
    
    public XMLConfigFile(File file, Item... items) throws ParserConfigurationException, SAXException, IOException
    {
        this.file= file;
        this.items= Arrays.asList(items);
        doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }
    
    public List<Item> getItems()
    {
        return items;
    }
    
    /**
     * Sets the text of the node at the XPath and writes the whole file back.
     */
    public void setNodeValue(String path, String value)
    {
        try {
            Node node= (Node)XPathFactory.newInstance().newXPath().evaluate(path, doc, XPathConstants.NODE);
            node.setTextContent(value);
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
        }catch(Exception ex) {
            throw new IllegalStateException("Cannot set "+path+" in "+file, ex);
        }
    }
}
