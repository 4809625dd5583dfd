/*
 * Runs XmlProcessingUtils with a small user processor over a fixed document and records each
 * operation as text. ProcessingContext carries the current operation and the element stack that
 * the processor reads with peekElement. The first test covers add through a ListProcessor, remove
 * through processChildren, an unsupported operation and a wrong element. The second test checks
 * the attribute helpers' defaults.
 */
package com.velnoza.jbp.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class XmlProcessingTest {

	/**
	 * Two users elements, holding ann with bob and cid alone, then a group element for the
	 * wrong-element and attribute checks.
	 */
	static final String XML = "<config><users><user name='ann' admin='true'/><user name='bob'/></users>"
			+ "<users><user name='cid'/></users><group name='g'/></config>";

	/** A caller's processor recording what each operation did. */
	static class UserProcessor extends TerminalProcessor {
		final List<String> done = new ArrayList<>();

		public String getElementName() {
			return "user";
		}

		protected void processAdd(ProcessingContext ctx) {
			Element el = ctx.peekElement();
			// A missing name shows as "?", and admin is added only when the attribute parses as
			// true.
			done.add("add " + XmlProcessingUtils.getStringAttribute(el, "name", "?")
					+ (XmlProcessingUtils.getBooleanAttribute(el, "admin", false) ? " admin" : ""));
		}

		protected void processRemove(ProcessingContext ctx) {
			done.add("remove " + ctx.peekElement().attributeValue("name"));
		}
	}

	@Test
	void listsAndChildrenAreHandedToTheProcessorForTheOperation() throws Exception {
		Document doc = DocumentHelper.parseText(XML);
		UserProcessor users = new UserProcessor();
		ProcessingContext ctx = new ProcessingContext();
		// Every /config/users match is handed to the list processor, so all three users are added
		// in document order.
		XmlProcessingUtils.processAllElementWithXPath("/config/users", doc, ctx, new ListProcessor(users));
		assertEquals(List.of("add ann admin", "add bob", "add cid"), users.done);

		users.done.clear();
		ctx.setOperation(Operation.REMOVE);
		// selectSingleNode gives only the first users element, so cid is not removed.
		XmlProcessingUtils.processChildren((Element) doc.selectSingleNode("/config/users"), users, ctx);
		assertEquals(List.of("remove ann", "remove bob"), users.done);

		ctx.setOperation(Operation.UPDATE);
		// UserProcessor does not override update, so parse with UPDATE throws.
		assertThrows(UnsupportedOperationException.class, () -> users.parse(ctx));

		// The element on top of the stack is now group, which does not match "user", so parse is
		// refused.
		ctx.pushElement((Element) doc.selectSingleNode("/config/group"));
		assertThrows(XmlProcessingException.class, () -> users.parse(ctx));
	}

	@Test
	void attributeHelpersFallBackToTheDefaults() throws Exception {
		Element group = (Element) DocumentHelper.parseText(XML).selectSingleNode("/config/group");
		assertEquals("none", XmlProcessingUtils.getStringAttribute(group, "owner", "none"));
		assertTrue(XmlProcessingUtils.getBooleanAttribute(group, "open", true));
		// The attribute exists but is "g", not "true", so the result is false despite the default
		// of true.
		assertFalse(XmlProcessingUtils.getBooleanAttribute(group, "name", true));
	}
}
