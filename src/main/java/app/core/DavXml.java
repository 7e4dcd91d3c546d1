/*
 * Builds WebDAV request XML with the DOM and serializes it. createElement makes property elements
 * in one lazily created shared document, so callers can collect them in a Propfind. write then
 * imports them into a fresh document whose root is d:propfind. That root holds either d:allprop or
 * a d:prop with those elements, and the document is transformed into the writer.
 */
package app.core;

import com.thegrizzlylabs.sardineandroid.model.Propfind;

import java.io.Writer;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML of WebDAV requests: property elements and the PROPFIND body, in the "DAV:" namespace with
 * prefix "d".
 */
public final class DavXml {
    /** Prefix and namespace URI pairs used in request bodies. */
    public static final String[] namespaces = {"d", "DAV:"};

    private static final DavXml SERIALIZER = new DavXml();
    private static Document factoryDocument;

    private DavXml() {
    }

    /**
     * Namespace awareness lets createElementNS keep the DAV: URI. A parser configuration failure
     * becomes an IllegalStateException.
     */
    private static synchronized Document newDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An empty element named by the property's namespace and local name. */
    public static synchronized Element createElement(QName name) {
        // The shared document is made on first use. Its elements belong to it, which is why write
        // imports them instead of appending them.
        if (factoryDocument == null) {
            factoryDocument = newDocument();
        }
        String prefix = name.getPrefix();
        // QName("DAV:", "getetag", "d") gives "d:getetag". An empty prefix gives the bare local
        // name, with the namespace still set.
        String qualified = prefix == null || prefix.isEmpty() ? name.getLocalPart() : prefix + ":" + name.getLocalPart();
        return factoryDocument.createElementNS(name.getNamespaceURI(), qualified);
    }

    public static DavXml getSerializer() {
        return SERIALIZER;
    }

    /** Writes a Propfind as its XML request body. */
    public void write(Object source, Writer writer) throws Exception {
        // Only Propfind bodies are handled; anything else, including null, is rejected.
        if (!(source instanceof Propfind)) {
            throw new IllegalArgumentException("Cannot serialize " + source);
        }
        Propfind propfind = (Propfind) source;
        Document doc = newDocument();
        Element root = doc.createElementNS(namespaces[1], namespaces[0] + ":propfind");
        doc.appendChild(root);
        // With no property list, the body asks the server for all properties.
        if (propfind.getProp() == null) {
            root.appendChild(doc.createElementNS(namespaces[1], namespaces[0] + ":allprop"));
        } else {
            Element prop = doc.createElementNS(namespaces[1], namespaces[0] + ":prop");
            root.appendChild(prop);
            for (Element any : propfind.getProp().getAny()) {
                // importNode with deep=true copies each element and its children into this
                // document. Appending the original would fail, because it belongs to the shared
                // document.
                prop.appendChild(doc.importNode(any, true));
            }
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // This names UTF-8 in the XML declaration; the Writer decides the actual bytes.
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
    }
}
