/*
 * Posts the envelope as UTF-8 XML with a quoted SOAPAction and parses the reply, or error body,
 * into it; debug is ignored, while ksoap2 then keeps request and response dumps.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for ksoap2's AndroidHttpTransport (ksoap2 is not served): posts the envelope to the
 * service URL over HTTP with its SOAPAction and reads the reply into the envelope.
 */
public class AndroidHttpTransport {
	public boolean debug;
	private final String url;
	private String xmlVersionTag = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		byte[] request = (xmlVersionTag + soap.write()).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + status);
		}
		try {
			soap.parse(in);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
