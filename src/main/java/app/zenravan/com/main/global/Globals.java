/*
 * Runs as the app's Application object, so one instance lives for the whole process and is reached
 * from screens through a cast of getApplicationContext(), as DialogActivity does. At startup it
 * starts Crashlytics through Fabric and configures QuickBlox with the app id, auth key, secret and
 * account key. Everything after that is an in-memory store of session data that screens hand to
 * each other: login details, profile and folder image lists, fetched profiles, friends, mail,
 * chats and match or search results. Every setter keeps the caller's reference rather than a copy,
 * so the caller and later readers share one map or list. Nothing is persisted or synchronized, and
 * all of it is lost when the process ends.
 */
package app.zenravan.com.main.global;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.quickblox.auth.session.QBSettings;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

public class Globals extends MultiDexApplication {

	public static final String APP_ID = "YOUR_QUICKBLOX_APP_ID";
	public static final String AUTH_KEY = "YOUR_QUICKBLOX_AUTH_KEY";
	public static final String AUTH_SECRET = "YOUR_QUICKBLOX_AUTH_SECRET";
	public static final String ACCOUNT_KEY = "YOUR_QUICKBLOX_ACCOUNT_KEY";

	/**
	 * Application.onCreate runs before any activity is created, so QuickBlox is configured before
	 * DialogActivity or the chat helpers first use it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Crash reporting is started first, so a crash in the QuickBlox setup below is reported
		// too.
		Fabric.with(this, new Crashlytics());
		// The application context is passed, so the settings are not tied to any one activity's
		// lifetime.
		QBSettings.getInstance().init(getApplicationContext(), APP_ID, AUTH_KEY, AUTH_SECRET);
		QBSettings.getInstance().setAccountKey(ACCOUNT_KEY);
	}

	/**
	 * Starts empty, so getUserId_2 returns "" until setUserId is called.
	 */
	private String userId = "";
	private String DobSettings = "";
	private String ZipSettings = "";
	/**
	 * This field is public and also has a getter and setter, so it can be changed from outside
	 * without going through setGeneratedFolderId.
	 */
	public String generatedFolderId = "";
	/**
	 * Defaults to false until setFolderDetailActive is called.
	 */
	public boolean FolderDetailActive;
	/**
	 * The maps and lists start empty rather than null, but any setter can replace them with null,
	 * which the matching getter then returns.
	 */
	HashMap<String, String> gmailData = new HashMap<String, String>();
	HashMap<String, String> userDataLogin = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> selectedFolderImages = new ArrayList<>();
	ArrayList<String> StoredProfileImageKeyist = new ArrayList<String>();
	ArrayList<String> StoredProfileImagePathList = new ArrayList<String>();
	ArrayList<String> StoredImagePathKeysList = new ArrayList<String>();
	ArrayList<String> StoredFolderImagePathList = new ArrayList<String>();
	ArrayList<String> ImagePathListGallery = new ArrayList<String>();
	ArrayList<String> newImagePathList = new ArrayList<>();
	String LeftFolderId = "";
	ArrayList<HashMap<String, String>> UsersOfFolder = new ArrayList<HashMap<String, String>>();
	/**
	 * The status is kept as text and starts as "0".
	 */
	String notificationStatus = "0";


	/**
	 * ChatAdapter and DialogChatAdapter read the "username" entry of this map as the name shown on
	 * the local user's messages.
	 */
	HashMap<String, String> fetchedUserData = new HashMap<String, String>();
	HashMap<String, String> fetchedUserDataphysical = new HashMap<String, String>();
	HashMap<String, String> fetchedUserDataSocial = new HashMap<String, String>();
	HashMap<String, String> fetchedUserDataMyMatch = new HashMap<String, String>();

	ArrayList<HashMap<String, String>> friendRequests = new ArrayList<>();
	ArrayList<HashMap<String, String>> friends = new ArrayList<>();

	String noOfFriendsRequests = "";
	ArrayList<HashMap<String, String>> mailboxList = new ArrayList<>();
	ArrayList<HashMap<String,String>> chatList = new ArrayList<>();

	ArrayList<HashMap<String, String>> myMatches = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> myPrefferedMatches = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> neighboursResults = new ArrayList<HashMap<String, String>>();


	public void setUserId(String userID) {
		this.userId = userID;
	}

	/**
	 * Returns whatever setUserId last stored, with no check that it was ever set.
	 */
	public String getUserId_2() {
		return this.userId;
	}

	public String getZipSettings() {
		return ZipSettings;
	}

	public void setZipSettings(String zipSettings) {
		ZipSettings = zipSettings;
	}

	public String getDobSettings() {
		return DobSettings;
	}

	public void setDobSettings(String dobSettings) {
		DobSettings = dobSettings;
	}

	public String getGeneratedFolderId() {
		return generatedFolderId;
	}

	public void setGeneratedFolderId(String generatedFolderId) {
		this.generatedFolderId = generatedFolderId;
	}


	public boolean isFolderDetailActive() {
		return FolderDetailActive;
	}

	public void setFolderDetailActive(boolean folderDetailActive) {
		this.FolderDetailActive = folderDetailActive;
	}

	public void setGmailData(HashMap<String, String> gmailData) {
		this.gmailData = gmailData;
	}

	public HashMap<String, String> getGmailData() {
		return gmailData;
	}
	/**
	 * Replaces the whole login map, so keys from an earlier map are gone, not merged.
	 */
	public void setUserdata(
			HashMap<String, String> userDataLogin) {
		this.userDataLogin = userDataLogin;
	}

	public HashMap<String, String> getUserData() {
		return userDataLogin;
	}


	public ArrayList<HashMap<String, String>> getSelectedFolderImages() {
		return selectedFolderImages;
	}

	public void setSelectedFolderImages(
			ArrayList<HashMap<String, String>> selectedFolderImages) {
		this.selectedFolderImages = selectedFolderImages;
	}
	/**
	 * Returns the StoredProfileImageKeyist list; its setter is setStoredImageKeyList, not a
	 * profile-named setter.
	 */
	public ArrayList<String> getStoredImageKeyList() {
		return StoredProfileImageKeyist;
	}

	public void setStoredImageKeyList(ArrayList<String> storedIdList) {
		this.StoredProfileImageKeyist = storedIdList;
	}

	public ArrayList<String> getStoredProfileImagePathList() {
		return StoredProfileImagePathList;
	}

	public void setStoredProfileImagePathList(
			ArrayList<String> storedProfileList) {
		this.StoredProfileImagePathList = storedProfileList;
	}

	//folder images
	public ArrayList<String> getStoredFolderImageKeysList() {
		return StoredImagePathKeysList;
	}

	/**
	 * Replaces the list returned by getStoredFolderImageKeysList; despite the parameter name, the
	 * profile-image lists are not touched.
	 */
	public void setStoredFolderImageKeysList(ArrayList<String> storedProfileImageKeysList) {
		this.StoredImagePathKeysList = storedProfileImageKeysList;
	}

	public ArrayList<String> getStoredFolderImagePathList() {
		return StoredFolderImagePathList;
	}

	/**
	 * Stores the list returned by getStoredFolderImagePathList, not the profile path list,
	 * whatever the parameter is named.
	 */
	public void setStoredFolderImagePathList(ArrayList<String> storedProfileImagePathList) {
		this.StoredFolderImagePathList = storedProfileImagePathList;
	}

	//gallery
	public ArrayList<String> getImagePathListGallery() {
		return ImagePathListGallery;
	}

	public void setImagePathListGallery(ArrayList<String> storedImagePathList) {
		this.ImagePathListGallery = storedImagePathList;
	}


	public ArrayList<String> getNewImagePathList() {
		return newImagePathList;
	}

	public void setNewImagePathList(ArrayList<String> newImagePathList) {
		this.newImagePathList = newImagePathList;
	}

	/**
	 * Starts as "" and holds only what the last call stored.
	 */
	public void setLeftFolderId(String leftFolderId) {
		this.LeftFolderId = leftFolderId;
	}

	public String getLeftFolderId() {
		return this.LeftFolderId;
	}


	public void setUsersOfFolder(ArrayList<HashMap<String, String>> usersOfFolder) {
		UsersOfFolder = usersOfFolder;
	}
	public ArrayList<HashMap<String, String>> getUsersOfFolder() {
		return UsersOfFolder;
	}


	public String getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(String notificationStatus) {
		this.notificationStatus = notificationStatus;
	}



	/**
	 * Setter for other user detils in non-self profile
	 */

	public void setFetchedUserdata(HashMap<String, String> fetchedUserData) {
		this.fetchedUserData = fetchedUserData;
	}

	/**
	 * The map comes back by reference, so a get() on a missing key such as "username" returns null
	 * to the reader.
	 */
	public HashMap<String, String> getFetchedUserdata() {
		return fetchedUserData;
	}




	/**
	 * The physical data map is separate from fetchedUserData; setting one leaves the other as it
	 * was.
	 */
	public void setFetchedUserdataPhysical(HashMap<String, String> fetchedUserDataPhysical) {
		this.fetchedUserDataphysical = fetchedUserDataPhysical;
	}

	public HashMap<String, String> getFetchedUserdataPhysical() {
		return fetchedUserDataphysical;
	}




	public void setFetchedUserdataSocial(HashMap<String, String> fetchedUserDataSocial) {
		this.fetchedUserDataSocial = fetchedUserDataSocial;
	}

	public HashMap<String, String> getFetchedUserdataSocial() {
		return fetchedUserDataSocial;
	}

	public HashMap<String, String> getFetchedUserDataMyMatch() {
		return fetchedUserDataMyMatch;
	}

	public void setFetchedUserDataMyMatch(HashMap<String, String> fetchedUserDataMyMatch) {
		this.fetchedUserDataMyMatch = fetchedUserDataMyMatch;
	}





	/**
	 * Friendss and requests
	 */


	public ArrayList<HashMap<String, String>> getFriendRequests() {
		return friendRequests;
	}

	public void setFriendRequests(ArrayList<HashMap<String, String>> friendRequests) {
		this.friendRequests = friendRequests;
	}



	public ArrayList<HashMap<String, String>> getFriends() {
		return friends;
	}

	public void setFriends(ArrayList<HashMap<String, String>> friends) {
		this.friends = friends;
	}

	/**
	 * The count is kept as text and starts empty, not as "0".
	 */
	public String getNoOfFriendsRequests() {
		return noOfFriendsRequests;
	}

	public void setNoOfFriendsRequests(String noOfFriendsRequests) {
		this.noOfFriendsRequests = noOfFriendsRequests;
	}



	/**
	 * Mail boxx globally
	 */
	public ArrayList<HashMap<String, String>> getMailboxList() {
		return mailboxList;
	}

	public void setMailboxList(ArrayList<HashMap<String, String>> mailBoxList) {
		this.mailboxList = mailBoxList;
	}


	/**
	 * chat boxx globally
	 */
	public ArrayList<HashMap<String, String>> getChatList() {
		return chatList;
	}

	/**
	 * The list is stored as given; later changes the caller makes to it show up here too.
	 */
	public void setChatList(ArrayList<HashMap<String, String>> chatListx) {
		this.chatList = chatListx;
	}

	public ArrayList<HashMap<String, String>> getMyMatches() {
		return myMatches;
	}

	public void setMyMatches(ArrayList<HashMap<String, String>> myMatches) {
		this.myMatches = myMatches;
	}

	/**
	 * Returns the myPrefferedMatches field, which is separate from the myMatches list.
	 */
	public ArrayList<HashMap<String, String>> getPrefferedMatches() {
		return myPrefferedMatches;
	}

	public void setPrefferedMatches(ArrayList<HashMap<String, String>> prefferedMatches) {
		this.myPrefferedMatches = prefferedMatches;
	}


	public ArrayList<HashMap<String, String>> getSearchResults() {
		return searchResults;
	}

	/**
	 * Replaces the earlier results outright instead of appending to them.
	 */
	public void setSearchResults(ArrayList<HashMap<String, String>> searchResults) {
		this.searchResults = searchResults;
	}

	public ArrayList<HashMap<String, String>> getNeighboursResults() {
		return neighboursResults;
	}

	/**
	 * Holds the neighbours results by reference, like the other result lists.
	 */
	public void setNeighboursResults(ArrayList<HashMap<String, String>> neighboursResults) {
		this.neighboursResults = neighboursResults;
	}

}
