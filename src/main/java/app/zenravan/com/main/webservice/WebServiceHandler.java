/*
 * Client calls to a single form-POST JSON web service. Each method builds a list of name/value
 * pairs, usually with an action field naming the server operation. It posts them URL-encoded to
 * GlobalConstants.MAIN_SERVICE_URL through a fresh DefaultHttpClient and parses the reply as a
 * JSON object whose status field sets the result. When status is true in any letter case, the
 * fetch methods copy reply fields into String maps or lists of maps and pass them to setters on
 * the Globals application object held in the static global field. The returned text is the status,
 * otherwise the server's message, or a fallback such as "error" when a step throws. Calls made for
 * the signed-in user read the id with getUserId_2 on the Globals, while loginService and
 * signUpService write one with setUserId; every request blocks the calling thread until the body
 * is read.
 */
package app.zenravan.com.main.webservice;

import android.content.Context;
import android.util.Log;

import app.zenravan.com.main.contants.GlobalConstants;
import app.zenravan.com.main.global.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offers only static methods, so callers use it without an instance. Every method opens its own
 * client and request objects and keeps no connection between calls; the one piece of state that
 * outlives a call is the global field below.
 */
public class WebServiceHandler {
	
	/**
	 * Application object of type Globals, reassigned from the supplied Context at the start of
	 * every method that takes one, then used to read the current user id and to store parsed
	 * results. forgotPassService and setUserQbId never touch it, so they work even before any
	 * Context has been seen.
	 */
	static Globals global;

	/**
	 * Posts the login action with the given email and password; on a true status it stores the
	 * returned user_id, dob and zip on the Globals. The result is the status itself for both
	 * success and refusal, with no server message. It is "error" for a failed request, an
	 * unreadable reply, or a success missing any of the three fields.
	 */
	public static String loginService(Context context, String email, String password){
		// Starts as "error" so every path that throws before a reply is parsed returns it; later
		// steps overwrite it first with the raw body and then with the status.
		String response="error";
		// The cast runs outside the try blocks, so a null context, or an application object that
		// is not a Globals, throws to the caller instead of producing "error".
		global = (Globals)context.getApplicationContext();
		
		try {
			// All operations share this one endpoint and the action pair picks the operation; a
			// malformed URL makes the constructor throw IllegalArgumentException, which the
			// outermost catch takes.
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        // BasicResponseHandler hands back the body as a string only for HTTP status codes
	        // below 300; a redirect or error status makes execute throw HttpResponseException,
	        // which the innermost catch handles.
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	       
			// The action value selects login on the shared endpoint; email and password travel as
			// plain form fields in the POST body, in the order they are added.
			nameValuePair.add(new BasicNameValuePair("action", "login"));
			nameValuePair.add(new BasicNameValuePair("email", email));
			nameValuePair.add(new BasicNameValuePair("password", password));
			// The three nested try blocks all catch Exception and only print it; they differ in
			// which steps they guard, but every path that throws ends at the final return of
			// response.
			try {
				
				// With no charset given, the entity encodes the pairs in the library's default
				// content charset; its constructor declares UnsupportedEncodingException, which
				// the middle catch would take.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				
				try{
					// Blocks until the whole body has been read; the raw body is kept in response
					// before parsing starts, which matters for the methods whose catch does not
					// reset it.
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("Login response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					// getString throws when status is absent and coerces other JSON types to text,
					// so a boolean true in the reply becomes "true" and passes the check below.
					String status=json_data.getString("status");
					response = status;
					
					// Compared ignoring case, so "True" or "TRUE" also counts as success; any
					// other value skips the stores and is returned as it is.
					if(status.equalsIgnoreCase("true")){
						// All three keys must be present: getString throws on a missing one before
						// any setter has run, and the catch then turns the result into "error".
						String user_id=json_data.getString("user_id");
						String dob=json_data.getString("dob");
						String zip=json_data.getString("zip");
						
						global.setUserId(user_id+"");
						
						// dob and zip go into the settings slots of the Globals, separate from the
						// user id stored just above.
						global.setDobSettings(dob+"");
						global.setZipSettings(zip+"");
					}
					// Returns right after the stores, so the final return below is reached only
					// through one of the catches.
					return  status;
				}catch(Exception e){
					e.printStackTrace();
					// an answer that can't be read, or a success without the user's data, is no login
					response = "error";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		// Reached only when something threw; response is "error" on each such path because the
		// inner catch resets it and the outer catches run before any other assignment.
		return response;
	}

	/**
	 * Posts the forgot_password action for one email address and returns the reply's status field
	 * unchanged, without comparing it to true or reading a message. It needs no Context and leaves
	 * the Globals alone. Unlike loginService, response is not reset when parsing fails, so a body
	 * that is not JSON or lacks status comes back raw; failures before the body arrives give
	 * "error".
	 */
	public static String forgotPassService(String email){
		String response="error";
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	        
			nameValuePair.add(new BasicNameValuePair("action", "forgot_password"));
			nameValuePair.add(new BasicNameValuePair("email", email));
			
			try {
				
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("forgot response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					
					// Whatever text status holds, for example "true" or "false", is the result;
					// the caller decides what it means.
					return  status;
				
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	
	/**
	 * Creates an account through the start_your_profile action from the given fields; on a true
	 * status it stores the new user_id and a small user data map on the Globals. A refusal returns
	 * the server's message rather than the status, and a reply that cannot be read gives "error".
	 */
	public static String signUpService(Context context, String email, String password, String username,
												String location, String dob, String latitude, String longitude, String zip){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("action", "start_your_profile"));
	    	nameValuePair.add(new BasicNameValuePair("email", email));
	    	nameValuePair.add(new BasicNameValuePair("password", password));
	    	nameValuePair.add(new BasicNameValuePair("username", username));
	    	nameValuePair.add(new BasicNameValuePair("location", location));
	    	nameValuePair.add(new BasicNameValuePair("zip", zip));
	    	nameValuePair.add(new BasicNameValuePair("dob", dob));
	    	// sex is always sent as the fixed value Male; no argument controls it.
	    	nameValuePair.add(new BasicNameValuePair("sex", "Male"));
	    	nameValuePair.add(new BasicNameValuePair("latitude", latitude));
	    	nameValuePair.add(new BasicNameValuePair("longitude", longitude));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("Signup response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						String user_id=json_data.getString("user_id");
						
						global.setUserId(user_id);
	
						// Built from the arguments passed in, with only user_id taken from the
						// reply, so username and email hold exactly what the caller supplied
						// rather than anything the server normalised.
						HashMap<String, String> userdata = new HashMap<String, String>();
						userdata.put("username", username);
						userdata.put("email", email);
						userdata.put("user_id", user_id);
						global.setUserId(user_id);
						global.setUserdata(userdata);
						return  status;
					}else{
						// A non-true status must come with a message key; if that key is missing,
						// getString throws and the catch below returns "error".
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
					// an answer that can't be read, or a success without the user's id, is no sign-up
					response = "error";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		// As in loginService, every path that throws ends here with "error".
		return response;
	}

	/**
	 * Sends the current user's latitude and longitude with the user_set_location action. Success
	 * returns the status, a refusal returns the server's message, and nothing is stored on the
	 * Globals.
	 */
	public static String setUserLocation( Context context, String latitude, String longitude){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	// The user id is not a parameter: it is read with getUserId_2 at call time, so
	    	// whichever id the Globals returns then is the one the server updates.
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "user_set_location"));
	    	nameValuePair.add(new BasicNameValuePair("latitude", latitude));
	    	nameValuePair.add(new BasicNameValuePair("longitude", longitude));
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names prof phy : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("physical response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					// From here on, a thrown exception leaves response holding the status, not
					// "error": a non-true status without a message key returns that status text,
					// for example "false".
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					// No reset here, so the fallback depends on how far the call got: "error" if
					// execute threw, the raw body if it was not JSON with a status, otherwise the
					// status.
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}

	/**
	 * Saves the user's own physical profile with the about_me_physical action, using the user id
	 * from the Globals. editUser is forwarded unchanged as the edituser field.
	 */
	public static String updatePhysicalProfileService(Context context, String height, String ethnicity, String bodyType,
												String eyeColor, String hairColor, String desiredSexPosition, String editUser){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "about_me_physical"));
	    	nameValuePair.add(new BasicNameValuePair("height", height));
	    	nameValuePair.add(new BasicNameValuePair("edituser", editUser));
	    	nameValuePair.add(new BasicNameValuePair("ethnicity", ethnicity));
	    	nameValuePair.add(new BasicNameValuePair("body_type", bodyType));
	    	nameValuePair.add(new BasicNameValuePair("eye_color", eyeColor));
	    	nameValuePair.add(new BasicNameValuePair("hair_color", hairColor));
	    	nameValuePair.add(new BasicNameValuePair("desired_sex_position", desiredSexPosition));
	    	// match_sex is fixed to Male on every call, independent of the arguments.
	    	nameValuePair.add(new BasicNameValuePair("match_sex", "Male"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names prof phy : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("physical response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		// Fallback as in setUserLocation: "error", the raw body or the status, depending on which
		// step threw.
		return response;
	}
	
	/**
	 * Saves the user's social profile fields under about_me_social for the user id held by the
	 * Globals, along with the edituser value passed in; the reply only decides the returned text.
	 */
	public static String updateSocialProfileService(Context context, String relationship, String religion, String education,
											String smoke, String drink, String occupation, String editUser){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "about_me_social"));
	    	nameValuePair.add(new BasicNameValuePair("relationship", relationship));
	    	nameValuePair.add(new BasicNameValuePair("religion", religion));
	    	nameValuePair.add(new BasicNameValuePair("edituser", editUser));
	    	nameValuePair.add(new BasicNameValuePair("occupation", occupation));
	    	nameValuePair.add(new BasicNameValuePair("education", education));
	    	nameValuePair.add(new BasicNameValuePair("smoke", smoke));
	    	nameValuePair.add(new BasicNameValuePair("drink", drink));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names prof social : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("social response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					// Only an exact true, ignoring case, counts as saved; any other status returns
					// the server's message instead of the status.
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	/**
	 * Saves the interests text under your_interests for the current user. interests goes out as
	 * one form value, so any list must already be packed into that string by the caller.
	 */
	public static String updateInterestProfileService(Context context, String interests, String editUser){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("edituser", editUser));
			nameValuePair.add(new BasicNameValuePair("action", "your_interests"));
	    	nameValuePair.add(new BasicNameValuePair("interests", interests));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names prof interest : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("interest response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Saves the free-text essay for the current user with the about_me_essay action, forwarding
	 * editUser as edituser.
	 */
	public static String updateEssayProfileService(Context context, String aboutMe, String editUser){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("edituser", editUser));
			nameValuePair.add(new BasicNameValuePair("action", "about_me_essay"));
			// Sent as about_me; getUserDataSocialService reads the stored text back from
			// general_description and files it under this same about_me key.
			nameValuePair.add(new BasicNameValuePair("about_me", aboutMe));
			
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names prof essay : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("essay response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Submits one of four survey parts with seven answers for the current user. The survey number
	 * only picks the action; the keys answer1 to answer7 and edituser are the same for every part.
	 */
	public static String updateSurveysService(Context context, int survey, String answer1, String answer2, String answer3,
			String answer4, String answer5, String answer6, String answer7, String editUser){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	// 1 to 4 map to survey_part_one to survey_part_four. For any other number, such as 0
	    	// or 5, no action pair is added and the request goes out with only the user id, the
	    	// answers and edituser.
	    	if(survey==1)
				nameValuePair.add(new BasicNameValuePair("action", "survey_part_one"));
			else if(survey==2)
				nameValuePair.add(new BasicNameValuePair("action", "survey_part_two"));
			else if(survey==3)
				nameValuePair.add(new BasicNameValuePair("action", "survey_part_three"));
			else if(survey==4)
				nameValuePair.add(new BasicNameValuePair("action", "survey_part_four"));
	    	nameValuePair.add(new BasicNameValuePair("answer1", answer1));
	    	nameValuePair.add(new BasicNameValuePair("answer2", answer2));
	    	nameValuePair.add(new BasicNameValuePair("answer3", answer3));
	    	nameValuePair.add(new BasicNameValuePair("answer4", answer4));
	    	nameValuePair.add(new BasicNameValuePair("answer5", answer5));
	    	nameValuePair.add(new BasicNameValuePair("answer6", answer6));
	    	nameValuePair.add(new BasicNameValuePair("answer7", answer7));
	    	nameValuePair.add(new BasicNameValuePair("edituser", editUser));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names sur   : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("surv  response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Saves the physical traits wanted in a match under about_my_match_physical. Unlike the
	 * own-profile updates it sends no edituser field; its keys are the ones
	 * getUserDataMyMatchService reads back.
	 */
	public static String aboutMatchPhysicalService(Context context, String matchHeight, String matchEthnicity, String matchBodyType, 
			String matchEyeColor, String matchDesiredSexPosition, String matchHairColor){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "about_my_match_physical"));
	    	nameValuePair.add(new BasicNameValuePair("match_height", matchHeight));
	    	nameValuePair.add(new BasicNameValuePair("match_ethnicity", matchEthnicity));
	    	nameValuePair.add(new BasicNameValuePair("match_body_type", matchBodyType));
	    	nameValuePair.add(new BasicNameValuePair("match_eye_color", matchEyeColor));
	    	nameValuePair.add(new BasicNameValuePair("match_desired_sex_position", matchDesiredSexPosition));
	    	nameValuePair.add(new BasicNameValuePair("match_hair_color", matchHairColor));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names match phy : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("match phy  response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Saves the match interests text for the current user under about_my_match_interests;
	 * getUserDataMyMatchService reads it back as match_interests.
	 */
	public static String aboutMatchInterestService(Context context, String matchInterests){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "about_my_match_interests"));
	    	nameValuePair.add(new BasicNameValuePair("match_interests", matchInterests));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names match int : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("match int  response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Saves the social preferences for a match (age range, religion, education, smoking and
	 * drinking) under about_my_match_social, again without an edituser field.
	 */
	public static String aboutMatchSocialService(Context context, String matchAgerange, String matchReligion, String matchEducation, 
			String matchSmoke, String matchDrink){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "about_my_match_social"));
	    	nameValuePair.add(new BasicNameValuePair("match_agerange", matchAgerange));
	    	nameValuePair.add(new BasicNameValuePair("match_religion", matchReligion));
	    	nameValuePair.add(new BasicNameValuePair("match_education", matchEducation));
	    	nameValuePair.add(new BasicNameValuePair("match_smoke", matchSmoke));
	    	nameValuePair.add(new BasicNameValuePair("match_drink", matchDrink));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names match social : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("match social response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches basic data for the user id passed in and, on success, stores it with
	 * setFetchedUserdata on the Globals. Missing fields are tolerated; only a missing data object
	 * stops the store.
	 */
	public static String getUserDataService(Context context, String user_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	// The id comes from the argument rather than the Globals, so it can differ from the
	    	// signed-in user's.
	    	nameValuePair.add(new BasicNameValuePair("user_id", user_id));
	    	nameValuePair.add(new BasicNameValuePair("action", "get_user_info"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names get User Info : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get user response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						// The fields sit in a nested data object; getJSONObject throws if it is
						// absent, leaving response at the status already read, so the call returns
						// "true" with nothing stored.
						JSONObject jsonobject = json_data.getJSONObject("data");
						HashMap<String, String> fetchedUserdata = new HashMap<String, String>();
						// optString returns an empty string for a missing key, so a reply lacking,
						// say, location still yields a map with all seven keys.
						fetchedUserdata.put("username", jsonobject.optString("username"));
						fetchedUserdata.put("dob", jsonobject.optString("dob"));
						fetchedUserdata.put("quickblox_id", jsonobject.optString("quickblox_id"));
						// The reply's image value is appended to IMAGE_BASE_URL to form the
						// address; when image is missing, optString gives an empty string and the
						// entry is just IMAGE_BASE_URL itself.
						fetchedUserdata.put("image", GlobalConstants.IMAGE_BASE_URL+jsonobject.optString("image"));
						fetchedUserdata.put("location", jsonobject.optString("location"));
						fetchedUserdata.put("latitude", jsonobject.optString("latitude"));
						fetchedUserdata.put("longitude", jsonobject.optString("longitude"));

						global.setFetchedUserdata(fetchedUserdata);
						
						Log.d("myLogs", "getUserData" );
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches the physical profile of the given user id with get_user_info_physical and stores six
	 * fields with setFetchedUserdataPhysical.
	 */
	public static String getUserDataPhysicalService(Context context, String user_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", user_id));
			nameValuePair.add(new BasicNameValuePair("action", "get_user_info_physical"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names get User Info : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get user response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						JSONObject jsonobject = json_data.getJSONObject("data");
						HashMap<String, String> fetchedUserdataPhysical = new HashMap<String, String>();
						// Uses getString, not optString: if any of the six keys is missing, the
						// first throw stops the method before the setter, so the Globals keeps its
						// previous map while the call returns the status read above.
						fetchedUserdataPhysical.put("height", jsonobject.getString("height"));
						fetchedUserdataPhysical.put("body_type", jsonobject.getString("body_type"));
						fetchedUserdataPhysical.put("eye_color", jsonobject.getString("eye_color"));
						fetchedUserdataPhysical.put("hair_color", jsonobject.getString("hair_color"));
						fetchedUserdataPhysical.put("desired_sex_position", jsonobject.getString("desired_sex_position"));
						fetchedUserdataPhysical.put("ethnicity", jsonobject.getString("ethnicity"));
						global.setFetchedUserdataPhysical(fetchedUserdataPhysical);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches the social profile of the given user id with get_user_info_social and stores eight
	 * entries with setFetchedUserdataSocial.
	 */
	public static String getUserDataSocialService(Context context, String user_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", user_id));
			nameValuePair.add(new BasicNameValuePair("action", "get_user_info_social"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names get User Info : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get user response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						JSONObject jsonobject = json_data.getJSONObject("data");
						HashMap<String, String> fetchedUserdataSocial = new HashMap<String, String>();
						// As in the physical fetch, every key is required; one missing key stores
						// nothing and returns the status already read.
						fetchedUserdataSocial.put("relationship", jsonobject.getString("relationship"));
						fetchedUserdataSocial.put("interests", jsonobject.getString("interests"));
						fetchedUserdataSocial.put("religion", jsonobject.getString("religion"));
						fetchedUserdataSocial.put("occupation", jsonobject.getString("occupation"));
						fetchedUserdataSocial.put("education", jsonobject.getString("education"));
						fetchedUserdataSocial.put("smoke", jsonobject.getString("smoke"));
						fetchedUserdataSocial.put("drink", jsonobject.getString("drink"));
						// The server's general_description is stored under about_me, the same key
						// updateEssayProfileService sends.
						fetchedUserdataSocial.put("about_me", jsonobject.getString("general_description"));
						global.setFetchedUserdataSocial(fetchedUserdataSocial);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches the match preferences saved by the about_my_match calls for the given user id and
	 * stores them as one map of twelve entries with setFetchedUserDataMyMatch.
	 */
	public static String getUserDataMyMatchService(Context context, String user_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", user_id));
			nameValuePair.add(new BasicNameValuePair("action", "get_user_info_mymatch"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("get User Info match : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get user response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						JSONObject jsonobject = json_data.getJSONObject("data");
						HashMap<String, String> fetchedUserDataMyMatch = new HashMap<String, String>();
						// Each of the twelve keys is required; a reply missing one leaves the
						// stored map as it was and returns the status.
						fetchedUserDataMyMatch.put("match_agerange", jsonobject.getString("match_agerange"));
						fetchedUserDataMyMatch.put("match_height", jsonobject.getString("match_height"));
						fetchedUserDataMyMatch.put("match_ethnicity", jsonobject.getString("match_ethnicity"));
						fetchedUserDataMyMatch.put("match_body_type", jsonobject.getString("match_body_type"));
						fetchedUserDataMyMatch.put("match_eye_color", jsonobject.getString("match_eye_color"));
						fetchedUserDataMyMatch.put("match_hair_color", jsonobject.getString("match_hair_color"));
						fetchedUserDataMyMatch.put("match_desired_sex_position", jsonobject.getString("match_desired_sex_position"));
						fetchedUserDataMyMatch.put("match_religion", jsonobject.getString("match_religion"));
						fetchedUserDataMyMatch.put("match_interests", jsonobject.getString("match_interests"));
						fetchedUserDataMyMatch.put("match_education", jsonobject.getString("match_education"));
						fetchedUserDataMyMatch.put("match_smoke", jsonobject.getString("match_smoke"));
						fetchedUserDataMyMatch.put("match_drink", jsonobject.getString("match_drink"));
						global.setFetchedUserDataMyMatch(fetchedUserDataMyMatch);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}

	/**
	 * Fetches the pending friend requests for the current user and stores them as a list of maps,
	 * one per requesting user, with setFriendRequests.
	 */
	public static String getFriendRequestsService(Context context){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "get_friend_requests"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			   
				Log.e("names frd req : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get frd req response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						// The list sits under data here, while getFriendsService and the match
						// calls read result; a missing data array throws and nothing is stored.
						JSONArray jsonarray = json_data.getJSONArray("data");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						// An empty array produces an empty list, which is still handed to
						// setFriendRequests; an element that is not an object makes getJSONObject
						// throw.
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							String user_id = jsonobject.getString("user_id");
							data.put("user_id", user_id);
							
							String username = jsonobject.getString("username");
							data.put("username", username);
							
							// birthdate from the server is stored under dob, the key the other
							// user maps in this class use.
							String dob = jsonobject.getString("birthdate");
							data.put("dob", dob);
							
							// image is optional: entries without it have no image key at all, and
							// the value is stored as sent, without IMAGE_BASE_URL in front.
							if(jsonobject.has("image")){
								String image = jsonobject.getString("image");
								data.put("image", image);
							}
							
							data1.add(data);
						}
						// Runs only after the whole array has parsed; a bad entry anywhere throws
						// first, so no partial list reaches the Globals.
						global.setFriendRequests(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches the current user's friends together with the number of pending friend requests and
	 * stores both on the Globals.
	 */
	public static String getFriendsService(Context context){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "get_friends"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				Log.e("names frds : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get frds response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						// The count is built as text. It starts empty, takes the
						// no_of_friend_request value when that key exists, and falls back to "0"
						// if still empty: a missing key gives "0", a value of 3 gives "3", and an
						// empty string from the server also becomes "0".
						String no_of_friend_requests="";
						
						if (json_data.has("no_of_friend_request")){
							no_of_friend_requests = no_of_friend_requests+json_data.getString("no_of_friend_request");
						}				
						
						if (no_of_friend_requests.length()==0){
							no_of_friend_requests = "0";
						}


						// Friends are under result, not data; a missing result array throws before
						// either setter runs.
						JSONArray jsonarray = json_data.getJSONArray("result");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							
							// Each friend's id arrives as profile_id and is stored as user_id, so
							// these maps share keys with the friend request list.
							String user_id = jsonobject.getString("profile_id");
							data.put("user_id", user_id);
							
							String username = jsonobject.getString("username");
							data.put("username", username);
							
							String dob = jsonobject.getString("birthdate");
							data.put("dob", dob);
							
							if(jsonobject.has("image")){
								String image = jsonobject.getString("image");
								data.put("image", image);
							}
							
							data1.add(data);
						}
						// Neither setter runs unless every entry parsed, so the friend list and
						// the request count are updated in the same call.
						global.setFriends(data1);
						global.setNoOfFriendsRequests(no_of_friend_requests);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Sends a friend request from the current user to friend_id. Success returns the status, a
	 * refusal returns the server's message, and nothing is stored.
	 */
	public static String sendFriendRequestService(Context context, String friend_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("friend_id", friend_id));
	    	nameValuePair.add(new BasicNameValuePair("action", "send_friend_request"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names send req : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get send fdreq response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}

	/**
	 * Accepts the pending request from friend_id on behalf of the current user, returning the
	 * status on success and the server's message otherwise.
	 */
	public static String acceptFriendRequestService(Context context, String friend_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("friend_id", friend_id));
	    	nameValuePair.add(new BasicNameValuePair("action", "accept_friend_request"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names accept req : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get act freq response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Declines the pending request from friend_id; the request differs from
	 * acceptFriendRequestService only in its action value.
	 */
	public static String denyFriendRequestService(Context context, String friend_id){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("friend_id", friend_id));
	    	nameValuePair.add(new BasicNameValuePair("action", "deny_friend_request"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names accept req : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("deny frds req response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Loads the current user's mailbox and stores one map per conversation with setMailboxList,
	 * holding the other user's id, name, image address, last message and time text.
	 */
	public static String getMailboxService(Context context){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "my_mailbox"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			   
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get mailbox response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						// Conversations are read from data; an empty array stores an empty list.
						JSONArray jsonarray = json_data.getJSONArray("data");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							String user_id = jsonobject.getString("user_id");
							data.put("user_id", user_id);
							
							String username = jsonobject.getString("username");
							data.put("username", username);
							
							// Unlike the friend lists, image is required here and prefixed with
							// IMAGE_BASE_URL; a missing image key throws and the whole list is
							// dropped.
							String image = GlobalConstants.IMAGE_BASE_URL+jsonobject.getString("image");
							data.put("image", image);
							
							String lastmsg = jsonobject.getString("lastmsg");
							data.put("lastmsg", lastmsg);
							
							String timeago = jsonobject.getString("timeago");
							data.put("timeago", timeago);
							
							data1.add(data);
						}
						global.setMailboxList(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Posts one text message from the current user to friend_id with send_msg. Nothing is stored;
	 * only the status or message comes back.
	 */
	public static String sendMessageService(Context context, String friend_id, String user_msg){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("friend_id", friend_id));
	    	// The message body travels in the text field, URL-encoded with the rest of the form.
	    	nameValuePair.add(new BasicNameValuePair("text", user_msg));
	    	nameValuePair.add(new BasicNameValuePair("action", "send_msg"));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("send message response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Loads one page of the chat between the current user and friend_id and stores its messages,
	 * each with user_id, user_img and text, through setChatList.
	 */
	public static String getChatService(Context context, String friend_id, String page_number){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("friend_id", friend_id));
			// page_number is passed through as text with no check on the client side.
			nameValuePair.add(new BasicNameValuePair("page_number", page_number));
			nameValuePair.add(new BasicNameValuePair("action", "get_chat"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get chat response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						// Messages are read from data; each needs all three keys, or the whole
						// page is dropped.
						JSONArray jsonarray = json_data.getJSONArray("data");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							String user_id = jsonobject.getString("user_id");
							data.put("user_id", user_id);
							
							String user_img = jsonobject.getString("user_img");
							data.put("user_img", user_img);
							
							String text = jsonobject.getString("text");
							data.put("text", text);
							
							data1.add(data);
						}
						
						ArrayList<HashMap<String, String>> dataReversed1= new ArrayList<HashMap<String, String>>();

						for(int i=data1.size()-1; i>=0; i--){
							dataReversed1.add(data1.get(i));
						}
						
						// The stored list keeps the order of the server's data array.
						global.setChatList(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Runs a search with twelve match criteria and stores the results with setSearchResults. The
	 * request carries no user id, unlike most calls in this class.
	 */
	public static String getSearchService(Context context, String match_agerange, String match_height, String match_ethnicity,
			String match_body_type, String match_eye_color, String match_hair_color, String match_religion,
			String match_desired_sex_position, String match_education, String match_smoke, String match_drink, String match_interests){
		String response="error";
		global = (Globals) context.getApplicationContext();
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("action", "search"));
	    	nameValuePair.add(new BasicNameValuePair("match_agerange", match_agerange));
	    	nameValuePair.add(new BasicNameValuePair("match_height", match_height));
	    	nameValuePair.add(new BasicNameValuePair("match_ethnicity", match_ethnicity));
	    	nameValuePair.add(new BasicNameValuePair("match_body_type", match_body_type));
	    	nameValuePair.add(new BasicNameValuePair("match_eye_color", match_eye_color));
	    	nameValuePair.add(new BasicNameValuePair("match_hair_color", match_hair_color));
	    	nameValuePair.add(new BasicNameValuePair("match_religion", match_religion));
	    	nameValuePair.add(new BasicNameValuePair("match_desired_sex_position", match_desired_sex_position));
	    	nameValuePair.add(new BasicNameValuePair("match_education", match_education));
	    	nameValuePair.add(new BasicNameValuePair("match_smoke", match_smoke));
	    	nameValuePair.add(new BasicNameValuePair("match_drink", match_drink));
	    	nameValuePair.add(new BasicNameValuePair("match_interests", match_interests));
	    	
			try {
	
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		       
				Log.e("names search : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get search response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						// Results are read from result; only the array itself is required, its
						// entries' fields are all optional.
						JSONArray jsonarray = json_data.getJSONArray("result");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							// The result's id is stored as user_id; optString keeps each of the
							// eight entries present even when the server omits its key, with an
							// empty string in its place.
							data.put("user_id", jsonobject.optString("id"));
							data.put("username", jsonobject.optString("username"));
							data.put("dob", jsonobject.optString("dob"));
							// A result without image stores IMAGE_BASE_URL alone, since the
							// missing value becomes an empty string.
							data.put("image", GlobalConstants.IMAGE_BASE_URL+jsonobject.optString("image"));
							data.put("location", jsonobject.optString("location"));
							data.put("latitude", jsonobject.optString("latitude"));
							data.put("longitude", jsonobject.optString("longitude"));
							data.put("quickblox_id", jsonobject.optString("quickblox_id"));
							
							data1.add(data);
						}

						global.setSearchResults(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches the current user's matches under my_matches and stores them with setMyMatches; each
	 * entry needs profile_id, username, birthdate and email, while image is optional.
	 */
	public static String getMatchesService(Context context){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "my_matches"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				Log.e("names matches : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get matches response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						// Matches are under result, as in getFriendsService.
						JSONArray jsonarray = json_data.getJSONArray("result");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							String user_id = jsonobject.getString("profile_id");
							data.put("user_id", user_id);
							
							String username = jsonobject.getString("username");
							data.put("username", username);
							
							String dob = jsonobject.getString("birthdate");
							data.put("dob", dob);
							
							if(jsonobject.has("image")){
								String image = jsonobject.getString("image");
								data.put("image", image);
							}
							
							// email is read with getString, so a single entry without it stops the
							// whole list from being stored.
							String email = jsonobject.getString("email");
							data.put("email", email);
							
							data1.add(data);
						}
						global.setMyMatches(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Same request shape and parsing as getMatchesService, but with the preferred_match action,
	 * storing the list through setPrefferedMatches instead.
	 */
	public static String getPrefferedMatchesService(Context context){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
			nameValuePair.add(new BasicNameValuePair("action", "preferred_match"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				Log.e("names matches : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get preffered", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						JSONArray jsonarray = json_data.getJSONArray("result");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							String user_id = jsonobject.getString("profile_id");
							data.put("user_id", user_id);
							
							String username = jsonobject.getString("username");
							data.put("username", username);
							
							String dob = jsonobject.getString("birthdate");
							data.put("dob", dob);
							
							if(jsonobject.has("image")){
								String image = jsonobject.getString("image");
								data.put("image", image);
							}
							
							String email = jsonobject.getString("email");
							data.put("email", email);
							
							data1.add(data);
						}
						global.setPrefferedMatches(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Fetches users near the current user under get_neighbours and stores each one's id, name,
	 * birth date, optional image, location and coordinates with setNeighboursResults.
	 */
	public static String getNeighboursService(Context context, String latitude, String longitude, String radius){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()));
	    	nameValuePair.add(new BasicNameValuePair("radius", radius));
			nameValuePair.add(new BasicNameValuePair("action", "get_neighbours"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				Log.e("names neighbours : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("get neighbours response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						// Neighbours are under data; location, latitude and longitude are required
						// for every entry.
						JSONArray jsonarray = json_data.getJSONArray("data");
						
						ArrayList<HashMap<String, String>> data1= new ArrayList<HashMap<String, String>>();
						
						for(int i=0; i<jsonarray.length(); i++){
							JSONObject jsonobject = jsonarray.getJSONObject(i);	
							HashMap<String, String> data = new HashMap<String, String>();
							
							String user_id = jsonobject.getString("user_id");
							data.put("user_id", user_id);
							
							String username = jsonobject.getString("username");
							data.put("username", username);
							
							String dob = jsonobject.getString("birthdate");
							data.put("dob", dob);
							
							if(jsonobject.has("image")){
								String image = jsonobject.getString("image");
								data.put("image", image);
							}
							
							String location = jsonobject.getString("location");
							data.put("location", location);
							
							// Named latitude1 and longitude1 because Java forbids a local variable
							// with the same name as the method's latitude and longitude
							// parameters.
							String latitude1 = jsonobject.getString("latitude");
							data.put("latitude", latitude1);
							
							String longitude1 = jsonobject.getString("longitude");
							data.put("longitude", longitude1);
							
							data1.add(data);
						}
						global.setNeighboursResults(data1);
						
						return  status;
					}else{
						String message = json_data.getString("message");
						
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * Registers deviceId for the given user id with add_device and returns the status or the
	 * server's message.
	 */
	public static String setDeviceIdService(Context context, String user_id, String deviceId){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	// user_id comes from the argument rather than the Globals, so this call does not
	    	// depend on the id the Globals holds.
	    	nameValuePair.add(new BasicNameValuePair("user_id", user_id));
	    	nameValuePair.add(new BasicNameValuePair("device_id", deviceId));
	    	// device_type is the same fixed value on every call; no argument changes it.
	    	nameValuePair.add(new BasicNameValuePair("device_type", "2"));
			nameValuePair.add(new BasicNameValuePair("action", "add_device"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				Log.e("names neighbours : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("set dev id response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}

	/**
	 * Saves the birth date as separate day, month and year fields, together with the zip code,
	 * under the setting action for the current user.
	 */
	public static String setSettingsService(Context context, String dob_day, String dob_month, String dob_year,
												String zip){
		String response="error";
		global = (Globals) context.getApplicationContext();
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	// Concatenating "" turns whatever getUserId_2 returns into text; a null would be sent
	    	// as the four letters null rather than causing an error.
	    	nameValuePair.add(new BasicNameValuePair("user_id", global.getUserId_2()+""));
	    	nameValuePair.add(new BasicNameValuePair("dob_day", dob_day));
	    	nameValuePair.add(new BasicNameValuePair("dob_month", dob_month));
	    	nameValuePair.add(new BasicNameValuePair("dob_year", dob_year));
	    	nameValuePair.add(new BasicNameValuePair("zip", zip));
			nameValuePair.add(new BasicNameValuePair("action", "setting"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				Log.e("names settings : ", nameValuePair.toString()+"");
				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("settings response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					String status=json_data.getString("status");
					response = status;
					
					if(status.equalsIgnoreCase("true")){
						
						return  status;
					}else{
						String message = json_data.getString("message");
						return message;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}

	/**
	 * Sends qb_id as quickblox_id for the given user id with user_set_qbid and returns the reply's
	 * status unchanged. It takes no Context and leaves the Globals alone; as in forgotPassService,
	 * a reply that cannot be parsed comes back as the raw body.
	 */
	public static String setUserQbId(String user_id, String qb_id){
		String response="error";
		
		try {
			HttpPost httpPost = new HttpPost(GlobalConstants.MAIN_SERVICE_URL);
			
			BasicResponseHandler responseHandler;
			HttpClient httpClient;
	        responseHandler = new BasicResponseHandler();
	        httpClient = new DefaultHttpClient();
	        
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    	nameValuePair.add(new BasicNameValuePair("user_id", user_id));
	    	nameValuePair.add(new BasicNameValuePair("quickblox_id", qb_id));
			nameValuePair.add(new BasicNameValuePair("action", "user_set_qbid"));
			
			try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				try{
					response = httpClient.execute(httpPost, responseHandler);
					
					Log.e("setUserQbId response", response+"");
					
					JSONObject json_data;
	                //converting response json string into json object
					json_data=new JSONObject(response);
					// If status is missing, getString throws and the method returns the raw body,
					// which response already holds.
					String status=json_data.getString("status");
					
					return  status;
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e){
            e.printStackTrace();
        }
		return response;
	}
}
