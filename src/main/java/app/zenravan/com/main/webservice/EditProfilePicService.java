/*
 * Uploads a profile picture to the main service as a multipart POST carrying action
 * "upload_profile_image", the user id and the image part, and returns the "status" value of the
 * JSON reply or "error". A caller builds it with the file name, the extension such as ".png" and
 * the user id, then calls doStart with an open stream of the picture. The request blocks on
 * network input and output, so it must run off the Android main thread, and the stream is closed
 * when the upload ends.
 */
package app.zenravan.com.main.webservice;

import android.content.Context;
import android.util.Log;

import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.global.Globals;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class EditProfilePicService {
	Globals global;
	URL connectURL;
	String responseString;
	String imname,ImageType,userid,contestid;
	byte[] dataToServer;
	FileInputStream fileInputStream =null;
	/**
	 * A malformed service URL is only logged here and leaves connectURL null.
	 */
	public EditProfilePicService(Context ctx, String imname, String imageType,String userid)
	{
		try
		{
			connectURL = new URL(GlobalConstants.MAIN_SERVICE_URL);
		}catch(Exception ex)
		{
			Log.i("URL FORMATION","MALFORMATED URL");
		}
		global=(Globals)ctx.getApplicationContext();
		this.userid=userid;
		this.imname=imname;
		this.ImageType=imageType;
		Log.e("userId", this.userid+ "");
		Log.e("file name,type",imname+" "+imageType);

	}
	/**
	 * Stores the caller's stream in the field read by thirdTry, then runs the upload and returns
	 * its result.
	 */
	public String doStart(FileInputStream stream)
	{

		try
		{
			fileInputStream=stream;
		} catch (Exception e)
		{
			e.printStackTrace();
		}


		return ""+thirdTry();
	}
	public String thirdTry()
	{
		// Stays "error" unless a reply arrives that parses as JSON with a "status" string.
		String value = "error";
		String end = "\r\n";
		String twoHyphens = "--";
		// Each part opens with "--*****" plus CRLF, and the body closes with "--*****--" plus
		// CRLF.
		String boundary = "*****";
		String pathToOurFile = imname;
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) connectURL.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
			writer.writeBytes(twoHyphens + boundary + end);
			writer.writeBytes("Content-Disposition: form-data; name=action" + end);
			writer.writeBytes("Content-Type: text/plain;charset=UTF-8" + end);
			writer.writeBytes(end);
			writer.writeBytes("upload_profile_image" + end);
			writer.writeBytes(twoHyphens + boundary + end);
			writer.writeBytes("Content-Disposition: form-data; name=user_id" + end);
			writer.writeBytes("Content-Type: text/plain;charset=UTF-8" + end);
			writer.writeBytes(end);
			writer.writeBytes(userid + end);
			writer.writeBytes(twoHyphens + boundary + end);
			Log.e("writing", "file");

			try
			{
				// Without a stream the body is closed straight away and no image part is sent.
				if(fileInputStream!=null)
				{
					writer.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\"" + pathToOurFile + "\"" + end);
					// The extension is matched case-insensitively; at most one of the four checks
					// applies, and any other extension leaves the part with no Content-type line.
					if (ImageType.equalsIgnoreCase(".png"))
					{
						writer.writeBytes("Content-type:image/png;" + end);
					}
					if (ImageType.equalsIgnoreCase(".jpeg"))
					{
						writer.writeBytes("Content-type: image/jpeg;" + end);
						Log.i("jpeg", "hello");
					}
					if (ImageType.equalsIgnoreCase(".jpg"))
					{
						writer.writeBytes("Content-type: image/jpg;" + end);
					}
					if (ImageType.equalsIgnoreCase(".gif"))
					{
						writer.writeBytes("Content-type: image/gif;" + end);
					}

					writer.writeBytes(end);

					// Chunks are min(available, 1024) bytes: with 2500 bytes available the copy
					// writes 1024, 1024 and 452, then available is 0, a read of length 0 returns 0
					// and the loop stops.
					int bytesAvailable = fileInputStream.available();
					int maxBufferSize = 1024;
					int bufferSize = Math.min(bytesAvailable, maxBufferSize);
					byte[] buffer = new byte[bufferSize];

					int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

					while (bytesRead > 0)
					{
						writer.write(buffer, 0, bytesRead);
						bytesAvailable = fileInputStream.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						bytesRead = fileInputStream.read(buffer, 0, bufferSize);

					}

					writer.writeBytes(end);
					writer.writeBytes(twoHyphens + boundary + twoHyphens + end);
					Log.e("3rd", "File is written");
					fileInputStream.close();
				}
				else
				{
					writer.writeBytes(twoHyphens + boundary + twoHyphens + end);
				}
			}catch (Exception ex){
				ex.printStackTrace();
				writer.writeBytes(twoHyphens + boundary + twoHyphens + end);
				// a picture that could not be read whole is not posted
				return value;
			}


			writer.flush();

			// Reading the reply completes the request; each byte is appended as one char.
			InputStream is = conn.getInputStream();
			int ch;

			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1)
			{
				b.append((char) ch);
			}
			String s = b.toString();
			Log.e("profile pic Response", s);

			writer.close();
			try
			{
				// A reply that is not JSON or lacks "status" leaves value at "error".
				JSONObject jsobj=new JSONObject(s);
				value=jsobj.getString("status");
			}catch (Exception ex){
				ex.printStackTrace();
			}

		}

		catch (MalformedURLException ex)
		{
			Log.e("3rd", "error: " + ex.getMessage(), ex);
		}

		catch (IOException ioe)
		{
			Log.e("3rd", "error: " + ioe.getMessage(), ioe);
		}
		finally
		{
			// the connection, with its request and response streams, and the picture's file are
			// released however the upload ends
			if (conn != null)
				conn.disconnect();
			try
			{
				if (fileInputStream != null)
					fileInputStream.close();
			} catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return value;
	}
}
