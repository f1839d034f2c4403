package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes the request
 * object as a SOAP 1.1 envelope and reads the reply body into SoapObjects. An element with child
 * elements, or an empty one, becomes a SoapObject named "anyType"; a text leaf becomes its text.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Ignored: children always inherit the method's namespace, as with ksoap2's dotNet true.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply body: the method's Result element. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		xml.append('<').append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			String name = request.names.get(i);
			Object value = request.values.get(i);
			// Like ksoap2's nil element, a null value goes as an empty element, not as "null".
			xml.append('<').append(name).append('>').append(value == null ? "" : escape(String.valueOf(value)))
					.append("</").append(name).append('>');
		}
		xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
			Element body = firstChild(envelope);
			Element method = firstChild(body);
			// A fault throws here, so from call(); ksoap2 throws it from getResponse().
			if ("Fault".equals(method.getLocalName())) {
				throw new IOException("SOAP fault: " + method.getTextContent());
			}
			bodyIn = read(method);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
	}

	private static Object read(Element element) {
		if (firstChild(element) == null && !element.getTextContent().trim().isEmpty()) {
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				object.addProperty(node.getLocalName(), read((Element) node));
			}
		}
		return object;
	}

	private static Element firstChild(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
