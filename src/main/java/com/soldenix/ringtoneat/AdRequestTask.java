/*
 * Runs one of two background requests for the main activity, chosen by requestType. "requestAD"
 * fetches an XML config from the ping server and stores its ad and manual settings in the
 * activity's private preferences, while "request_manual" reads the stored manual URL and version
 * back and publishes them as progress. doInBackground routes to runRequest. Progress values reach
 * activity.onRequestComplete on the UI thread, and the final String goes through onPostExecute and
 * deliverResult to activity.onHttpTaskComplete. The two requests share only the preference keys
 * "man1" and "man_version", so a manual request sees whatever the last successful ad request
 * committed.
 */
package com.soldenix.ringtoneat;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdRequestTask extends AsyncTask {

	private Main activity;
	private String requestType;

	public AdRequestTask(Main activity, String requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	private String requestAd() {
		String pingUrl = "http://app-server.example/ringtonearchitect/pingandroid.php";
		
		// The device language is sent as the lang query parameter; for example, "en" gives
		// pingandroid.php?lang=en&v=2.
		String lang = activity.getResources().getConfiguration().locale.getLanguage();
		String url = pingUrl + "?lang=" + lang + "&v=2";
		
		try {
			// Every value starts empty, so a tag missing from the reply leaves "" here, and
			// Integer.parseInt later throws on it.
			String adtype = "";
			String adtype2 = "";
			String man1 = "";
			String man_version = "";
			String endadtype = "";
			String videoadtype= "";
			String yoyo = "";			
			String currentTag = "";

			URL aURL = new URL(url);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(aURL.openStream(), null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// currentTag remembers the open element so the next TEXT event can be matched
					// to it, and END_TAG clears it so text after a closing tag is ignored.
					currentTag = xpp.getName();
					if (currentTag.compareTo("manual") == 0) {
						for (int i=0;i<xpp.getAttributeCount();i++) {
							String aname = xpp.getAttributeName(i);
							// The manual element gives its version as an attribute, not as text.
							if (aname.compareTo("version") == 0)
								man_version = xpp.getAttributeValue(i);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					currentTag = "";
					break;

				case XmlPullParser.TEXT:
					String txtvalue = xpp.getText();
					if (currentTag.compareTo("adtype") == 0) {
						adtype = txtvalue;
					} else if (currentTag.compareTo("adtype2") == 0) {
						adtype2 = txtvalue;
					} else if (currentTag.compareTo("videoadtype") == 0) {
						videoadtype = txtvalue;
					} else if (currentTag.compareTo("endadtype") == 0) {
						endadtype = txtvalue;
					} else if (currentTag.compareTo("man1") == 0) {
						man1 = txtvalue;
					} else if (currentTag.compareTo("yoyo3") == 0) {
						yoyo = txtvalue;
					}
					break;
				}
				eventType = xpp.next();
			}

			APP.logInfo("adtype="+adtype);
			APP.logInfo("adtype2="+adtype2);
			APP.logInfo("man1="+man1);
			APP.logInfo("man_version="+man_version);

			SharedPreferences preferences = activity.getPreferences(Main.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Parsing happens while the editor is filled, so one bad or missing number throws
			// before commit and none of the values are saved.
			editor.putInt("adtype", Integer.parseInt(adtype));
			editor.putInt("adtype2", Integer.parseInt(adtype2));
			editor.putInt("yoyo", Integer.parseInt(yoyo));		
			editor.putInt("videoadtype", Integer.parseInt(videoadtype));
			editor.putInt("endadtype", Integer.parseInt(endadtype));		
			editor.putString("man1", man1);
			editor.putInt("man_version", Integer.parseInt(man_version));
			
			editor.commit();

		} catch (Exception e) {
			APP.logInfo("Exception: " + e);
		}
		// Always returns null, so onHttpTaskComplete gets null for this request type rather than a
		// status string.
		return null;
	}

	private String requestManual(String lang, String width, String height) {
		SharedPreferences preferences = activity.getPreferences(Main.MODE_PRIVATE);
		// With no stored values, this falls back to a built-in English manual image URL and
		// version 0.
		String manual1 = preferences.getString("man1", "http://app-server.example/ringtonearchitect/man_adroid_en.png");
		String version = "" + preferences.getInt("man_version",0);

		APP.logInfo("request:" + manual1 + ", " + version);
		publishProgress(manual1, version);
		return null;
	}


	protected String runRequest(String... params) {
		try {
			if (requestType.equals("requestAD")) {
				return requestAd();
			} else 
				if (requestType.equals("request_manual")) {
					return requestManual(params[0], params[1], params[2]);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "false" comes back only when requestType matches neither name or the chosen request
		// throws.
		return "false";
	}

	protected void deliverResult(String response) {
		super.onPostExecute(response);
		activity.onHttpTaskComplete(requestType, response);
	}

	protected Object doInBackground(Object[] params) {
		return runRequest((String[])params);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		activity.onRequestComplete(requestType, values);
	}
}
