/*
 * Static helpers that hand DOM elements to an ElementProcessor through the ProcessingContext
 * stack, chosen by XPath or by child name, and that read attributes with defaults for absent ones.
 */
package com.velnoza.jbp.common.xml;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class XmlProcessingUtils {

    public static void processAllElementWithXPath(String elementXpath, Document xmlDoc, ProcessingContext parsingCtx, ElementProcessor processor){
        List<Node> permSets = xmlDoc.selectNodes(elementXpath);
        for (Node permSet : permSets) {
            // The cast requires the XPath to select only elements; each match is pushed so that
            // the processor finds it on top of the stack.
            parsingCtx.pushElement((Element) permSet);
            processor.parse(parsingCtx);
        }
    }

    public static void processChildren(Element parentElement, ElementProcessor childElementProcessor, ProcessingContext ctx) {

        // Takes the parent directly, so unlike ListProcessor nothing is popped from the stack.
        if(parentElement == null){
            return;
        }
        //processing of each list element
        Iterator resIter = parentElement.elementIterator(childElementProcessor.getElementName());
        while (resIter.hasNext()) {
            Element childElement = (Element) resIter.next();
            ctx.pushElement(childElement);
            childElementProcessor.parse(ctx);
        }
    }

    public static String getStringAttribute(Element elem, String attributeName, String defaultValue){
        String value = elem.attributeValue(attributeName);
        return value==null ? defaultValue : value;
    }

    public static boolean getBooleanAttribute(Element elem, String attributeName, boolean defaultValue){
        String value = elem.attributeValue(attributeName);
        // parseBoolean yields true only for "true" in any case, so a present value such as "yes"
        // gives false, not the default.
        return value==null ? defaultValue : Boolean.parseBoolean(value);
    }
}
