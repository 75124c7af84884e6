/*
 * Stand-in for the game's push server: takes the device reports POSTed to /api/register_device.php on
 * 127.0.0.1, keeps and prints each one's fields and answers 200. Alone: java stubs/push/PushServer.java PORT
 */
package push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer 
{
	public PushServer(int port) throws IOException
	{
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_Server.createContext("/api/register_device.php", this::register);
		m_Server.start();
	}

	public int getPort()
	{
		return m_Server.getAddress().getPort();
	}

	public List<Map<String, String>> getRegistrations()
	{
		return m_Registrations;
	}

	public void stop()
	{
		m_Server.stop(0);
	}

	private void register(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		m_Registrations.add(fields);
		System.out.println("registration: " + fields);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	public static void main(String[] args) throws IOException
	{
		new PushServer(Integer.parseInt(args[0]));
		System.out.println("push server on http://127.0.0.1:" + args[0] + "/api/register_device.php");
	}

	private final HttpServer		m_Server;
	private final List<Map<String, String>> m_Registrations = new CopyOnWriteArrayList<Map<String, String>>();
}
