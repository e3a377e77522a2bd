package kr.cysavik.photoping.android.sns;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 트위터 OAuth 1.0a 서명 요청(HMAC-SHA1). 응답이 200 이 아니면 IOException.
 */
class TwitterOAuth {

	static final String API = "https://api.twitter.com";

	private final String consumerKey;
	private final String consumerSecret;

	TwitterOAuth(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	/**
	 * url 로 form 을 POST. oauthExtra 는 서명에 들어가는 oauth_* 값(oauth_callback, oauth_verifier).
	 */
	String post(String url, Map<String, String> form, Map<String, String> oauthExtra, String token, String tokenSecret) throws IOException {
		Map<String, String> oauth = new TreeMap<String, String>(oauthExtra);
		oauth.put("oauth_consumer_key", consumerKey);
		oauth.put("oauth_nonce", Long.toHexString(new SecureRandom().nextLong()));
		oauth.put("oauth_signature_method", "HMAC-SHA1");
		oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
		oauth.put("oauth_version", "1.0");
		if (token != null) {
			oauth.put("oauth_token", token);
		}
		Map<String, String> signed = new TreeMap<String, String>(oauth);
		signed.putAll(form);
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> entry : signed.entrySet()) {
			params.append(params.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		String base = "POST&" + encode(url) + "&" + encode(params.toString());
		oauth.put("oauth_signature", sign(base, encode(consumerSecret) + "&" + (tokenSecret == null ? "" : encode(tokenSecret))));

		StringBuilder header = new StringBuilder("OAuth ");
		for (Map.Entry<String, String> entry : oauth.entrySet()) {
			header.append(header.length() == 6 ? "" : ", ").append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue())).append('"');
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Authorization", header.toString());
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("twitter " + url + " : " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * a=1&b=2 형태의 응답을 나눔.
	 */
	static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
			}
		}
		return map;
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sign(String base, String key) throws IOException {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IOException(e.getMessage());
		}
	}
}
