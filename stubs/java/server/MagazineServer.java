// Stand-in for the magazine's web server (feed, covers, issue PDFs), which can't be had: serves the
// files of one folder by path, on the loopback host and port of the app's feed address, with the
// JDK's built-in HTTP server. The query string is ignored; anything else is 404.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public class MagazineServer
{
	/** Starts serving folder on the host and port of url; stop the server when done. */
	public static HttpServer start(final File folder, URL url) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
			byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try( OutputStream out = exchange.getResponseBody() )
			{
				if( body != null ) out.write(body);
			}
		});
		server.start();
		return server;
	}
}
