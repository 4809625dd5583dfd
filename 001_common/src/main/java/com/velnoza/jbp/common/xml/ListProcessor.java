/*
 * Runs a child processor over each direct child of a list element whose name matches that
 * processor's element name. Each child is handed to the child processor through the shared context
 * stack.
 */
package com.velnoza.jbp.common.xml;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * ListProcessor iterates over list of elements and processes them with expected processor.
 */
public class ListProcessor implements ElementProcessor{
    private ElementProcessor listElementProcessor;
    private String elementName;

    public ListProcessor(ElementProcessor listElementProcessor) {
        this.listElementProcessor = listElementProcessor;
    }

    public void parse(ProcessingContext ctx) {
       // Pops rather than peeks, so the list element leaves the stack; the caller must have pushed
       // it first, because popping an empty Stack throws.
       Element listElement = ctx.popElement();
       if(listElement == null){
           return;
       }
       //processing of each list element
       Iterator resIter = listElement.elementIterator(listElementProcessor.getElementName());
       while (resIter.hasNext()) {
           Element res = (Element) resIter.next();
           ctx.pushElement(res);
           listElementProcessor.parse(ctx);
       }
    }

    public void setElementProcessor(ElementProcessor listElementProcessor) {
        this.listElementProcessor = listElementProcessor;
    }

    /**
     * Stays null until setElementName is called.
     */
    public String getElementName() {
        return elementName;
    }

    public void setElementName(String listElementName) {
        this.elementName = listElementName;
    }
}
