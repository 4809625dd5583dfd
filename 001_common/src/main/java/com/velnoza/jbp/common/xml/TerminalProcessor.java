package com.velnoza.jbp.common.xml;

import org.dom4j.Element;

/**
 * A processor which handles specific operations for
 * the current element.
 *
 */
public abstract class TerminalProcessor implements ElementProcessor{

    /**
     * Process ADD operation on current element. Descendants override
     * this method to provide entity creation / ADD logic
     * @param ctx - context containing current operation, element and stack of DOM elements
     */
    protected void processAdd(ProcessingContext ctx){
        throw new UnsupportedOperationException("Processor does not support ADD operation");
    }

    /**
     * Process REMOVE operation on current element. Descendants override
     * this method to provide entity removal logic.
     * @param ctx - context containing current operation, element and stack of DOM elements
     */
    protected void processRemove(ProcessingContext ctx){
        throw new UnsupportedOperationException("Processor does not support REMOVE operation");
    }

    /**
     * Process UPDATE operation on current element. Descendants override
     * this method to provide entity update logic.
     * @param ctx - context containing current operation, element and stack of DOM elements
     */
    protected void processUpdate(ProcessingContext ctx){
        throw new UnsupportedOperationException("Processor does not support UPDATE operation");
    }

    /**
     * This method is not intented to be overriden.
     * @param ctx - context containing current operation, element and stack of DOM elements
     */
    public void parse(ProcessingContext ctx) {
        // Peeks rather than pops, so the current element stays on the stack after processing.
        Element el = ctx.peekElement();
        if(el == null){
            return;
        }
        // The element name must equal this processor's name exactly. A mismatch means the wrong
        // processor was wired to the element.
        if(!el.getName().equals(getElementName())){
            throw new XmlProcessingException("Processor missconfigured. Current element is not the one that parser supports");
        }
        // Never null, because the context defaults to ADD. Any operation a subclass leaves
        // unoverridden throws UnsupportedOperationException.
        Operation op = ctx.getOperation();
        switch (op){
            case ADD:{
                processAdd(ctx);
                break;
            }
            case REMOVE:{
                processRemove(ctx);
                break;
            }
            case UPDATE:{
                processUpdate(ctx);
                break;
            }
        }
    }
}
