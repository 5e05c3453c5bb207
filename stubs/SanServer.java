/*
 * Stand-in for the promotions server ("SAN"), which can't be had here: a small working replacement
 * that answers PromoSan's request (rutinas_comunicacion.postInfoChec).
 *
 *   java stubs/SanServer.java PORT DATAFILE IMAGESFOLDER
 *
 * DATAFILE is a text file of ';'-separated columns whose first line names them: "grupo" and
 * "codigo", then any of the tags that PromoSan reads (descripcion, pref_desc, precio1, ...). It is
 * read again on every request. The answer holds one <Registro> for each line of the requested
 * group (and codigo, unless "0" asks for all), with a child element for each column but grupo,
 * and, when the request asks for images ("imagenes=Si"), <imagen> with the base64 of
 * IMAGESFOLDER/<codigo>.png where that file exists.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SanServer {

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args[1]);
		Path images = Paths.get(args[2]);
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, data, images));
		server.start();
		System.out.println("SAN stand-in listening on port " + args[0]);
	}

	private static void answer(HttpExchange exchange, Path data, Path images) throws IOException {
		Map<String, String> request = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2)
				request.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
		}
		String group = request.getOrDefault("grupo", "");
		String code = request.getOrDefault("codigo", "0");
		List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
		String[] columns = lines.get(0).split(";", -1);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Promociones>\n");
		int count = 0;
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split(";", -1);
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < columns.length && i < values.length; i++)
				row.put(columns[i], values[i]);
			if (line.isBlank() || !group.equals(row.get("grupo"))
					|| !(code.equals("0") || code.equals(row.get("codigo"))))
				continue;
			xml.append("<Registro>");
			for (String column : columns)
				if (!column.equals("grupo"))
					xml.append(element(column, row.getOrDefault(column, "")));
			Path image = images.resolve(row.get("codigo") + ".png");
			if ("Si".equals(request.get("imagenes")) && Files.isRegularFile(image))
				xml.append(element("imagen", Base64.getEncoder().encodeToString(Files.readAllBytes(image))));
			xml.append("</Registro>\n");
			count++;
		}
		xml.append("</Promociones>\n");
		System.out.println("grupo " + group + ", codigo " + code + ", imagenes "
				+ request.get("imagenes") + ": " + count + " promotions");
		byte[] answer = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static String element(String tag, String text) {
		return "<" + tag + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + tag + ">";
	}
}
