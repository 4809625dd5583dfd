package com.velnoza.jbp.common.xml;

import java.util.Stack;

import org.dom4j.Element;

/**
 * An instance of this class is passed between {@link ElementProcessor}s
 * and parsers to share processing context. Context includes currently requested operation
 * and stack of DOM trees.
 *
 */
public class ProcessingContext{
    /**
     * A java.util.Stack; pop and peek throw EmptyStackException when it is empty rather than
     * returning null.
     */
    private Stack xmlElementStack = new Stack();
    private Operation operation;

    public Operation getOperation() {
        // An unset or null operation counts as ADD, so callers never see null here.
        return operation == null ? Operation.ADD : operation;
    }

    public void setOperation(Operation op) {
        this.operation = op;
    }

    public Element popElement() {
        return (Element)xmlElementStack.pop();
    }

    public void pushElement(Element elem) {
        xmlElementStack.push(elem);
    }

    public Element peekElement() {
        return  (Element)xmlElementStack.peek();
    }
}
