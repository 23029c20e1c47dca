/*
 * Runs the ad fetch loop on the view's request thread. Each pass builds an XML request from app
 * info, encrypts it with the view's cipher and posts it. It then decrypts and parses the reply
 * into a creative, downloads a picture for some show types, asks the view to show the ad, and
 * posts an encrypted display report. All state passes through fields of the shared KyAdView, such
 * as requestXml, encodedRequest, rawResponse, decodedResponse, creative and adBitmap, which this
 * worker thread writes.
 */
package com.jalnotra.android;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public final class AdRequestTask implements Runnable {
	private KyAdView adView;
	
	AdRequestTask(KyAdView ad) {
		adView = ad;
	}
	
	/**
	 * Returns null for null input or a reply that does not parse; otherwise a creative whose
	 * fields stay unset for any tag that is missing, repeated or empty.
	 */
	private static AdCreative parseAdResponse(String xmlString) {
		AdCreative creative = new AdCreative();
		Document doc = null;
		
		if (xmlString == null) {
			return null;
		}
		StringReader strReader = new StringReader(xmlString);
		InputSource src = new InputSource(strReader);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// With this feature on, a reply containing a DOCTYPE declaration fails to parse and
			// takes the SAXException path below, giving null.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {
			// parser without this feature: keep its defaults
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			// A builder that cannot be created ends the whole process instead of returning null;
			// DOM and I/O errors while parsing do the same.
			System.exit(1);
		}
		try {
			doc = db.parse(src);
		} catch (SAXException se) {
			// A reply that does not parse gives null, which run() reports as no ad.
			se.printStackTrace();
			return null;
		} catch (DOMException de) {
			System.err.println(de.getMessage());
			System.exit(1);
		} catch (IOException ie) {
			System.err.println(ie);
			System.exit(1);
		}

		Element root = doc.getDocumentElement();
		// getElementsByTagName matches application elements at any depth, and each one overwrites
		// the creative's fields. With two application elements that both carry adLink, the second
		// one's link is kept.
		NodeList nodeList = root.getElementsByTagName("application");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element application = (Element) nodeList.item(i);
			String appIdString = application.getAttribute("idApp");
			creative.setAppId(appIdString);

			NodeList adTimeNodes = application.getElementsByTagName("adTime");
			// A tag counts only when it occurs exactly once inside the application, so zero or two
			// adTime elements leave the field unset; only the first child is read, cast to Text.
			if (adTimeNodes.getLength() == 1) {
				Element  adTimeElement = (Element) adTimeNodes.item(0);

				Text text = (Text) adTimeElement.getFirstChild();
				if (text != null) {
					String adTime = text.getNodeValue();
					creative.setAdTime(adTime);
				}
			}
			NodeList adIdNodes = application.getElementsByTagName("idAd");
			if (adIdNodes.getLength() == 1) {
				Element adIdElement = (Element) adIdNodes.item(0);

				Text text = (Text)adIdElement.getFirstChild();
				if (text != null) {
					String adId = text.getNodeValue();
					creative.setAdId(adId);
				}
			}
			NodeList showTypeNodes = application.getElementsByTagName("adShowType");
			if (showTypeNodes.getLength() == 1) {
				Element showTypeElement = (Element)showTypeNodes.item(0);
				Text text = (Text)showTypeElement.getFirstChild();
				if (text != null) {
					// Non-numeric text, such as "1a" or a number with surrounding whitespace,
					// makes parseInt throw NumberFormatException, which this method does not
					// catch.
					int type = Integer.parseInt(text.getNodeValue());
					creative.setShowType(type);
				}
			}
			NodeList showTextNodes = application.getElementsByTagName("adShowText");
			if (showTextNodes.getLength() == 1) {
				Element showTextElement = (Element)showTextNodes.item(0);
				Text text = (Text)showTextElement.getFirstChild();
				if (text != null) {
					String showText = text.getNodeValue();
					creative.setShowText(showText);
				}
			}
			NodeList showPicNodes = application.getElementsByTagName("adShowPic");
			if (showPicNodes.getLength() == 1) {
				Element showPicElement = (Element)showPicNodes.item(0);
				Text text = (Text)showPicElement.getFirstChild();
				if (text != null) {
					String pictureUrl = text.getNodeValue();
					creative.setPictureUrl(pictureUrl);
				}
			}
			NodeList linkTypeNodes = application.getElementsByTagName("adLinkType");
			if (linkTypeNodes.getLength() == 1) {
				Element linkTypeElement = (Element)linkTypeNodes.item(0);
				Text text = (Text)linkTypeElement.getFirstChild();
				if (text != null) {
					int type = Integer.parseInt(text.getNodeValue());
					creative.setLinkType(type);
				}
			}
			NodeList adLinkNodes = application.getElementsByTagName("adLink");
			if (adLinkNodes.getLength() == 1) {
				Element adLinkElement = (Element)adLinkNodes.item(0);
				Text adLinkText = (Text)adLinkElement.getFirstChild();
				if (adLinkText != null) {
					String adLinkUrl = adLinkText.getNodeValue();
					creative.setLink(adLinkUrl);
				}
			}
		}
		return creative;
	}
	
	/**
	 * Writes idApp, time, system and test inside an application element; any serializer error is
	 * rethrown unchecked, so the method either returns the text or throws.
	 */
	private String buildBaseRequest() {
		adView.refreshDeviceInfo();
		XmlSerializer serializer  = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		try {
			serializer.setOutput(writer);
			// A null encoding leaves the encoding out of the XML declaration, and true marks the
			// document standalone.
			serializer.startDocument(null, true);
			serializer.startTag("", "application");
			serializer.startTag("", "idApp");
			serializer.text(adView.appInfo.getAppId());
			serializer.endTag("", "idApp");
			
			serializer.startTag("", "time");
			serializer.text(adView.appInfo.getTime());
			serializer.endTag("", "time");

			serializer.startTag("", "system");
			serializer.text(Integer.toString(adView.appInfo.getSystemType()));
			serializer.endTag("", "system");

			serializer.startTag("", "test");
			serializer.text(Integer.toString(adView.appInfo.getTestMode()));
			serializer.endTag("", "test");
			
			serializer.endTag("", "application");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends postVar URL-encoded as the single form field "name" through a new DefaultHttpClient.
	 * It returns the body decoded as UTF-8 only for status 200. Any other status or any protocol
	 * or I/O failure returns null, which run() treats as a failed connection.
	 */
	static String postForm(String postVar,String url)  {
		String result = null;
		HttpPost post = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name",postVar));  

		try {
			post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient().execute(post);
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return result;
	}

	/**
	 * Builds a report: display and click as given (1 and 0 for a display, 0 and 1 for a click),
	 * reportType 0. idAd repeats the value parsed from the response; it and the device id
	 * elements are left out when null.
	 */
	String buildReportRequest(int display, int click) {		
		adView.refreshDeviceInfo();
		XmlSerializer serializer  = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument(null, true);
			serializer.startTag("", "application");//构造xml根节点
			serializer.startTag("", "idApp");//构造xml的appid节点
			serializer.text(adView.appInfo.getAppId());
			serializer.endTag("", "idApp");

			// Needs adView.creative to be non-null; run() checks it, and a click needs a shown ad.
			if (adView.creative.getAdId() != null) {
				serializer.startTag("", "idAd");//构造xml的idAd节点
				serializer.text(adView.creative.getAdId());
				serializer.endTag("", "idAd");
			}

			serializer.startTag("", "time");//构造xml的time节点
			serializer.text(adView.appInfo.getTime());
			serializer.endTag("", "time");

			serializer.startTag("", "system");//构造xml的system节点
			serializer.text(Integer.toString(adView.appInfo.getSystemType()));
			serializer.endTag("", "system");

			serializer.startTag("", "reportType");//构造xml的reportType节点
			serializer.text(Integer.toString(0));
			serializer.endTag("", "reportType");


			serializer.startTag("", "display");
			serializer.text(Integer.toString(display));
			serializer.endTag("", "display");

			serializer.startTag("", "click");
			serializer.text(Integer.toString(click));
			serializer.endTag("", "click");

			if (adView.phoneId != null) {
				serializer.startTag("", "phoneId");
				serializer.text(adView.phoneId);
				serializer.endTag("", "phoneId");
			}
			if (adView.imsiId != null) {
				serializer.startTag("", "imsiId");
				serializer.text(adView.imsiId);
				serializer.endTag("", "imsiId");
			}
			if (adView.meId != null) {
				serializer.startTag("", "meId");
				serializer.text(adView.meId);
				serializer.endTag("", "meId");
			}

			serializer.endTag("", "application");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public final void run() {
		// The loop ends once adView.requestThread no longer refers to this thread; the check runs
		// only between passes, so a pass already under way finishes its network calls first.
		while (Thread.currentThread() == adView.requestThread) {
			try {
				adView.requestXml = buildBaseRequest();

				if(adView.requestXml!=null) {
					adView.encodedRequest = adView.cipher.encrypt(adView.requestXml);
				}
				if(adView.encodedRequest!= null) {
					// Test mode 1 posts to testUrl and any other value posts to adUrl, while the
					// display report below needs test mode 0; so test mode 2 fetches from adUrl
					// without reporting.
					if (adView.appInfo.getTestMode() == 1) {
						adView.rawResponse = postForm(adView.encodedRequest, adView.testUrl);
					} else {
						adView.rawResponse = postForm(adView.encodedRequest, adView.adUrl);
					}
				}
				if (adView.rawResponse != null) {
					// Newlines and spaces are stripped before decryption, so "ab c\n" reaches the
					// cipher as "abc".
					String xmlResponse = adView.rawResponse.replaceAll("\\n", "");
					xmlResponse = xmlResponse.replaceAll(" ", "");

					adView.decodedResponse = adView.cipher.decrypt(xmlResponse);
				}  else {
					Log.i("KyAdView", "Connect server fail!");
					adView.showEmptyLayout();
					// Clearing decodedResponse keeps the previous pass's decrypted text from being
					// parsed again.
					adView.decodedResponse = null;
				}
				if (adView.decodedResponse != null) {
					adView.creative = parseAdResponse(adView.decodedResponse);
				} else {
					adView.creative = null;
				}
				if (adView.creative != null) {
					int type = adView.creative.getShowType();
					// Show types 1 and 2 download the picture; other types skip the download and
					// leave adBitmap as it was.
					switch (type) {
					case 1:
					case 2: {
						String photoUrl = adView.creative.getPictureUrl();

						URL url = null;
						try {
							url = new URL(photoUrl);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
						// A malformed picture URL leaves url null, so no download is made and the
						// ad is still shown.
						try {
							if (url != null) {
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								conn.setDoInput(true);
								conn.connect();
								InputStream is = conn.getInputStream();
								// decodeStream returns null when the data is not an image; the
								// message handler then reports failure if the show text is also
								// empty.
								adView.adBitmap = BitmapFactory.decodeStream(is);
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					default:
						break;
					}
					adView.showAdLayout();
					
					if (adView.appInfo.getTestMode() == 0) {
						Log.i("KyAdView", "Ad displays successfully");
						String reportUrl = adView.reportUrl;
						String reportXml = buildReportRequest(1, 0);
						// encodedRequest now holds the encrypted report; the next pass rebuilds it
						// from a fresh base request.
						adView.encodedRequest = adView.cipher.encrypt(reportXml);
						// The report's reply is ignored, so a failed report is not retried.
						postForm(adView.encodedRequest, reportUrl);
					}
				} else if (adView.decodedResponse != null) {
					Log.i("KyAdView", "Don't get any Ad data!");
					adView.notifyNoAd();
				}
				// refreshInterval is in seconds, so 30 sleeps 30000 ms; an interrupt only cuts the
				// sleep short, after which the loop rechecks requestThread.
				Thread.sleep(adView.refreshInterval * 1000);
			} catch (InterruptedException ex) {
			}
		}
	}
}
