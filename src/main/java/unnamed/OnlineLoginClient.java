/*
 * Fetches login information over HTTP: requestLoginInfo builds a GET URL with set query
 * parameters, adds an X-Online-Host header, requires status 200, reads at most 2048 bytes and
 * passes them to extractResponse, which keeps only a filtered text. Failures reach the caller as
 * unchecked exceptions through rethrowUnchecked, while the finally block closes the stream and the
 * connection. The constructors only set the three int fields, the no-argument one leaving them
 * zero.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class OnlineLoginClient
{
	public int channel;
	public int stateCode;
	public int retries;

	public OnlineLoginClient(int channelCount)
	{
		this.channel = channelCount;
		this.stateCode = 0;
		this.retries = 0;
	}

	public OnlineLoginClient()
	{
	}

	public static String requestLoginInfo()
	{
		StringBuffer urlBuilder;
		(urlBuilder = new StringBuffer()).append("http://10.0.0.172:80/").append("bizcontrol/LoginOnlineGame");
		urlBuilder.append("?sender=").append("733");
		urlBuilder.append("&cpId=").append("CP_ID");
		urlBuilder.append("&cpServiceId=").append("CP_SERVICE_ID");
		urlBuilder.append("&fid=").append("1000");
		String url = urlBuilder.toString();
		HttpConnection httpConn = null;
		InputStream inputStream = null;
		try
		{
			// Mode 1 is Connector.READ, and true asks for timeout exceptions.
			httpConn = (HttpConnection) Connector.open(url, 1, true);
			httpConn.setRequestProperty("X-Online-Host", "gmpbeta.i139.cn");
			int responseCode;
			if ((responseCode = httpConn.getResponseCode()) != 200)
			{
				throw new IOException(new StringBuffer("HTTP response code: ").append(responseCode).toString());
			}
			inputStream = httpConn.openInputStream();
			byte[] bufferData = new byte[2048];
			int c;
			int len = 0;
			// Reads byte by byte until end of stream or 2048 bytes, and anything beyond is
			// dropped.
			while (len < bufferData.length && (c = inputStream.read()) != -1)
			{
				bufferData[len] = (byte) c;
				len++;
			}
			String loginInfo = extractResponse(bufferData, len);
			return loginInfo;
		}
		catch (Exception ex)
		{
			throw rethrowUnchecked(ex);
		}
		finally
		{
			// Close failures are printed, not thrown, so they do not replace the result or the
			// original exception.
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (httpConn != null)
				{
					((Connection) httpConn).close();
				}
			}
			catch (IOException closeException)
			{
				closeException.printStackTrace();
			}
		}
	}

	private static String extractResponse(byte[] bytes, int length)
	{
		String utfBuffer;
		try
		{
			utfBuffer = new String(bytes, 0, length, "UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw rethrowUnchecked(ex);
		}
		StringBuffer buffer = new StringBuffer();
		// Carriage returns become commas, and characters other than digits, ASCII letters and '='
		// are dropped: a=1 CR LF b=2 yields a=1,b=2.
		for (int i = 0; i < utfBuffer.length(); i++)
		{
			char currentChar;
			if ((currentChar = utfBuffer.charAt(i)) == '\r')
			{
				buffer.append(',');
			}
			else if (currentChar >= '0' && currentChar <= '9'
					|| currentChar >= 'a' && currentChar <= 'z'
					|| currentChar >= 'A' && currentChar <= 'Z'
					|| currentChar == '=')
			{
				buffer.append(currentChar);
			}
		}
		utfBuffer = buffer.toString();
		return utfBuffer;
	}

	// Passes a checked exception on to the caller without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked exception pass; callers write throw
		// rethrowUnchecked(ex) so the compiler sees that path end.
		throw (T) thrown;
	}
}
