/*
 * Declares fields for an image upload's target URL, file name, type, user and input stream, with
 * an empty constructor.
 */
package app.zenravan.com.main.webservice;

import app.zenravan.com.main.global.Globals;

import java.io.FileInputStream;
import java.net.URL;

public class ImageUploadService
{
	Globals global;
	URL connectURL;
	String responseString;
	String imname,ImageType,userid,contestid;
	byte[] dataToServer;
	FileInputStream fileInputStream =null;
	public ImageUploadService()
	{
	
	}
	
	
}
