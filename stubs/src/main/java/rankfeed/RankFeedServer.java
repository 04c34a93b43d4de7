// Stand-in for the rank feed server: serves a feed file from disk at /ranks.json on loopback,
// reading it at each request and answering 404 while it is missing.
package rankfeed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RankFeedServer implements AutoCloseable
{
	private final HttpServer server;

	public RankFeedServer(Path feed) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ranks.json", exchange ->
		{
			try
			{
				byte[] body = Files.readAllBytes(feed);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			catch (NoSuchFileException e)
			{
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	/**
	 * An OkHttpClient whose every request goes to this server, whatever host the URL names.
	 */
	public OkHttpClient client()
	{
		return new OkHttpClient.Builder().addInterceptor(chain ->
		{
			HttpUrl url = chain.request().url().newBuilder().scheme("http")
				.host(server.getAddress().getHostString()).port(server.getAddress().getPort()).build();
			return chain.proceed(chain.request().newBuilder().url(url).build());
		}).build();
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
