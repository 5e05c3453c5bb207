package beltavel.apps.promosan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The client of the promotions server ("SAN"). The request is an HTTP POST of form fields; the
 * answer is an XML document with one <Registro> element for each promotion.
 */
public class rutinas_comunicacion {

	/** The last answer, set when postInfoChec returns true. */
	public static String res_xml = "";
	/** Why the last request failed, for the user, set when postInfoChec returns false. */
	public static String mensaje = "";

	/**
	 * Posts the request: imagenes "Si"/"No" asks for the images or not, codigo "0" asks for every
	 * promotion of the group, else only that one; version is the protocol's version. With
	 * conTimeout the request gives up after 10 s to connect and 30 s to read.
	 */
	public static boolean postInfoChec(String url, String imagenes, String codigo, String grupo,
			boolean conTimeout, String version) {
		HttpURLConnection con = null;
		try {
			String body = "imagenes=" + URLEncoder.encode(imagenes, "UTF-8")
					+ "&codigo=" + URLEncoder.encode(codigo, "UTF-8")
					+ "&grupo=" + URLEncoder.encode(grupo, "UTF-8")
					+ "&version=" + URLEncoder.encode(version, "UTF-8");
			con = (HttpURLConnection) new URL(url).openConnection();
			if (conTimeout) {
				con.setConnectTimeout(10000);
				con.setReadTimeout(30000);
			}
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				mensaje = "El servidor SAN " + url + " respondió " + code + " " + con.getResponseMessage();
				return false;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				answer.write(buffer, 0, n);
			in.close();
			res_xml = answer.toString("UTF-8");
			return true;
		} catch (Exception e) {
			mensaje = "No hay respuesta del servidor SAN " + url + ": " + e;
			return false;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/** Parses the answer; null when it is not XML. */
	public static Document XMLfromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The text of the element's first child with that tag, "" when there is none. */
	public static String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0)
			return "";
		String text = nodes.item(0).getTextContent();
		return text == null ? "" : text;
	}
}
